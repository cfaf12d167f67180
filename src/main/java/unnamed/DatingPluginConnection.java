/*
 * Defines a two-method binder interface and the code that carries its calls between processes.
 * Stub.asInterface turns an IBinder into the interface, giving a Proxy when the object lives
 * elsewhere; the Proxy packs the interface token and arguments into a Parcel, calls transact with
 * a transaction code, and reads an exception marker and any result from the reply. On the
 * receiving side Stub.onTransact checks the token, unpacks the arguments in the same order, calls
 * the concrete implementation and fills the reply. Descriptor, codes and field order must match on
 * both sides.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder the dating plugin publishes: the host forwards room pushes to it and asks whether
 * the user is in a dating room.
 */
public interface DatingPluginConnection extends IInterface {

    /** Hands the plugin one message: an Intent written as a URI (Intent.toUri). */
    void sendMessage(String uri) throws RemoteException;

    /**
     * Sent back as an int; the Proxy turns any nonzero value into true.
     */
    boolean inTheDatingRoom() throws RemoteException;

    /** The plugin's side: answers the calls that arrive through its binder. */
    abstract class Stub extends Binder implements DatingPluginConnection {
        /**
         * Serves three roles: the token Proxy writes, the value enforceInterface checks, and the
         * key asInterface passes to queryLocalInterface, so a change must stay consistent across
         * them.
         */
        private static final String DESCRIPTOR = "unnamed.DatingPluginConnection";
        /**
         * Numbered from FIRST_CALL_TRANSACTION; both Proxy and onTransact use these constants, so
         * they stay in step.
         */
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_inTheDatingRoom = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Attaching the descriptor lets queryLocalInterface return this object itself, so a
            // caller in the same process calls it directly.
            attachInterface(this, DESCRIPTOR);
        }

        /** The binder as this interface: the object itself in its own process, else a proxy; null for null. */
        public static DatingPluginConnection asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof DatingPluginConnection) {
                return (DatingPluginConnection) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with this interface's descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendMessage:
                    // Refuses the call if the Parcel's token is not this descriptor, before the
                    // string is read.
                    data.enforceInterface(DESCRIPTOR);
                    sendMessage(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_inTheDatingRoom:
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = inTheDatingRoom();
                    // Written before the result because Proxy reads the exception marker first and
                    // only then the int.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                default:
                    // Any other code is handled by Binder's default onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements DatingPluginConnection {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendMessage(String uri) throws RemoteException {
                // Pooled Parcels, returned in finally whether or not the transaction throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(uri);
                    // Flags 0 waits for the remote side to finish and fill the reply.
                    remote.transact(TRANSACTION_sendMessage, data, reply, 0);
                    // Throws the exception the Stub reported, if any; otherwise skips the
                    // no-exception marker.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean inTheDatingRoom() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_inTheDatingRoom, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

/*
 * Defines a two-method binder interface and the code that carries its calls between processes. A
 * caller turns an IBinder into the interface with Stub.asInterface; across processes that yields a
 * Proxy, which writes the interface token and arguments into a Parcel, calls transact with a
 * transaction code and reads back an exception marker and any result. The receiving Stub's
 * onTransact checks the token, reads the arguments in the same order, calls the concrete
 * implementation and writes the reply. Proxy and Stub must agree on descriptor, codes and field
 * order, or calls are rejected or read the wrong data.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder the call plugin publishes: the host forwards call pushes to it and asks whether the
 * user is in a one-to-one call.
 */
public interface CallPluginConnection extends IInterface {

    /** Hands the plugin one message: an Intent written as a URI (Intent.toUri). */
    void sendMessage(String uri) throws RemoteException;

    /**
     * Crosses the binder as an int, where any nonzero value means true.
     */
    boolean inTheCall() throws RemoteException;

    /** The plugin's side: answers the calls that arrive through its binder. */
    abstract class Stub extends Binder implements CallPluginConnection {
        /**
         * Proxy writes this as the interface token, onTransact checks it with enforceInterface,
         * and asInterface looks up the local object by it, so all three must use the same string.
         */
        private static final String DESCRIPTOR = "unnamed.CallPluginConnection";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION; Proxy and onTransact share these constants,
         * so renumbering changes both sides together.
         */
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_inTheCall = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering the descriptor makes queryLocalInterface on this binder return this
            // object, so callers in the same process skip the Parcel round trip.
            attachInterface(this, DESCRIPTOR);
        }

        /** The binder as this interface: the object itself in its own process, else a proxy; null for null. */
        public static CallPluginConnection asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof CallPluginConnection) {
                return (CallPluginConnection) local;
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
                // INTERFACE_TRANSACTION is the framework's own descriptor query; answering with
                // DESCRIPTOR tells a caller which interface this binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendMessage:
                    // Rejects a Parcel whose token is not this descriptor before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    sendMessage(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_inTheCall:
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = inTheCall();
                    // The no-exception marker goes in before the int because Proxy calls
                    // readException before readInt; reversing the two would misread the result.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                default:
                    // Codes this interface doesn't know fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements CallPluginConnection {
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
                // Both Parcels come from the pool and are recycled in finally even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(uri);
                    // Flags 0 makes this a two-way call that blocks until the reply arrives.
                    remote.transact(TRANSACTION_sendMessage, data, reply, 0);
                    // Rethrows an exception the Stub wrote into the reply; otherwise it moves past
                    // the no-exception marker.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean inTheCall() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_inTheCall, data, reply, 0);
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

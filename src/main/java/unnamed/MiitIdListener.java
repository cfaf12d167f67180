/*
 * Receives the OAID from the MSA supplier and forwards it to one shared callback, or forwards null
 * when there is no supplier or reading it throws.
 */
package unnamed;

import com.base.lib.logger.ILogger;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * 移动智能终端补充设备标识库(MSA) OAID获取
 */
public final class MiitIdListener implements IIdentifierListener {
    private static MiitIdListener instance;
    public OaidCallback callback;

    public static MiitIdListener getInstance(OaidCallback callback) {
        // Only the first call's callback is stored; later callers get the same instance with that
        // callback, though the public field can be reassigned.
        if (instance == null) instance = new MiitIdListener(callback);
        return instance;
    }

    private MiitIdListener(OaidCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (ILogger.DEBUG) {
            ILogger.d("GYManager MiitHelper isSupport: " + isSupport + ", _supplier " + supplier);
        }
        // A missing supplier is reported to the callback as null rather than dropped.
        if (supplier == null) {
            if (callback != null) callback.OnIdsAvalid(null);
            return;
        }
        try {
            String oaid = supplier.getOAID();
            if (ILogger.DEBUG) {
                ILogger.d("GYManager MiitHelper idstext: " + "support: "
                        + (isSupport ? "true" : "false") + "---" + "OAID: " + oaid + "---");
            }
            if (callback != null) callback.OnIdsAvalid(oaid);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.OnIdsAvalid(null);
        }
    }

    /**
     * OAID获取回调接口
     */
    public interface OaidCallback {
        void OnIdsAvalid(String ids);
    }
}

/*
 * Asks the device-ID SDK for an ID for the app's channel and, when one arrives, stores it in
 * preferences and, for a logged-in user, triggers a server check by that ID.
 */
package unnamed;

import android.content.Context;

import cn.shuzilm.core.Main;

import com.base.lib.logger.ILogger;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.StringUtils;
import com.core.lib.MyApplication;
import com.core.lib.http.repository.LoginRepository;

/**
 * 设备ID风险检测器
 * 获取设备唯一标识并上传用于风控检测
 */
public final class DeviceIdChecker {

    /**
     * 请求设备ID
     */
    public static void requestDeviceId(Context context) {
        try {
            // Exceptions thrown while starting the request are caught and printed.
            Main.getQueryID(context, MyApplication.getInstance().getChannelId(), "", 1,
                    DeviceIdChecker::saveDeviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveDeviceId(String didValue) {
        String token = PreferencesTools.getInstance().getString("token");
        if (ILogger.DEBUG) {
            ILogger.i("targetSdkVersion Shuzilm deviceID 1 :" + didValue + ", token " + token);
        }
        // An empty ID stores nothing and skips the check; a missing token only skips the check.
        if (!StringUtils.isEmpty(didValue)) {
            PreferencesTools.getInstance().putString("checkCheatDid", didValue);
            if (!StringUtils.isEmpty(token)) {
                LoginRepository.getInstance().checkCheatByDid();
            }
        }
    }
}

/*
 * Wraps the WeChat open SDK for login. One lazily created instance builds the IWXAPI with an app
 * id read from preferences. loginWithWeChat checks that the app is installed, registers the app id
 * on the main thread, then sends an auth request. Registration retries every 30 seconds while it
 * fails, but the attempt counter is shared and never reset. Once three attempts have run in total,
 * later calls try only once each.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.base.lib.logger.ILogger;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.StringUtils;
import com.core.lib.MyApplication;
import com.core.lib.util.Tools;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WxApiHelper {
    public IWXAPI api;
    private int retryCount = 0;
    private final Handler handler;
    private Runnable registerTask;
    private static WxApiHelper instance;

    public static synchronized WxApiHelper getInstance() {
        if (instance == null) {
            // The instance is built with the application context.
            instance = new WxApiHelper(MyApplication.getInstance());
        }
        return instance;
    }

    private WxApiHelper(Context context) {
        // The handler posts on the main looper, so getInstance() may first run on any thread.
        handler = new Handler(Looper.getMainLooper());
        registerTask = new Runnable() {
            @Override
            public final void run() {
                retryCount++;
                // The app id is read again on every attempt, so the current preference value is
                // used.
                boolean registered = api.registerApp(getAppId());
                if (!registered && retryCount < 3) {
                    handler.postDelayed(registerTask, 30000L);
                }
            }
        };
        // The API object keeps the app id as it was at construction time.
        api = WXAPIFactory.createWXAPI(context, getAppId());
    }

    public static String getAppId() {
        return PreferencesTools.getInstance().getString("wxAppId");
    }

    public final void loginWithWeChat() {
        int checkResult = checkWeChatInstalled();
        if (checkResult != 0) {
            LoadingDialog.getInstance().dismiss();
            // Shows a not-installed toast, closes the loading dialog, and sends no request.
            Tools.showToast("您还未安装微信客户端");
            return;
        }
        // On the handler's (main) thread the registration runs at once, before sendReq below.
        getInstance().scheduleRegister();
        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        request.state = "diandi_wx_login";
        // This is sent even when scheduleRegister skipped registration because of an empty app id.
        api.sendReq(request);
    }

    public final void scheduleRegister() {
        // An empty app id only logs an error. Nothing is registered or retried.
        if (StringUtils.isEmpty(getAppId())) {
            ILogger.e("微信APPID为空");
        } else if (Looper.myLooper() == handler.getLooper()) {
            registerTask.run();
        } else {
            handler.post(registerTask);
        }
    }

    private int checkWeChatInstalled() {
        // Returns 0 when WeChat is installed and 1 when it is not.
        return !api.isWXAppInstalled() ? 1 : 0;
    }
}

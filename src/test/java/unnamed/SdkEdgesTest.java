package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.base.lib.util.PreferencesTools;
import com.core.lib.http.model.request.MobileRequest;
import com.core.lib.http.model.request.SmsCodeRequest;
import com.core.lib.server.StandInServer;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The SDK edges the app starts: crash reporting and the device-id risk check.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkEdgesTest {

    @Test
    public void crashCallbackRecordsAnAppCrashEvent() {
        // Called as Bugly calls it when it handles a crash (Bugly's own handling does not get that
        // far under Robolectric).
        CrashLogCallback callback = new CrashLogCallback(ProcessUtils.InstanceHolder.instance);

        callback.onCrashHandleStart(CrashReport.CrashHandleCallback.CRASHTYPE_JAVA_CRASH, "IllegalStateException", "broken", "at x");

        assertTrue(ShadowLog.getLogsForTag("LogMonitoring").stream().anyMatch(log -> "appCrash".equals(log.msg)));
    }

    @Test
    public void loginStoresTheDeviceIdAndSendsItToTheRiskCheck() throws Exception {
        LoginViewModel vm = new LoginViewModel();
        String code = await(LoginViewModel.requestSmsCode(new SmsCodeRequest("13800000003"))).data.getCheckCode();
        LiveData<ApiResult<String>> login = vm.loginByMobile(new MobileRequest("13800000003", code));
        vm.refresh();
        await(login);

        // Other tests log in the same user on the shared server: wait for this install's id.
        waitFor(() -> PreferencesTools.getInstance().getString("checkCheatDid").length() > 0
                && PreferencesTools.getInstance().getString("checkCheatDid").equals(StandInServer.deviceIdOf(1003)));
    }

    private static <T> ApiResult<T> await(LiveData<ApiResult<T>> live) throws Exception {
        List<ApiResult<T>> seen = new ArrayList<>();
        live.observeForever(seen::add);
        waitFor(() -> seen.stream().anyMatch(result -> result.code != 1));
        return seen.get(seen.size() - 1);
    }

    /** Runs the main looper while waiting for work of other threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}

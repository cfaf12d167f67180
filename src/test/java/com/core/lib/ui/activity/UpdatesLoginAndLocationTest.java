/*
 * Robolectric tests reach the plugin download, update and relaunch dialogs, the app update dialog,
 * WeChat login and registration, the location flow and the stored OAID through the app's screens.
 * Each test opens screens with launch, acts by clicking views or posting events, then waits with
 * awaitTrue and checks fragments found by tag, toasts, started intents and PreferencesTools
 * values. WeChat answers are built by authAnswer and handed to WXEntryActivity by deliver. The
 * after hook withdraws any newer app a test gave StandInServer, so an offer cannot leak into the
 * next test.
 */
package com.core.lib.ui.activity;

import static com.core.lib.ui.activity.StartAndLoginTest.awaitTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.base.lib.logger.ILogger;
import com.base.lib.util.FileUtils;
import com.base.lib.util.EventUtils;
import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.TestMyApplication;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.Room;
import com.core.lib.server.StandInServer;
import com.core.lib.wxapi.WXEntryActivity;
import com.qihoo360.replugin.RePlugin;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.AppUpdateDialog;
import unnamed.DownloadPluginDialog;
import unnamed.LoadingDialog;
import unnamed.LocationManager;
import unnamed.PhoneVerifyDialog;
import unnamed.R;
import unnamed.RelaunchAppDialog;
import unnamed.UpdateDialog;

/**
 * Started from the app's screens: the dating plugin's download, update and relaunch (room invite
 * banner), the app update (MainActivity after the update check), WeChat login and registration
 * (answers delivered to WXEntryActivity as the SDK delivers them), the location permission and
 * upload, and the OAID kept at start.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatesLoginAndLocationTest {
    /**
     * Runs after every test: screens are closed first, then the server's newer app is set back to
     * null.
     */
    @After
    public void destroyScreensAndWithdrawTheNewerApp() {
        TestMyApplication.closeOpened();
        StandInServer.setNewerApp(null);
    }

    /**
     * Thin wrapper over TestMyApplication.open, kept so the tests read as launching screens.
     */
    private <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return TestMyApplication.open(screen, intent);
    }

    @Test
    public void inviteBannerDownloadsThePluginThenOffersItsUpdateAndTheRelaunch() {
        MyBaseActivityJobsTest.login("13800000002");
        MainActivity main = launch(MainActivity.class, null);
        PreferencesTools prefs = PreferencesTools.getInstance();
        // The screen's update check stores where the plugin is and its version (1).
        awaitTrue(() -> !prefs.getString("pluginUrl").isEmpty());
        // The first tap, with no plugin installed, must end with RePlugin holding a class loader
        // for datingPlugin and the install success toast as the latest one; both are required
        // before the wait ends.
        tapInvite(main);
        awaitTrue(() -> RePlugin.fetchClassLoader("datingPlugin") != null && "插件安装成功".equals(ShadowToast.getTextOfLatestToast()));
        // The default -1 makes a missing value fail; version 1 is the one the update check stored.
        assertEquals(1, prefs.getInt("downloadPluginVer", -1));

        // The server now has version 2: the update is offered; cancel enters with the installed one.
        prefs.putInt("pluginVer", 2);
        // Stored pluginVer 2 is above the downloaded 1, so this tap shows UpdateDialog under the
        // tag updatePlugin instead of entering the room.
        tapInvite(main);
        UpdateDialog update = (UpdateDialog) fragment(main, "updatePlugin");
        // Cancelling still opens the plugin's room activity with the version already installed.
        update.getView().findViewById(R.id.btn_cancel).performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(DatingPluginRouter.DATING_ROOM_ACTIVITY, room.getComponent().getClassName());

        tapInvite(main);
        ((UpdateDialog) fragment(main, "updatePlugin")).getView().findViewById(R.id.btn_ok).performClick();
        // OK downloads version 2; the wait ends once RelaunchAppDialog is shown under the tag
        // relaunchApp, and downloadPluginVer then reads 2.
        awaitTrue(() -> fragment(main, "relaunchApp") instanceof RelaunchAppDialog);
        assertEquals(2, prefs.getInt("downloadPluginVer", -1));

        // Without a launch screen the process is not restarted; the stored versions are reset.
        shadowOf(main.getPackageManager()).removeActivity(new ComponentName(main, SplashActivity.class));
        fragment(main, "relaunchApp").getView().findViewById(R.id.btn_ok).performClick();
        // Both versions are read with default 0, so -1 shows the reset wrote them rather than left
        // them absent.
        assertEquals(-1, prefs.getInt("downloadPluginVer", 0));
        assertEquals(-1, prefs.getInt("downloadCallPluginVer", 0));
    }

    @Test
    public void aPluginFileThatDoesNotInstallIsToldAndDropped() throws Exception {
        // Any screen can host the dialog; the login screen needs no sign-in.
        LoginActivity login = launch(LoginActivity.class, null);
        File cached = new File(FileUtils.getDiskCacheDir(login), "datingPlugin.apk");
        // A one-byte datingPlugin.apk in the disk cache is not a valid package; the dialog is
        // expected to try it, toast the failure and delete the file.
        Files.write(cached.toPath(), new byte[]{1});
        DownloadPluginDialog.newInstance("http://127.0.0.1/files/datingPlugin.apk", 1, 0).show(login.getSupportFragmentManager(), "downloadPlugin");
        // A single looper drain is enough: the toast and the deletion are checked right after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("插件安装失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void updateCheckWithANewerAppOffersItOnMainAndHandsTheDownloadToTheInstaller() {
        // The after hook withdraws this offer again.
        StandInServer.setNewerApp("rocket-2.apk");
        // Package installs are allowed for the app, so the download is expected to end in an
        // ACTION_INSTALL_PACKAGE intent.
        shadowOf(MyApplication.getInstance().getPackageManager()).setCanRequestPackageInstalls(true);
        MyBaseActivityJobsTest.login("13800000002");
        MainActivity main = launch(MainActivity.class, null);
        // The signed-in main screen's update check shows AppUpdateDialog under the tag appUpdate.
        awaitTrue(() -> fragment(main, "appUpdate") != null);
        AppUpdateDialog dialog = (AppUpdateDialog) fragment(main, "appUpdate");

        // OK shows the download bar at once and clears the stored update URL to an empty string.
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.download_bar).getVisibility());
        assertEquals("", MyApplication.getInstance().getUpdateAppUrl());
        // The dialog removes itself when the download ends; the started install intent points at a
        // file whose path ends with the offered name.
        awaitTrue(() -> !dialog.isAdded());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertTrue(install.getData().getPath().endsWith("rocket-2.apk"));
    }

    @Test
    public void weChatLoginSaysWhenWeChatIsMissingThenSignsInWithItsAnswerAndAsksForTheMobile() {
        LoginActivity login = launch(LoginActivity.class, null);
        // The package manager has no WeChat app, so the tap only toasts and shows no fragment
        // under the tag dialog.
        login.findViewById(R.id.btn_wx_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(fragment(login, "dialog"));

        // The main screen is up before the sign-in's my-info answer, however fast the server is.
        MainActivity main = launch(MainActivity.class, new Intent(login, MainActivity.class));
        // An ERR_OK answer with a code signs in; the nanoTime suffix gives every run a new code.
        deliver(authAnswer(BaseResp.ErrCode.ERR_OK, "wx-code-" + System.nanoTime()));
        awaitTrue(login::isFinishing);
        assertFalse(PreferencesTools.getInstance().getString("token").isEmpty());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The new WeChat user has no verified mobile: the main screen asks to bind one.
        awaitTrue(() -> fragment(main, "phoneVerify") != null);
        PhoneVerifyDialog verify = (PhoneVerifyDialog) fragment(main, "phoneVerify");
        View view = verify.getView();
        // Verify with an empty mobile is refused with a toast before any request.
        view.findViewById(R.id.btn_verify).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A fresh 11-digit mobile starting with 137: nanoTime in microseconds modulo 89999999 plus
        // 10000000 gives 8 digits from 10000000 to 99999998; e.g. 123456789 µs gives 33456790,
        // plus 10000000 is 43456790, so 13743456790.
        String mobile = "137" + (10000000 + (System.nanoTime() / 1000) % 89999999);
        ((EditText) view.findViewById(R.id.et_my_mobile)).setText(mobile);
        // DEBUG is on only around the code request and is reset in finally, even when the wait
        // times out.
        ILogger.DEBUG = true;
        try {
            view.findViewById(R.id.sttv_mobile_button_obtain).performClick();
            awaitTrue(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
        } finally {
            ILogger.DEBUG = false;
        }
        TextView obtain = view.findViewById(R.id.sttv_mobile_button_obtain);
        // After the send, the obtain button reads 60s and is disabled.
        assertEquals("60s", obtain.getText().toString());
        assertFalse(obtain.isEnabled());
        ((EditText) view.findViewById(R.id.et_input_code)).setText(ShadowToast.getTextOfLatestToast().substring("验证码已发送".length()));
        // The code is the toast text after its fixed prefix; verifying with it closes the dialog
        // with the success toast.
        view.findViewById(R.id.btn_verify).performClick();
        awaitTrue(() -> !verify.isAdded());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerScreenSignsUpWithWeChatsAnswerAndTellsAnUnfinishedOne() {
        LoginActivity login = launch(LoginActivity.class, null);
        // The register link's started intent opens Register2Activity, which hides the WeChat login
        // button.
        login.findViewById(R.id.tv_to_register).performClick();
        Register2Activity register = launch(Register2Activity.class, shadowOf(login).getNextStartedActivity());
        assertEquals(View.GONE, register.findViewById(R.id.btn_wx_login).getVisibility());
        // Without a WeChat app, the register button gives the same toast as on the login screen.
        register.findViewById(R.id.btn_wx_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // LoadingDialog is shown first, so the check for no fragment tagged dialog also covers its
        // removal on the cancelled answer.
        LoadingDialog.getInstance().show(register.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // ERR_USER_CANCEL with a null code: a toast, and the register screen stays open.
        deliver(authAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertEquals("微信授权未完成", ShadowToast.getTextOfLatestToast());
        assertNull(fragment(register, "dialog"));
        assertFalse(register.isFinishing());

        deliver(authAnswer(BaseResp.ErrCode.ERR_OK, "wx-code-" + System.nanoTime()));
        // ERR_OK with a fresh code signs up from the register screen, which finishes into
        // MainActivity.
        awaitTrue(register::isFinishing);
        assertFalse(PreferencesTools.getInstance().getString("token").isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // The login screen under it did not ask WeChat, so it does not sign in as well.
        assertFalse(login.isFinishing());
    }

    @Test
    public void mainAsksForLocationWithItsRationaleAndUploadsTheGrantedFix() {
        MyApplication app = MyApplication.getInstance();
        // With the rationale flag set for coarse location, the main screen must explain the
        // request in an AlertDialog whose message contains the location string.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        MainActivity main = launch(MainActivity.class, null);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(rationale).getMessage().toString().contains(main.getString(R.string.str_access_coarse_location)));
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Second part: user 13800000003 signs in, the permission is granted, and a new main screen
        // starts location.
        MyBaseActivityJobsTest.login("13800000003");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        launch(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A network fix at 30.25, 120.16 is simulated on the shadow of the system LocationManager.
        Location fix = new Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Waits until the server holds a location for user id 1003; index 1 is the longitude, and
        // the latitude is kept in preferences as the text 30.25.
        awaitTrue(() -> StandInServer.locationOf(1003) != null);
        assertEquals("30.25", PreferencesTools.getInstance().getString("latitude"));
        assertEquals(120.16, StandInServer.locationOf(1003)[1], 1e-9);
    }

    @Test
    public void locationStartedAgainAfterAStopStillTakesFixes() {
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = new LocationManager(MyApplication.getInstance());
        // Start, stop and start again, draining the looper after each step, so the second start
        // runs after the stop has taken effect.
        location.startLocation();
        shadowOf(Looper.getMainLooper()).idle();
        location.stopLocation();
        shadowOf(Looper.getMainLooper()).idle();
        location.startLocation();
        shadowOf(Looper.getMainLooper()).idle();
        // A fix with only the latitude set; it must still reach preferences after the restart.
        Location fix = new Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30.25", PreferencesTools.getInstance().getString("latitude"));
    }

    @Test
    public void appStartKeepsTheDevicesOaid() {
        // Only the length is checked: the OAID kept at app start has 36 characters.
        assertEquals(36, PreferencesTools.getInstance().getString("oaid").length());
    }

    /**
     * Posts an appInsideInviteRemind event for room 77, type 2, with a named host, then taps
     * btn_look. Pending fragment transactions and the main looper are flushed, so the dialogs it
     * adds can be found by tag right away.
     */
    private static void tapInvite(MainActivity main) {
        BaseUserView host = new BaseUserView();
        host.setNickName("红娘小美");
        Room room = new Room();
        room.setRoomId(77L);
        room.setRoomType(2);
        room.setHost(host);
        EventUtils.getInstance().postEvent("appInsideInviteRemind", room);
        main.findViewById(R.id.btn_look).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Null when no fragment carries the tag.
     */
    private static Fragment fragment(androidx.fragment.app.FragmentActivity screen, String tag) {
        return screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Builds a SendAuth answer with the given error code and code and a fixed state string; the
     * code is null for the cancelled answer.
     */
    private static SendAuth.Resp authAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "diandi_wx_login";
        return resp;
    }

    /** WeChat's answer, sent to the app's WXEntryActivity through the SDK's own message channel. */
    private static void deliver(BaseResp resp) {
        // Packs resp into a Bundle with the SDK's token key and sends it to this package through
        // MMessageActV2.
        MyApplication app = MyApplication.getInstance();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=wx0000000000000001";
        args.bundle = bundle;
        // send must report success; the activity it started is then read back from the application
        // shadow.
        assertTrue(MMessageActV2.send(app, args));
        Intent delivery = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), delivery.getComponent().getClassName());
        // Robolectric does not run started activities, so WXEntryActivity is built and set up from
        // the delivered intent, and the looper is drained so its handling finishes.
        assertNotNull(Robolectric.buildActivity(WXEntryActivity.class, delivery).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
    }
}

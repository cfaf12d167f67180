package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.logger.ILogger;
import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.Dict;
import com.core.lib.http.model.Recommend;
import com.core.lib.http.model.SlideInfo;
import com.core.lib.http.model.UserBase;
import com.core.lib.http.model.UserDetail;
import com.core.lib.http.model.request.RegisterRequest;
import com.core.lib.http.model.request.SmsCodeRequest;
import com.core.lib.http.model.response.DictionaryResponse;
import com.core.lib.server.StandInServer;
import com.core.lib.ui.activity.MainActivity;
import com.core.lib.ui.activity.PerfectUserInfoActivity;
import com.core.lib.ui.activity.VipActivity;
import com.core.lib.ui.activity.SplashActivity;
import com.qihoo360.replugin.RePlugin;
import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.permission.RequestExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Each dialog shown on an app screen the way its callers show it and driven through its views;
 * network steps go to the stand-in server (started by TestMyApplication).
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private FragmentActivity screen;

    @Before
    public void openScreen() {
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void phoneVerifyRefusesAnEmptyNumberThenSendsACodeCountsDownAndBindsTheMobile() {
        register(freshMobile());
        UserDetail user = new UserDetail();
        user.setUserBase(new UserBase());
        MyApplication.getInstance().setCurrentUser(user);
        PhoneVerifyDialog dialog = show(PhoneVerifyDialog.newInstance());
        View view = dialog.getView();
        TextView obtain = view.findViewById(R.id.sttv_mobile_button_obtain);

        click(view, R.id.btn_verify);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());

        type(view, R.id.et_my_mobile, freshMobile());
        assertTrue(obtain.isEnabled());
        ILogger.DEBUG = true;
        try {
            click(view, R.id.sttv_mobile_button_obtain);
            await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
        } finally {
            ILogger.DEBUG = false;
        }
        String code = ShadowToast.getTextOfLatestToast().substring("验证码已发送".length());
        assertEquals("60s", obtain.getText().toString());
        assertFalse(obtain.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("58s", obtain.getText().toString());

        type(view, R.id.et_input_code, code);
        click(view, R.id.btn_verify);
        await(() -> !dialog.isAdded());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, user.getUserBase().getMobileAuthenticationStatus());
    }

    @Test
    public void passwordExitAcceptsOnlyTheExitPassword() {
        PasswordExitDialog dialog = new PasswordExitDialog();
        boolean[] confirmed = {false};
        dialog.confirmListener = () -> confirmed[0] = true;
        show(dialog);
        View view = dialog.getView();

        type(view, R.id.et_input_password, "123456");
        click(view, R.id.tv_sure);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(confirmed[0]);
        assertTrue(dialog.isAdded());

        type(view, R.id.et_input_password, "EXIT_PASSWORD_PLACEHOLDER");
        click(view, R.id.tv_sure);
        settle();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void charmDialogPicksUpToThreePartsAndStartsAfreshWhenOpenedAgain() {
        ArrayList<Dict> dicts = new ArrayList<>();
        for (String name : Arrays.asList("眼睛", "鼻子", "嘴巴", "头发", "锁骨")) {
            Dict dict = new Dict();
            dict.setType(17);
            dict.setId(dicts.size() + 1);
            dict.setName(name);
            dicts.add(dict);
        }
        DictionaryResponse dictionary = new DictionaryResponse();
        dictionary.setDictList(dicts);
        CacheManager.getInstance(MyApplication.getInstance()).put("dictionary", dictionary);
        List<String> picked = new ArrayList<>();
        CharmDialog charm = new CharmDialog(screen);
        charm.listener = (names, ids) -> picked.add(names + "/" + ids);

        charm.openCharmDialog();
        idle();
        for (String name : Arrays.asList("眼睛", "鼻子", "嘴巴", "头发")) {
            charmRow(name).performClick();
            idle();
        }
        assertEquals("最多选择3个魅力部位", ShadowToast.getTextOfLatestToast());
        CharmDialog.dialog.findViewById(R.id.tv_charm_sure).performClick();
        assertEquals(Arrays.asList("眼睛,鼻子,嘴巴/1,2,3"), picked);

        charm.openCharmDialog();
        idle();
        charmRow("锁骨").performClick();
        idle();
        CharmDialog.dialog.findViewById(R.id.tv_charm_sure).performClick();
        assertEquals("锁骨/5", picked.get(1));
    }

    @Test
    public void commentDialogSubmitsTheTrimmedText() {
        CommentDialog dialog = new CommentDialog(screen);
        List<String> submitted = new ArrayList<>();
        dialog.listener = submitted::add;
        dialog.show();
        idle();
        TextView sure = dialog.findViewById(R.id.tv_sure);
        EditText input = dialog.findViewById(R.id.et_label);

        input.setText("  很好看  ");
        assertEquals(0xFFFF7D41, sure.getCurrentTextColor());
        sure.performClick();
        assertEquals(Arrays.asList("很好看"), submitted);

        input.setText("");
        assertEquals(0xFF999999, sure.getCurrentTextColor());
        dialog.updateHint(7L);
        assertEquals("回复评论", input.getHint().toString());
    }

    @Test
    public void appUpdateDownloadsWithProgressThenHandsTheFileToTheInstaller() {
        shadowOf(screen.getPackageManager()).setCanRequestPackageInstalls(true);
        String url = StandInServer.start() + "files/rocket-2.apk";
        AppUpdateDialog dialog = show(AppUpdateDialog.newInstance(url));
        View view = dialog.getView();
        ProgressBar bar = view.findViewById(R.id.download_bar);

        click(view, R.id.btn_ok);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_download_hint).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.bottom_layout).getVisibility());
        await(() -> !dialog.isAdded());

        assertEquals(100, bar.getProgress());
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("rocket-2.apk"));
    }

    @Test
    public void downloadPluginInstallsIntoThePluginHostThenAsksForARelaunchOnUpdate() throws Exception {
        String url = servePlugin("datingPlugin.apk", new CountDownLatch(0));
        List<Boolean> finished = new ArrayList<>();

        DownloadPluginDialog first = DownloadPluginDialog.newInstance(url, 1, 0);
        first.finishListener = finished::add;
        show(first);
        await(() -> !finished.isEmpty());
        assertEquals(Arrays.asList(false), finished);
        assertEquals("插件安装成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(RePlugin.fetchClassLoader("datingPlugin"));
        await(() -> MyApplication.getInstance().getPluginClassLoader() != null);
        settle();
        assertFalse(first.isAdded());

        PreferencesTools.getInstance().putInt("downloadPluginVer", 1);
        DownloadPluginDialog update = DownloadPluginDialog.newInstance(url, 2, 0);
        show(update);
        assertEquals("插件已更新，请重启应用后使用", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(update.isAdded());
    }

    @Test
    public void downloadPluginClosesOnItsCloseButtonWithoutInstalling() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        String url = servePlugin("callPlugin.apk", gate);
        List<Boolean> finished = new ArrayList<>();
        DownloadPluginDialog dialog = DownloadPluginDialog.newInstance(url, 1, 1);
        dialog.finishListener = finished::add;
        show(dialog);

        click(dialog.getView(), R.id.btn_close_download_plugin);
        settle();
        assertFalse(dialog.isAdded());
        gate.countDown();
        Thread.sleep(300);
        settle();
        assertTrue(finished.isEmpty());
        assertNull(RePlugin.fetchClassLoader("callPlugin"));
    }

    @Test
    public void matchingSucceedShowsTheMatchAndOpensTheChat() {
        MatchingSucceedDialog dialog = show(MatchingSucceedDialog.newInstance(matchedUser(), 1, null, 70));
        View view = dialog.getView();
        assertEquals("你和小雨互相喜欢了", text(view, R.id.id_title_desc));
        assertEquals(View.VISIBLE, view.findViewById(R.id.match_view).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_video_live).getVisibility());

        click(view, R.id.btn_send_msg);
        Intent chat = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(com.core.lib.ui.activity.ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1001", chat.getStringExtra("toUid"));
        settle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void matchingSucceedSendsNonVipsToVipAndInvitesForAVip() {
        register(freshMobile());
        PreferencesTools.getInstance().putBoolean("userIsVip", false);
        MatchingSucceedDialog dialog = show(MatchingSucceedDialog.newInstance(matchedUser(), 1, null, 0));
        View view = dialog.getView();
        assertEquals(View.GONE, view.findViewById(R.id.match_view).getVisibility());

        click(view, R.id.btn_video_live);
        assertEquals(VipActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isAdded());

        PreferencesTools.getInstance().putBoolean("userIsVip", true);
        click(view, R.id.btn_video_live);
        await(() -> "相亲邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void uploadUserInfoGuideOpensTheProfileEditor() {
        UploadUserInfoGuideDialog dialog = show(UploadUserInfoGuideDialog.newInstance(1, matchedUser()));
        View view = dialog.getView();
        assertEquals("小雨", text(view, R.id.user_name));
        assertEquals("25岁", text(view, R.id.user_age));
        assertEquals("完善资料后，会有更多人看到你", text(view, R.id.tv_reason));
        assertEquals("去完善", text(view, R.id.btn_look));

        click(view, R.id.btn_look);
        Intent editor = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(PerfectUserInfoActivity.class.getName(), editor.getComponent().getClassName());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void updateDialogConfirmsOrCancels() {
        List<String> answers = new ArrayList<>();
        UpdateDialog.Callback callback = new UpdateDialog.Callback() {
            @Override
            public void onConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        };
        UpdateDialog ok = UpdateDialog.newInstance();
        ok.callback = callback;
        show(ok);
        click(ok.getView(), R.id.btn_ok);
        UpdateDialog cancel = UpdateDialog.newInstance();
        cancel.callback = callback;
        show(cancel);
        click(cancel.getView(), R.id.btn_cancel);

        assertEquals(Arrays.asList("confirm", "cancel"), answers);
        assertFalse(ok.isAdded());
        assertFalse(cancel.isAdded());
    }

    @Test
    public void relaunchDialogResetsThePluginVersions() {
        RelaunchAppDialog cancel = show(RelaunchAppDialog.newInstance());
        click(cancel.getView(), R.id.btn_cancel);
        assertFalse(cancel.isAdded());

        // Without a launch screen the process is not restarted and the dialog just closes.
        shadowOf(screen.getPackageManager()).removeActivity(new android.content.ComponentName(screen, SplashActivity.class));
        PreferencesTools.getInstance().putInt("downloadPluginVer", 3);
        PreferencesTools.getInstance().putInt("downloadCallPluginVer", 2);
        RelaunchAppDialog ok = show(RelaunchAppDialog.newInstance());
        assertNull(screen.getPackageManager().getLaunchIntentForPackage(screen.getPackageName()));
        click(ok.getView(), R.id.btn_ok);
        assertEquals(-1, PreferencesTools.getInstance().getInt("downloadPluginVer", 0));
        assertEquals(-1, PreferencesTools.getInstance().getInt("downloadCallPluginVer", 0));
        assertFalse(ok.isAdded());
    }

    @Test
    public void recommendDialogShowsTheCachedRecommendationOnce() {
        BaseUserView user = new BaseUserView();
        user.setNickName("小雨");
        user.setAge(25);
        user.setCity("杭州");
        Recommend recommend = new Recommend();
        recommend.setUserBase(user);
        recommend.setReason("你们都喜欢旅行");
        CacheManager cache = CacheManager.getInstance(MyApplication.getInstance());
        cache.put("recommend", recommend);

        RecommendDialog dialog = show(RecommendDialog.newInstance());
        View view = dialog.getView();
        assertEquals("小雨", text(view, R.id.user_name));
        assertEquals("25岁 ｜ 杭州", text(view, R.id.user_age));
        assertEquals("你们都喜欢旅行", text(view, R.id.tv_reason));
        click(view, R.id.btn_look);
        assertFalse(dialog.isAdded());
        assertNull(cache.getAsObject("recommend"));

        RecommendDialog again = show(RecommendDialog.newInstance());
        assertFalse(again.isAdded());
    }

    @Test
    public void recommendGuideExplainsTheLeftSwipe() {
        RecommendGuideDialog dialog = show(RecommendGuideDialog.newInstance(true));
        View view = dialog.getView();
        assertEquals("不喜欢", text(view, R.id.tv_icon));
        assertEquals("向左滑动卡片，表示不喜欢", text(view, R.id.tv_text));
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_left_guide_icon).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.iv_right_guide_icon).getVisibility());
        click(view, R.id.btn_ok);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void recommendSlideAsksForThePasswordOfAPasswordRoom() {
        SlideInfo info = new SlideInfo();
        info.setSlideDesc("她正在相亲房间里");
        info.setLeftDesc("算了");
        info.setRightDesc("去看看");
        info.setRightAction(0);
        info.setRoomType(3);
        info.setRoomName("周末相亲");
        RecommendSlideDialog dialog = show(RecommendSlideDialog.newInstance(info));
        View view = dialog.getView();
        assertEquals("她正在相亲房间里", text(view, R.id.tv_text));
        assertEquals("算了", text(view, R.id.btn_cancel));

        click(view, R.id.btn_ok);
        assertFalse(dialog.isAdded());
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(password.isShowing());
        assertEquals("周末相亲", ((TextView) password.findViewById(R.id.tv_room_host_name)).getText().toString());
    }

    @Test
    public void userOfflineLogsOutAndReturnsToTheSplashScreen() {
        PreferencesTools.getInstance().putString("token", "abc");
        PreferencesTools.getInstance().putBoolean("userIsVip", true);
        UserOfflineDialog dialog = show(UserOfflineDialog.newInstance());
        View view = dialog.getView();
        assertTrue(text(view, R.id.tv_text).startsWith("你的账号于"));
        assertFalse(PreferencesTools.getInstance().getBoolean("userIsVip", true));
        assertEquals("abc", PreferencesTools.getInstance().getString("token"));

        click(view, R.id.btn_ok);
        assertEquals("", PreferencesTools.getInstance().getString("token"));
        assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loadingDialogShowsItsMessageOnce() {
        LoadingDialog loading = LoadingDialog.getInstance();
        loading.show(screen.getSupportFragmentManager());
        idle();
        loading.show(screen.getSupportFragmentManager());
        idle();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LoadingDialog).count());
        assertEquals("加载中…", text(loading.getView(), R.id.loading_message));
        assertEquals(View.VISIBLE, loading.getView().findViewById(R.id.loading_message).getVisibility());
        loading.dismiss();
        idle();
        assertTrue(LoadingDialog.getInstance() != loading);
    }

    @Test
    public void permissionRationaleListsTheReasonsAndContinuesOrCancels() {
        List<String> calls = new ArrayList<>();
        RequestExecutor executor = new RequestExecutor() {
            @Override
            public void execute() {
                calls.add("execute");
            }

            @Override
            public void cancel() {
                calls.add("cancel");
            }
        };
        PermissionRationaleDialog rationale = new PermissionRationaleDialog();
        rationale.showRationale(screen, Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), executor);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("为了正常使用，需要以下权限：\n相机：拍摄照片\n麦克风：录制语音",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        rationale.showRationale(screen, Arrays.asList(Manifest.permission.CAMERA), executor);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("execute", "cancel"), calls);
    }

    // ---- helpers ----

    private <T extends BaseDialogFragment> T show(T dialog) {
        dialog.show(screen.getSupportFragmentManager(), dialog.getClass().getSimpleName());
        idle();
        return dialog;
    }

    private static BaseUserView matchedUser() {
        BaseUserView user = new BaseUserView();
        user.setGuid("1001");
        user.setNickName("小雨");
        user.setAge(25);
        return user;
    }

    private View charmRow(String name) {
        RecyclerView list = CharmDialog.dialog.findViewById(R.id.irv_charm_dialog);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_charm_title);
            if (title != null && name.contentEquals(title.getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** A plugin archive (one class-less entry) served on a loopback port under fileName once gate opens. */
    private static String servePlugin(String fileName, CountDownLatch gate) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("plugin.properties"));
            zip.write("version=1".getBytes("UTF-8"));
        }
        byte[] plugin = bytes.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/" + fileName, exchange -> {
            try {
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return;
            }
            exchange.sendResponseHeaders(200, plugin.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(plugin);
            }
        });
        server.start();
        new File(com.base.lib.util.FileUtils.getDiskCacheDir(MyApplication.getInstance()), fileName).delete();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + fileName;
    }

    /** Registers a new user of the stand-in server under mobile; the token is stored. */
    private static void register(String mobile) {
        RegisterRequest request = new RegisterRequest();
        request.setMobile(mobile);
        request.setCode(await(LoginViewModel.requestSmsCode(new SmsCodeRequest(mobile)), null).data.getCheckCode());
        request.setNickName("新用户");
        LoginViewModel vm = new LoginViewModel();
        await(vm.register(request), vm);
    }

    private static String freshMobile() {
        return "139" + (10000000 + (System.nanoTime() / 1000) % 89999999);
    }

    private static <T> ApiResult<T> await(LiveData<ApiResult<T>> live, RefreshViewModel vm) {
        List<ApiResult<T>> seen = new ArrayList<>();
        live.observeForever(seen::add);
        if (vm != null) {
            vm.refresh();
        }
        await(() -> !seen.isEmpty() && seen.get(seen.size() - 1).code != 1);
        return seen.get(seen.size() - 1);
    }

    /** Runs the main looper until condition holds (network answers arrive on other threads). */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the closing animations run out. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

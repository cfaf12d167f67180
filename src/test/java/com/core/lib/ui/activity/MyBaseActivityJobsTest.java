/*
 * Robolectric tests that open screens built on MyBaseActivity and check the jobs those screens run
 * against StandInServer. The jobs covered are startup work (push service, heartbeat alarm, cached
 * dictionary and config), a shared network-error toast, the offline dialog after a second sign-in,
 * login routing, and event-bus posts for recommendations, the head menu and room invites. Most
 * tests first sign in through login(), then open a screen with launchOnTop, which also reports
 * that screen as the top task. They then post events or click views and poll with awaitTrue until
 * the background work shows on screen. Preferences, the cache, the database and the server's
 * accounts persist across tests, so each test sets up the state it reads.
 */
package com.core.lib.ui.activity;

import static com.core.lib.ui.activity.StartAndLoginTest.awaitTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.base.lib.util.EventUtils;
import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.TestMyApplication;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.Message;
import com.core.lib.http.model.Recommend;
import com.core.lib.http.model.Room;
import com.core.lib.http.model.request.MobileRequest;
import com.core.lib.http.model.request.SmsCodeRequest;
import com.core.lib.http.model.response.SmsCodeResponse;
import com.core.lib.receiver.AlarmReceiver;
import com.core.lib.server.StandInServer;
import com.core.lib.service.PushService;
import com.qihoo360.replugin.RePlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.ApiClient;
import unnamed.ApiResult;
import unnamed.CacheManager;
import unnamed.HeadMenuState;
import unnamed.LoginApi;
import unnamed.LoginViewModel;
import unnamed.DownloadPluginDialog;
import unnamed.R;
import unnamed.RecommendDialog;
import unnamed.RecommendPushEvent;
import unnamed.UserOfflineDialog;

/** MyBaseActivity's jobs from a launched screen: its loads, the server's answers and pushes that reach it. */
@RunWith(RobolectricTestRunner.class)
public class MyBaseActivityJobsTest {
    /**
     * Runs after every test and closes the screens opened through TestMyApplication.open, so no
     * screen from one test is still open in the next.
     */
    @After
    public void destroyScreens() {
        TestMyApplication.closeOpened();
    }

    /**
     * Opens the screen and makes the shadow ActivityManager report it as the top activity of the
     * only running task. Each call replaces the task list, so the screen opened last is the one
     * reported.
     */
    private <T extends Activity> T launchOnTop(Class<T> screen) {
        T activity = TestMyApplication.open(screen, null);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, screen);
        ActivityManager manager = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
        return activity;
    }

    @Test
    public void launchedScreenRegistersPushStartsHeartbeatAndLoadsCaches() {
        // Signs in first so the screen's startup calls run for a user with a stored token.
        login("13800000001");
        launchOnTop(UserDetailActivity.class);
        // Runs the startup work the screen posted to the main looper before the started-service
        // and alarm queues are read.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedService takes the oldest queued start, so the push service must be the
        // first service this run started.
        Intent service = shadowOf(MyApplication.getInstance()).getNextStartedService();
        assertEquals(PushService.class.getName(), service.getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) MyApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        // The heartbeat alarm's PendingIntent wraps an intent whose component must be
        // AlarmReceiver.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
        CacheManager cache = CacheManager.getInstance(MyApplication.getInstance());
        // The dictionary, config and plugin URL arrive from background calls, so the test polls
        // until all three are stored.
        awaitTrue(() -> cache.getAsObject("dictionary") != null && cache.getAsObject("config") != null
                && !PreferencesTools.getInstance().getString("pluginUrl").isEmpty());
    }

    @Test
    public void aCallThatGetsNoAnswerToastsTheNetworkErrorOnce() {
        login("13800000001");
        MainActivity main = launchOnTop(MainActivity.class);
        // A second open screen handles each post too.
        launchOnTop(UserDetailActivity.class);
        // With the server down, every call the click triggers fails. The finally block restarts it
        // so later tests can reach it.
        StandInServer.stop();
        try {
            // Clears earlier toasts so the count below covers only this click.
            ShadowToast.reset();
            main.findViewById(R.id.tab_mine).performClick();
            String message = MyApplication.getInstance().getString(R.string.str_network_error);
            awaitTrue(() -> ShadowToast.showedToast(message));
            // The other calls fail within the same 5 s and show nothing more.
            long end = System.nanoTime() + 500_000_000L;
            awaitTrue(() -> System.nanoTime() > end);
            // Two open screens and several failed calls still give exactly one toast.
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void anotherSignInOfTheUserShowsTheOfflineDialogWhichReturnsToTheStart() {
        login("13800000001");
        FragmentActivity main = launchOnTop(MainActivity.class);
        // The same user signs in on another device, which replaces this one's token.
        LoginApi elsewhere = ApiClient.getInstance(false).create(LoginApi.class);
        // A second client asks for its own SMS code and signs in with it. blockingFirst waits for
        // the first emission of each call.
        String code = elsewhere.getSmsCode(new SmsCodeRequest("13800000001")).blockingFirst().getData().getCheckCode();
        elsewhere.loginByMobile(new MobileRequest("13800000001", code)).blockingFirst();

        main.findViewById(R.id.tab_mine).performClick();
        // The offline dialog is added under the tag "dialog" once the next call is refused.
        awaitTrue(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") instanceof UserOfflineDialog);
        long dialogs = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UserOfflineDialog).count();
        // Only one UserOfflineDialog may be added, even if several calls fail the same way.
        assertEquals(1, dialogs);
        ((UserOfflineDialog) main.getSupportFragmentManager().findFragmentByTag("dialog"))
                .getDialog().findViewById(R.id.btn_ok).performClick();
        // Confirming the dialog clears the stored token and starts SplashActivity from this
        // screen.
        assertEquals("", PreferencesTools.getInstance().getString("token"));
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingInWithAnUnknownMobileOpensTheRegistration() {
        // Gets a valid code for a number the server has no account for, before the login screen
        // opens.
        String code = await(LoginViewModel.requestSmsCode(new SmsCodeRequest("13900000009"))).data.getCheckCode();
        LoginActivity screen = launchOnTop(LoginActivity.class);
        ((EditText) screen.findViewById(R.id.et_mobile)).setText("13900000009");
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        screen.findViewById(R.id.btn_submit).performClick();
        // The screen finishes once it has routed the user, so the next started activity can be
        // read.
        awaitTrue(screen::isFinishing);
        assertEquals(Register2Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendPushShowsTheCachedRecommendation() {
        Recommend recommend = new Recommend();
        BaseUserView user = new BaseUserView();
        user.setNickName("晓晓");
        recommend.setUserBase(user);
        recommend.setReason("同城");
        // The push event carries no user data, so the dialog must build its text from this cached
        // entry.
        CacheManager.getInstance(MyApplication.getInstance()).put("recommend", recommend);
        FragmentActivity screen = launchOnTop(UserDetailActivity.class);

        EventUtils.getInstance().postEvent("recommendPush", new RecommendPushEvent());
        // Delivers the posted event and the dialog transaction before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecommendDialog dialog = (RecommendDialog) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        assertEquals("晓晓", ((TextView) dialog.getDialog().findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void headMenuShowsNewMessagesAsTheyLandAndOpensTheMessageTab() throws Exception {
        Activity screen = launchOnTop(UserDetailActivity.class);
        EventUtils.getInstance().postEvent("refreshHeadMenu", new HeadMenuState(0));
        // The same state is posted twice; the checks below still expect one menu that counts the
        // two inserted messages.
        EventUtils.getInstance().postEvent("refreshHeadMenu", new HeadMenuState(0));
        // Runs the insert on its own thread; get() blocks until both rows are written, so the
        // menu's count can be awaited.
        Executors.newSingleThreadExecutor().submit(() -> MyApplication.getInstance().getDatabase()
                .messageDao().insertAll(Arrays.asList(unread("7"), unread("8")))).get();

        // The menu text view only exists once the head menu has been shown, so the test waits for
        // it first.
        awaitTrue(() -> screen.findViewById(R.id.tv_menu_text) != null);
        TextView menu = screen.findViewById(R.id.tv_menu_text);
        assertEquals(screen.getString(R.string.headmenu_new_msg_format, 2), menu.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.menu_main_layout).getVisibility());

        menu.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PrivateMsgFragment", next.getStringExtra("from"));
    }

    @Test
    public void inviteBannerCountsDownAndEntersTheRoomThroughThePlugin() throws Exception {
        // With the Choreographer paused, frames advance only with the looper clock, so the
        // countdown moves just as far as idleFor pushes it.
        ShadowChoreographer.setPaused(true);
        MainActivity main = launchOnTop(MainActivity.class);
        EventUtils.getInstance().postEvent("appInsideInviteRemind", room(2));
        View banner = main.findViewById(R.id.invite_top_layout);
        TextView look = main.findViewById(R.id.btn_look);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(main.getString(R.string.str_look_format, "10"), look.getText().toString());
        // Three one-second steps move the label from 10 to 7.
        for (int second = 0; second < 3; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(main.getString(R.string.str_look_format, "7"), look.getText().toString());

        // The dating plugin is missing: its download is offered from the stored URL.
        PreferencesTools.getInstance().putString("pluginUrl", MyApplication.getInstance().getBaseHost() + "files/datingPlugin.apk");
        // Clicking look without the plugin hides the banner and offers the download instead of
        // entering the room.
        look.performClick();
        // Runs the queued dialog transaction so the fragment can be found by its tag.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("downloadPlugin") instanceof DownloadPluginDialog);
        assertEquals(View.GONE, banner.getVisibility());

        // With the plugin installed, a new invite's banner itself enters the room.
        installDatingPlugin();
        EventUtils.getInstance().postEvent("appInsideInviteRemind", room(2));
        banner.performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(DatingPluginRouter.DATING_ROOM_ACTIVITY, room.getComponent().getClassName());
        // 77 is the room id that room() sets.
        assertEquals(77L, room.getLongExtra("roomId", 0));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void passwordRoomInviteAsksForThePasswordFirst() throws Exception {
        installDatingPlugin();
        MainActivity main = launchOnTop(MainActivity.class);
        EventUtils.getInstance().postEvent("appInsideInviteRemind", room(3));
        main.findViewById(R.id.btn_look).performClick();
        // Room type 3 asks for a password in an AlertDialog before the room opens.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_room_password)).setText("2046");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent room = shadowOf(main).getNextStartedActivity();
        // The room intent carries the type and the typed password.
        assertEquals(3, room.getIntExtra("roomType", 0));
        assertEquals("2046", room.getStringExtra("password"));
        assertEquals(View.GONE, main.findViewById(R.id.invite_top_layout).getVisibility());
    }

    /**
     * Builds the invite used by the banner tests: room 77 of the given type, with a host whose
     * gender is 1.
     */
    private static Room room(int type) {
        BaseUserView host = new BaseUserView();
        host.setNickName("红娘小美");
        host.setGender(1);
        Room room = new Room();
        room.setRoomId(77L);
        room.setRoomType(type);
        room.setHost(host);
        return room;
    }

    /** A plugin file the plugin host installs under its file name. */
    static void installDatingPlugin() throws Exception {
        // Writes a minimal archive, one entry holding a single byte, into the cache directory.
        File file = new File(MyApplication.getInstance().getCacheDir(), "datingPlugin.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("plugin.txt"));
            zip.write(1);
        }
        // A null result from RePlugin.install fails the test here, before any room is entered.
        assertNotNull(RePlugin.install(file.getPath()));
    }

    /**
     * An unread message from userId to host "1". Each sender gets its own conversation id, for
     * example "7" gives "c7".
     */
    private static Message unread(String userId) {
        Message message = new Message();
        message.setHostId("1");
        message.setUserId(userId);
        message.setConversationId("c" + userId);
        message.setState(Message.STATE_UNREAD);
        message.setSendTime(String.valueOf(System.currentTimeMillis()));
        return message;
    }

    /** Logs in through the view model as the login screen does (the repository stores the token). */
    static void login(String mobile) {
        SmsCodeResponse code = await(LoginViewModel.requestSmsCode(new SmsCodeRequest(mobile))).data;
        LoginViewModel vm = new LoginViewModel();
        LiveData<ApiResult<String>> result = vm.loginByMobile(new MobileRequest(mobile, code.getCheckCode()));
        // An observer keeps the result active while refresh runs. The login only counts as done
        // when the result's code is 2.
        result.observeForever(r -> { });
        vm.refresh();
        assertEquals(2, await(result).code);
    }

    /**
     * Observes the LiveData so it starts, then polls until it holds a value whose code is not 1,
     * and returns that value. It never calls refresh, so it suits results that start on their own,
     * such as requestSmsCode.
     */
    private static <T> ApiResult<T> await(LiveData<ApiResult<T>> live) {
        live.observeForever(r -> { });
        awaitTrue(() -> live.getValue() != null && live.getValue().code != 1);
        return live.getValue();
    }
}

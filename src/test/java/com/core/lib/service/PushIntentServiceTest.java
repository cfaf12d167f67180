/*
 * Feeds pushes to PushIntentService the way the push SDK does: deliver() hands a JSON payload to
 * PushManager, then runStartedService() finds the started PushIntentService intent, runs it and
 * idles the main looper. push() builds the payload from a type, a receiver id and ext key/value
 * pairs. StandInServer.push also holds a payload on the server side, for flows where the app pulls
 * it. The test subscribes itself to EventBus to record four event types, and login() signs in
 * through the repositories. The await and idle helpers poll while idling the main looper, and
 * foreground state and top activity are set through the ActivityManager shadow.
 */
package com.core.lib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;

import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.base.lib.util.PreferencesTools;
import com.basetools.CallHelper;
import com.core.lib.MyApplication;
import com.core.lib.TestMyApplication;
import com.core.lib.http.model.MsgBox;
import com.core.lib.http.model.Recommend;
import com.core.lib.http.model.request.MobileRequest;
import com.core.lib.http.model.request.SmsCodeRequest;
import com.core.lib.http.repository.LoginRepository;
import com.core.lib.http.repository.UserRepository;
import com.core.lib.receiver.AlarmReceiver;
import com.core.lib.receiver.CallReceiver;
import com.core.lib.server.StandInServer;
import com.core.lib.ui.activity.DatingVipInviteActivity;
import com.core.lib.ui.activity.MainActivity;
import com.core.lib.ui.activity.UserDetailActivity;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import unnamed.ApiResult;
import unnamed.CacheManager;
import unnamed.CallInviteNotifier;
import unnamed.CommentOrPraiseEvent;
import unnamed.SeeMePushEvent;
import unnamed.DatingInviteParams;
import unnamed.NewDynamicEvent;
import unnamed.RecommendDialog;
import unnamed.AddFriendPushEvent;

/**
 * Pushes handed to PushIntentService the way the push SDK delivers them (PushManager's stand-in
 * starts the registered service; the test runs the started service). Pushes the app pulls through
 * message/loadNews are sent with StandInServer.push, which also gives the payload.
 */
@RunWith(RobolectricTestRunner.class)
public class PushIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because subscriber methods run on whichever thread posts the event, which need
     * not be the test thread.
     */
    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        // Registers the service class, so PushManager starts it for each payload or client id it
        // delivers.
        PushManager.getInstance().registerPushIntentService(app, PushIntentService.class);
        EventBus.getDefault().register(this);
        // Every test starts with the app seen as foreground; tests that need the background switch
        // it themselves.
        setForeground(true);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        TestMyApplication.closeOpened();
    }

    @Subscribe
    public void onAddFriendPush(AddFriendPushEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onNewDynamic(NewDynamicEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onCommentOrPraise(CommentOrPraiseEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onSeeMe(SeeMePushEvent event) {
        events.add(event);
    }

    @Test
    public void personalPushForAnotherUserIsDropped() {
        // The current user is 1001, while the push below is addressed to 1002.
        PreferencesTools.getInstance().putLong("currentUserId", 1001L);

        // A type 7 push for another user must leave the friend-apply count at 0 and post no event.
        deliver(push(7, 1002L, "userId", "1003", "nickName", "晓晓"));

        assertEquals(0, MyApplication.getInstance().getApplyFriendCount());
        assertTrue(events.isEmpty());
    }

    @Test
    public void whoSawMeInsertsTheBoxRowAndPostsItsEvent() throws Exception {
        PreferencesTools.getInstance().putLong("currentUserId", 1001L);
        // pushTime goes in ext and text at the top level; the asserts expect them as box 3's
        // sendTime and content, with item type 3 and count 1.
        JSONObject push = push(6, 1001L, "userId", "1002", "nickName", "阿杰", "pushTime", "1700000000000");
        push.put("text", "阿杰看过你");

        deliver(push);

        await(() -> !events.isEmpty());
        assertTrue(events.get(0) instanceof SeeMePushEvent);
        // The DAO is called on a separate thread, since Room rejects queries on the main thread by
        // default.
        MsgBox box = Executors.newSingleThreadExecutor()
                .submit(() -> MyApplication.getInstance().getDatabase().msgBoxDao().getMsgBox(3L)).get();
        assertEquals("谁看过我", box.getSendUserName());
        assertEquals(3, box.getItemType());
        assertEquals(1, box.getCount());
        assertEquals("阿杰看过你", box.getContent());
        assertEquals("1700000000000", box.getSendTime());
    }

    @Test
    public void roomInviteFetchesTheRoomAndOpensTheInviteScreenOnceWithin30s() {
        login("13800000002");

        // Per the asserts, a type 4 room push makes the app fetch room 501 and start
        // DatingVipInviteActivity with that room's topic, the matchmaker's nickname and user role
        // -1.
        deliver(roomPush(4));
        Intent invite = awaitStartedActivity();
        assertEquals(DatingVipInviteActivity.class.getName(), invite.getComponent().getClassName());
        DatingInviteParams params = (DatingInviteParams) invite.getSerializableExtra("dateInviteParams");
        assertEquals(501L, params.roomId);
        assertEquals("# 周末相亲局 #", params.topic);
        assertEquals("晓晓", params.matchmakerNickname);
        assertEquals(-1, params.userRole);

        // A second room push (type 25) shortly after must start no further activity, even after 3
        // s of looper time.
        deliver(roomPush(25));
        idleFor(3);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void callInviteShowsTheCallNotificationAndItsTapOpensTheCallScreen() {
        login("13800000002");
        // In the background, the call invite is expected as a notification.
        setForeground(false);
        ComponentName callScreen = new ComponentName(app, "com.juzhionline.call.CallInviteActivity");
        // Registers the call screen with an ACTION_CALL_INVITE filter in the DEFAULT category, so
        // an implicit start with that action resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(callScreen);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(callScreen, callFilter());
        JSONObject push = push(33, 1002L, "userId", "1001", "nickName", "小雨", "icon", "/icon/1001_m.png");
        JSONObject message = new JSONObject();
        message.put("msgId", 9001L);
        message.put("userId", "1001");
        message.put("sendTime", String.valueOf(System.currentTimeMillis()));
        push.put("message", message);

        // StandInServer.push returns the payload that is delivered here, while also holding it on
        // the server.
        deliver(StandInServer.push(1002L, push));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notifications).getNotification(CallInviteNotifier.notificationId) != null);
        Notification notification = shadowOf(notifications).getNotification(CallInviteNotifier.notificationId);
        // The notification's content intent is read from its PendingIntent and handed to
        // CallReceiver.onReceive directly rather than sent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CallReceiver.class.getName(), tap.getComponent().getClassName());

        new CallReceiver().onReceive(app, tap);

        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(CallHelper.ACTION_CALL_INVITE, call.getAction());
        assertEquals(1001L, call.getLongExtra("remoteUid", 0));
        // Room type 8 is expected in the call extras, and the call notification is gone once the
        // tap is handled.
        assertEquals(8, call.getIntExtra("roomType", 0));
        assertEquals("小雨", call.getStringExtra("remoteNickname"));
        assertNull(shadowOf(notifications).getNotification(CallInviteNotifier.notificationId));
    }

    @Test
    public void dailyRecommendationIsCachedAndShownInRecommendDialog() {
        login("13800000002");
        ActivityController<UserDetailActivity> screen = Robolectric.buildActivity(UserDetailActivity.class).setup();
        // Makes UserDetailActivity the running task's top screen, where the recommendation dialog
        // is expected.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, UserDetailActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        deliver(push(27, 1002L));

        // The dialog is looked up by the tag "dialog"; the recommendation must also be cached
        // under "recommend" with its user and room 501.
        await(() -> screen.get().getSupportFragmentManager().findFragmentByTag("dialog") instanceof RecommendDialog);
        Recommend recommend = (Recommend) CacheManager.get(app).getAsObject("recommend");
        assertEquals("晓晓", recommend.getUserBase().getNickName());
        assertEquals(501L, recommend.getAppRoom().getRoomId());
        // This screen was built directly rather than through open(), so closeOpened() would not
        // destroy it.
        screen.pause().stop().destroy();
    }

    @Test
    public void socialPushesUpdateTheCountersAndPostTheirEvents() {
        PreferencesTools.getInstance().putLong("currentUserId", 1001L);

        // Each push goes to the current user and posts one event, in delivery order. Type 7 posts
        // AddFriendPushEvent carrying type 7 and raises the friend-apply count to 1. Type 26 posts
        // NewDynamicEvent carrying ext userId. Type 41 posts CommentOrPraiseEvent.
        deliver(push(7, 1001L, "userId", "1003", "nickName", "晓晓"));
        deliver(push(26, 1001L, "userId", "1002", "nickName", "阿杰", "icon", "/icon/1002_m.png"));
        deliver(push(41, 1001L, "userId", "1002", "icon", "/icon/1002_m.png"));

        assertEquals(1, MyApplication.getInstance().getApplyFriendCount());
        assertEquals(3, events.size());
        assertEquals(7, ((AddFriendPushEvent) events.get(0)).type);
        assertEquals("1002", ((NewDynamicEvent) events.get(1)).userId);
        assertTrue(events.get(2) instanceof CommentOrPraiseEvent);

        // In the background a new moment shows as a notification instead of the in-app event.
        setForeground(false);
        deliver(push(26, 1001L, "userId", "1004", "nickName", "Linda", "icon", "/icon/1004_m.png"));
        // idleFor(0) lets queued work run; the event list stays at 3, and one notification is
        // posted instead.
        idleFor(0);
        assertEquals(3, events.size());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void roomAndCallEventsWithoutPluginReachTheLocalBroadcastOrAreDropped() {
        login("13800000002");
        List<Intent> broadcasts = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        };
        // Receives local broadcasts for two actions only; both expected broadcasts must show up
        // here.
        IntentFilter filter = new IntentFilter("com.juzhionline.call.action.PUSH");
        filter.addAction("com.lib.receiver.action.GLOBAL_GONE_NOTICE");
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);

        // Per the asserts, type 11 leads to a GLOBAL_GONE_NOTICE broadcast with type 12, and type
        // 36 leads to a call PUSH broadcast with type 15 and the message's userId. Type 43
        // produces no broadcast, since exactly two arrive.
        deliver(roomPush(11));
        deliver(roomPush(43));
        JSONObject refused = push(36, 1002L, "userId", "1001", "nickName", "小雨");
        JSONObject message = new JSONObject();
        message.put("userId", "1001");
        refused.put("message", message);
        deliver(StandInServer.push(1002L, refused));

        await(() -> broadcasts.size() == 2);
        assertEquals("com.lib.receiver.action.GLOBAL_GONE_NOTICE", broadcasts.get(0).getAction());
        assertEquals(12, broadcasts.get(0).getIntExtra("type", 0));
        assertEquals("com.juzhionline.call.action.PUSH", broadcasts.get(1).getAction());
        assertEquals(15, broadcasts.get(1).getIntExtra("type", 0));
        assertEquals("1001", broadcasts.get(1).getStringExtra("userId"));
    }

    @Test
    public void mainScreensHeartbeatAlarmPullsThePushesTheServerHolds() {
        login("13800000002");
        JSONObject push = push(1, 1002L, "userId", "1001", "nickName", "小雨");
        JSONObject message = new JSONObject();
        message.put("userId", "1001");
        message.put("content", "在吗");
        push.put("message", message);
        // This push is only held on the server, not delivered; the alarm that MainActivity
        // schedules must pull it.
        StandInServer.push(1002L, push);

        TestMyApplication.open(MainActivity.class, null);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The heartbeat repeats every 60 s; the test fires it by passing the alarm's saved intent
        // straight to AlarmReceiver.
        assertEquals(60000L, alarm.interval);
        new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());

        // Done once the pulled message from user 1001 is stored unread in the message table.
        await(() -> {
            try {
                return Executors.newSingleThreadExecutor().submit(() -> MyApplication.getInstance().getDatabase()
                        .messageDao().getUnreadCount(1001L)).get() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void clientIdIsUploadedOnlyWhenLoggedIn() {
        // Before login the client id is not recorded under receiverCid; after login the delivered
        // id is.
        deliverClientId("cid-before-login");
        assertEquals("", PreferencesTools.getInstance().getString("receiverCid"));

        login("13800000001");
        deliverClientId("cid-1001");
        assertEquals("cid-1001", PreferencesTools.getInstance().getString("receiverCid"));
    }

    // ---- helpers ----

    private static JSONObject push(int type, long recvUserId, String... ext) {
        JSONObject push = new JSONObject();
        push.put("type", type);
        push.put("recvUserId", recvUserId);
        JSONObject map = new JSONObject();
        // ext is read as alternating key/value pairs, e.g. ("userId", "1003") gives
        // {"userId":"1003"}; an odd count throws at ext[i + 1].
        for (int i = 0; i < ext.length; i += 2) {
            map.put(ext[i], ext[i + 1]);
        }
        push.put("ext", map);
        return push;
    }

    /** A push about room 501 (the stand-in server's room), so not filtered by receiver. */
    private static JSONObject roomPush(int type) {
        // Receiver 0 and room 501 with a fixed sender; the type is the only thing that varies.
        JSONObject push = push(type, 0L, "userId", "1003", "nickName", "晓晓");
        push.put("roomId", 501L);
        return push;
    }

    private void deliver(JSONObject push) {
        deliver(push.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private void deliver(byte[] payload) {
        // PushManager starts the registered service from the payload; the test then runs that
        // service itself.
        PushManager.getInstance().deliverPayload(app, payload);
        runStartedService();
    }

    private void deliverClientId(String clientId) {
        PushManager.getInstance().deliverClientId(app, clientId);
        runStartedService();
        idleFor(0);
    }

    /** Runs the push service the SDK started (a launched screen also starts PushService). */
    private void runStartedService() {
        Intent started;
        // Skips started services that are not PushIntentService, such as PushService started by a
        // launched screen.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!PushIntentService.class.getName().equals(started.getComponent().getClassName()));
        // Builds a fresh service from that intent and runs create and onStartCommand; idling
        // afterwards runs what it posted to the main thread.
        Robolectric.buildService(PushIntentService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static IntentFilter callFilter() {
        IntentFilter filter = new IntentFilter(CallHelper.ACTION_CALL_INVITE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    private void setForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        // IMPORTANCE_CACHED marks the app's single process as in the background.
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** Logs in through the app's repositories; loads the user's keys and the config as the app does. */
    private static void login(String mobile) {
        // The check code the server returns for this mobile is used for the mobile login. myinfo
        // and config then start without waiting, and the final await blocks until currentUserId is
        // stored and the config is cached.
        String code = await(LoginRepository.getInstance().smsCode(new SmsCodeRequest(mobile))).data.getCheckCode();
        await(LoginRepository.getInstance().mobile(new MobileRequest(mobile, code)));
        UserRepository.getInstance().myinfo();
        UserRepository.getInstance().config(0);
        await(() -> PreferencesTools.getInstance().getLong("currentUserId", 0L) != 0L
                && CacheManager.get(MyApplication.getInstance()).getAsObject("config") != null);
    }

    private static <T> ApiResult<T> await(LiveData<ApiResult<T>> live) {
        List<ApiResult<T>> seen = new ArrayList<>();
        // Records every emitted result; observing also keeps the LiveData active.
        live.observeForever(seen::add);
        // A code of 1 counts as still in progress, so the latest result with any other code is
        // returned.
        await(() -> !seen.isEmpty() && seen.get(seen.size() - 1).code != 1);
        return seen.get(seen.size() - 1);
    }

    /** The next activity started, waiting for the server and the app's delays. */
    private Intent awaitStartedActivity() {
        Intent[] started = new Intent[1];
        await(() -> {
            // Each poll also advances the main looper clock by 100 ms, so the app's delayed posts
            // fire; over 1000 polls that is up to 100 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            started[0] = shadowOf(app).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }

    /** Lets the server answer for a while (real time) and the main looper run. */
    private static void idleFor(int seconds) {
        // 30 rounds of idling plus 10 ms of sleep (about 0.3 s real time) let replies from server
        // threads come back. The looper clock is then advanced by seconds, so delays within that
        // window fire.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void await(BooleanSupplier condition) {
        // Up to 1000 rounds (about 10 s), checking the condition after each idle; on timeout it
        // throws AssertionError.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep();
        }
        throw new AssertionError("timed out");
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // The interrupt becomes an AssertionError, so callers need not declare
            // InterruptedException.
            throw new AssertionError(e);
        }
    }
}

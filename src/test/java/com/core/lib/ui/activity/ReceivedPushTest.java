/*
 * Each test signs in through the real login screen and builds MainActivity from the intent that
 * screen starts. It also reports that activity as the top task of a foreground process. Push
 * payloads that StandInServer.push encodes for user 1003 are handed to PushManager, and the
 * PushIntentService start that follows is run by hand. The tests then check the head menu, the
 * message tab rows and the who-saw-me dialog, and save images of them. The sign-in in @Before and
 * the teardown in @After bracket every test; main is the controller both use.
 */
package com.core.lib.ui.activity;

import static com.core.lib.ui.activity.StartAndLoginTest.awaitTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.base.lib.util.PreferencesTools;
import com.core.lib.TestMyApplication;
import com.core.lib.http.model.request.SmsCodeRequest;
import com.core.lib.http.model.response.SmsCodeResponse;
import com.core.lib.server.StandInServer;
import com.core.lib.service.PushIntentService;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import unnamed.ApiResult;
import unnamed.LoginViewModel;
import unnamed.R;

/**
 * Pushes from the stand-in server as 13800000003 (晓晓) sees them: signed in on the login screen,
 * on the MainActivity it opens, in the foreground. Each test draws what it checks to target/push-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceivedPushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;

    @Before
    public void signInAndStart() {
        LoginActivity login = TestMyApplication.open(LoginActivity.class, null);
        LiveData<ApiResult<SmsCodeResponse>> code = LoginViewModel.requestSmsCode(new SmsCodeRequest("13800000003"));
        code.observeForever(result -> { });
        // Unlike the other helpers, this waits for code 2 before reading the check code from the
        // result's data.
        awaitTrue(() -> code.getValue() != null && code.getValue().code == 2);
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000003");
        ((EditText) login.findViewById(R.id.et_code)).setText(code.getValue().data.getCheckCode());
        login.findViewById(R.id.btn_submit).performClick();
        // Both conditions are needed: the screen finishing shows it has routed, and the stored
        // user id shows the login was saved as user 1003.
        awaitTrue(() -> login.isFinishing() && PreferencesTools.getInstance().getLong("currentUserId", 0L) == 1003L);
        // setup takes MainActivity through create, start and resume using the intent the login
        // screen started.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf(manager).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // A foreground process with MainActivity as the top task is the state in which pushes are
        // checked here.
        shadowOf(manager).setProcesses(Collections.singletonList(process));
        // Runs the work the new screen posted before any push is delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        // The controller's screen is destroyed first, then the screens opened through
        // TestMyApplication, including the login screen.
        main.pause().stop().destroy();
        TestMyApplication.closeOpened();
    }

    @Test
    public void privateMessageShowsAsTheSendersRowWithAvatarAndInTheHeadMenu() throws Exception {
        // Type 1 carries a private message. The icon URL comes from StandInServer.iconUrl for
        // sender 1001 with the "_m" suffix.
        JSONObject push = push(1, "1001", "小雨", "周六一起看电影吗");
        push.getJSONObject("ext").put("icon", StandInServer.iconUrl(1001L, "_m"));
        JSONObject message = new JSONObject();
        message.put("msgId", 9100L);
        message.put("hostId", "1003");
        message.put("userId", "1001");
        message.put("sender", 0);
        message.put("content", "周六一起看电影吗");
        message.put("sendTime", String.valueOf(System.currentTimeMillis()));
        // The message itself is nested under "message", addressed from user 1001 to host 1003.
        push.put("message", message);

        deliver(StandInServer.push(1003L, push));

        MainActivity screen = main.get();
        awaitTrue(() -> screen.findViewById(R.id.tv_menu_text) != null);
        assertEquals(screen.getString(R.string.headmenu_new_msg_format, 1),
                ((TextView) screen.findViewById(R.id.tv_menu_text)).getText().toString());
        screen.findViewById(R.id.tab_message).performClick();
        View row = awaitRow(screen, "小雨");
        assertEquals("周六一起看电影吗", text(row, R.id.tv_msg_word));
        // One pushed message gives an unread count of 1 on the sender's row.
        assertEquals("1", text(row, R.id.tv_msg_count));
        ImageView avatar = row.findViewById(R.id.iv_msg_avatar);
        // The avatar loads asynchronously, so the drawing waits until the image view has a
        // drawable.
        awaitTrue(() -> avatar.getDrawable() != null);
        draw(screen.getWindow().getDecorView(), "push-private-message");
    }

    @Test
    public void whoSawMePopsUpOnceAndItsLookLeadsToWhoSawMe() throws Exception {
        JSONObject seeMe = push(6, "1002", "阿杰", "阿杰看过你");
        // The who-saw-me push (type 6) also carries the time it was sent.
        seeMe.getJSONObject("ext").put("pushTime", String.valueOf(System.currentTimeMillis()));
        deliver(StandInServer.push(1003L, seeMe));
        awaitTrue(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        draw(dialog.getWindow().getDecorView(), "push-who-saw-me-dialog");

        // A later pull (here the one a private-message push starts) hands back no push twice.
        ShadowAlertDialog.reset();
        deliver(StandInServer.push(1003L, push(1, "1001", "小雨", "在吗")));
        // Pumps the main looper about 100 times with 10 ms sleeps, giving a second dialog about a
        // second of real time to appear.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        MainActivity screen = main.get();
        screen.findViewById(R.id.tab_message).performClick();
        View row = awaitRow(screen, screen.getString(R.string.str_see_me));
        assertEquals("阿杰看过你", text(row, R.id.tv_msg_word));
        int name = ((TextView) row.findViewById(R.id.tv_msg_nickname)).getCurrentTextColor();
        // The sender's name must contrast with the row background by more than 100 on the 0 to 255
        // luma scale.
        assertTrue(Math.abs(luma(name) - luma(((ColorDrawable) row.getBackground()).getColor())) > 100);
        draw(screen.getWindow().getDecorView(), "push-who-saw-me-row");

        // The dialog's positive button starts an intent from MainActivity. Handing that intent
        // back through newIntent makes MainActivity start SeeMeActivity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent look = shadowOf(screen).getNextStartedActivity();
        main.newIntent(look);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SeeMeActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- helpers ----

    private static JSONObject push(int type, String userId, String nickName, String text) {
        // Builds a push for user 1003 with the type, the text and an "ext" object naming the
        // sender. Callers add more fields to ext or to the push.
        JSONObject push = new JSONObject();
        push.put("type", type);
        push.put("recvUserId", 1003L);
        push.put("text", text);
        JSONObject ext = new JSONObject();
        ext.put("userId", userId);
        ext.put("nickName", nickName);
        push.put("ext", ext);
        return push;
    }

    /** Hands payload to the push SDK's stand-in and runs the push service it starts. */
    private void deliver(byte[] payload) {
        // Services started before PushIntentService are taken off the queue in order and dropped.
        PushManager.getInstance().deliverPayload(app, payload);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!PushIntentService.class.getName().equals(started.getComponent().getClassName()));
        // Creates the service with the intent it was started with and runs one command (flags 0,
        // start id 1), then lets the main looper handle what it posted.
        Robolectric.buildService(PushIntentService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message tab's row whose name is name, once it is listed. */
    private static View awaitRow(MainActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.rv_msg_box);
        // A one-element array lets the polling lambda hand the matching row back.
        View[] found = new View[1];
        awaitTrue(() -> {
            // Only rows the RecyclerView has currently laid out are checked.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView nickname = list.getChildAt(i).findViewById(R.id.tv_msg_nickname);
                if (nickname != null && name.equals(nickname.getText().toString())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static int luma(int colour) {
        // Weighted brightness on a 0 to 255 scale: white gives (299 + 587 + 114) * 255 / 1000 =
        // 255, black gives 0.
        return (299 * Color.red(colour) + 587 * Color.green(colour) + 114 * Color.blue(colour)) / 1000;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void draw(View root, String name) throws Exception {
        // The bitmap takes the view's current laid-out size, and the PNG is written to
        // target/<name>.png at quality 100. The target directory must already exist.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

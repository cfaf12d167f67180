/*
 * Runs as a JUnit test, or through main. main runs it with JUnitCore, prints each failure's trace
 * and exits with 0 on success or 1 otherwise. launch starts StandInServer, builds SplashActivity
 * and moves on with follow(), which builds whatever activity the current screen started. onTop()
 * marks each built screen as the running task's top activity. The app.login and app.tap system
 * properties add a login through logIn() and a click on a view found by its id name. After about 2
 * s of idling it prints the visible texts and writes the decor view to a PNG.
 */
package com.core.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.core.lib.server.StandInServer;
import com.core.lib.http.model.request.SmsCodeRequest;
import com.core.lib.http.model.response.SmsCodeResponse;
import com.core.lib.ui.activity.LoginActivity;
import com.core.lib.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import unnamed.ApiResult;
import unnamed.LoginViewModel;
import unnamed.R;

/**
 * Starts the stand-in server, then the app in its host (Robolectric): prints the screen it lands
 * on and draws it to target/screen.png. With -Dapp.login=MOBILE it first signs in on the login
 * screen as that stand-in user, so it lands where a stored token leads. With -Dapp.tap=ID it then
 * taps the view of that id (e.g. tab_dating) and follows where it leads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // The server must be up before the splash screen makes its first request.
        System.out.println("Server: " + StandInServer.start());
        // setup() drives the splash screen to resumed; follow() then builds the screen it started,
        // if any.
        Activity activity = follow(onTop(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        String mobile = System.getProperty("app.login");
        // The login is only done when the walk landed on LoginActivity; otherwise app.login is
        // ignored.
        if (mobile != null && activity instanceof LoginActivity) {
            activity = follow(logIn(activity, mobile));
        }
        String tap = System.getProperty("app.tap");
        if (tap != null) {
            // 200 rounds of idling plus a 10 ms sleep (about 2 s real time) let pending replies
            // and posted work land before the tap.
            for (int i = 0; i < 200; i++) {
                idleAWhile();
            }
            // Drains every start intent queued so far, so that follow() after the click picks up
            // only what the tap started.
            while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
                // Only what the tap opens is followed.
            }
            // The id is looked up by name in the app's package, e.g. "tab_dating" resolves to the
            // value of R.id.tab_dating.
            activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
            activity = follow(activity);
        }
        for (int i = 0; i < 200; i++) {
            idleAWhile();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printText(root);
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps the alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored by compress.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** The screen activity opened, when it opened one, else activity. */
    private static Activity follow(Activity activity) throws Exception {
        // Runs pending main-looper work first, so that startActivity calls the screen posted have
        // already happened.
        ShadowLooper.idleMainLooper();
        // Only the first queued start intent is followed; any later ones stay queued.
        android.content.Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            return activity;
        }
        // The class is loaded from the intent's component name, and the same intent is passed so
        // its extras reach the new screen.
        Activity opened = onTop(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        ShadowLooper.idleMainLooper();
        return opened;
    }

    /** The system's running task shows activity on top, as the screens' top checks read it. */
    private static Activity onTop(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, activity.getClass());
        // Replaces the shadow's task list with this single task, so the top activity check sees
        // only this screen.
        Shadows.shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return activity;
    }

    /** Signs in on the login screen with the code the stand-in server sends to mobile. */
    private static Activity logIn(Activity login, String mobile) throws Exception {
        // The code is requested through LoginViewModel directly, not through the screen; the empty
        // observer keeps the LiveData active so it receives its updates.
        LiveData<ApiResult<SmsCodeResponse>> code = LoginViewModel.requestSmsCode(new SmsCodeRequest(mobile));
        code.observeForever(result -> { });
        // Waits while the result code is 1; below, only 2 is accepted, and any other code throws
        // with the result's exception.
        while (code.getValue().code == 1) {
            idleAWhile();
        }
        if (code.getValue().code != 2) {
            throw new IllegalStateException("no SMS code for " + mobile + ": " + code.getValue().exception);
        }
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_code)).setText(code.getValue().data.getCheckCode());
        login.findViewById(R.id.btn_submit).performClick();
        // Waits up to 1000 idle rounds (10 s or more) for the login screen to finish after submit;
        // login is returned either way, and follow() then picks up the screen it started.
        for (int i = 0; i < 1000 && !login.isFinishing(); i++) {
            idleAWhile();
        }
        return login;
    }

    private static void idleAWhile() throws InterruptedException {
        // Idles first so queued work runs, then sleeps so background threads get real time.
        ShadowLooper.idleMainLooper();
        Thread.sleep(10);
    }

    private static void printText(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; each printed text is indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

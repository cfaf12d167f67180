/*
 * Robolectric tests drive SplashActivity and LoginActivity through their views and check what they
 * start, toast and store. Started screens are read from each activity shadow's next started
 * intent, toasts through ShadowToast, and the token through PreferencesTools. Results that arrive
 * after a click are waited for with awaitTrue, which polls and drains the main looper;
 * UpdatesLoginAndLocationTest imports it from here.
 */
package com.core.lib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.base.lib.logger.ILogger;
import com.base.lib.util.PreferencesTools;
import com.core.lib.TestMyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.R;

/** The start's routing and the SMS-code login against the stand-in server (started by TestMyApplication). */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    /**
     * JUnit runs this after every test, including a failed one.
     */
    @After
    public void closeScreens() {
        TestMyApplication.closeOpened();
    }

    @Test
    public void splashOpensLoginWithoutTokenAndMainWithOne() {
        // With no token stored yet, the splash is expected to start LoginActivity and finish
        // itself.
        SplashActivity first = TestMyApplication.open(SplashActivity.class, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Any non-empty value under the key token is enough for a second splash to start
        // MainActivity instead.
        PreferencesTools.getInstance().putString("token", "t-1");
        SplashActivity again = TestMyApplication.open(SplashActivity.class, null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginBySmsCodeStoresTokenAndOpensMain() {
        // DEBUG is set before the screen opens; with it on, the test expects the sent code at the
        // end of a toast.
        ILogger.DEBUG = true;
        LoginActivity login = TestMyApplication.open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000002");
        // Double taps send one request each: one code, and one login with it.
        login.findViewById(R.id.btn_send_code).performClick();
        login.findViewById(R.id.btn_send_code).performClick();
        // Polls until the first toast exists; draining the looper lets the code request's answer
        // reach the screen.
        awaitTrue(() -> ShadowToast.getTextOfLatestToast() != null);
        // Takes 4 to 6 digits anchored at the end of the toast: a toast ending in 123456 yields
        // 123456, and one with no trailing digits fails the next assert, which prints the toast
        // text.
        Matcher code = Pattern.compile("(\\d{4,6})$").matcher(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast(), code.find());

        ((EditText) login.findViewById(R.id.et_code)).setText(code.group(1));
        login.findViewById(R.id.btn_submit).performClick();
        login.findViewById(R.id.btn_submit).performClick();
        awaitTrue(login::isFinishing);
        // Counts every toast of the test, so the code toast must be the only one: the second taps
        // and the successful login add none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(PreferencesTools.getInstance().getString("token").isEmpty());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAreRefusedWithTheirMessages() {
        LoginActivity login = TestMyApplication.open(LoginActivity.class, null);
        // No wait here: the empty-mobile refusal must show its toast within the click itself.
        login.findViewById(R.id.btn_send_code).performClick();
        assertEquals(login.getString(R.string.str_input_number), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000002");
        // Mobile filled but code empty: the submit is refused with the code message and the screen
        // stays open.
        login.findViewById(R.id.btn_submit).performClick();
        assertEquals(login.getString(R.string.str_input_code), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        LoginActivity login = TestMyApplication.open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000004");
        ((EditText) login.findViewById(R.id.et_code)).setText("000000");
        login.findViewById(R.id.btn_submit).performClick();
        awaitTrue(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    /**
     * Polls condition every 10 ms for up to 10 s, running the main looper's queued tasks between
     * checks so answers posted to the main thread are delivered. A condition already true returns
     * at once without idling; a timeout or an interrupt throws AssertionError.
     */
    static void awaitTrue(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

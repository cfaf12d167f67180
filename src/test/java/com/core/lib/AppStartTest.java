/*
 * Opens SplashActivity through TestMyApplication and checks that its application is a
 * MyApplication, so the screen starts under the app's own application class; closeScreens destroys
 * it after each test.
 */
package com.core.lib;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.core.lib.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @After
    public void closeScreens() {
        TestMyApplication.closeOpened();
    }

    @Test
    public void splashStartsUnderMyApplication() {
        Activity splash = TestMyApplication.open(SplashActivity.class, null);
        assertTrue(splash.getApplication() instanceof MyApplication);
    }
}

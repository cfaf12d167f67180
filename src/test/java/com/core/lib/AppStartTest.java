package com.core.lib;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.core.lib.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashStartsUnderMyApplication() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.getApplication() instanceof MyApplication);
    }
}

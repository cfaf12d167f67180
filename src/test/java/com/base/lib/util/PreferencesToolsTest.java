package com.base.lib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UrlHelper;

@RunWith(RobolectricTestRunner.class)
public class PreferencesToolsTest {

    @Test
    public void storedTokenIsReadBackIntoTheH5Url() {
        assertEquals("https://h5.app.example/hn?token=", UrlHelper.getH5Url());

        PreferencesTools.getInstance().putString("token", "t-42");

        assertEquals("https://h5.app.example/hn?token=t-42", UrlHelper.getH5Url());
    }
}

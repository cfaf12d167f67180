package com.base.lib.util;

import static org.junit.Assert.assertTrue;

import com.core.lib.ui.activity.DatingVipInviteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CloseDialogEvent;

@RunWith(RobolectricTestRunner.class)
public class EventUtilsTest {

    @Test
    public void postedEventReachesTheRegisteredScreen() {
        DatingVipInviteActivity invite = Robolectric.buildActivity(DatingVipInviteActivity.class).setup().get();

        EventUtils.getInstance().postEvent("closeDialog", new CloseDialogEvent());

        assertTrue(invite.isFinishing());
    }
}

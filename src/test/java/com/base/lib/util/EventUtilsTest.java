package com.base.lib.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.core.lib.ui.activity.DatingVipInviteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CloseDialogEvent;
import unnamed.DatingInviteParams;

@RunWith(RobolectricTestRunner.class)
public class EventUtilsTest {

    @Test
    public void postedEventReachesTheRegisteredScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DatingVipInviteActivity.class)
                .putExtra("dateInviteParams", new DatingInviteParams());
        DatingVipInviteActivity invite = Robolectric.buildActivity(DatingVipInviteActivity.class, intent).setup().get();
        assertFalse(invite.isFinishing());

        EventUtils.getInstance().postEvent("closeDialog", new CloseDialogEvent());

        assertTrue(invite.isFinishing());
    }
}

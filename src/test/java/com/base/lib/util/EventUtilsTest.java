/*
 * Opens DatingVipInviteActivity through TestMyApplication, with an empty DatingInviteParams as its
 * "dateInviteParams" extra. It posts a CloseDialogEvent under the name "closeDialog" through
 * EventUtils and checks that the screen is finishing right after, with no looper idling in
 * between. closeScreens destroys the screen after each test.
 */
package com.base.lib.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.core.lib.TestMyApplication;
import com.core.lib.ui.activity.DatingVipInviteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CloseDialogEvent;
import unnamed.DatingInviteParams;

@RunWith(RobolectricTestRunner.class)
public class EventUtilsTest {
    @After
    public void closeScreens() {
        TestMyApplication.closeOpened();
    }

    @Test
    public void postedEventReachesTheRegisteredScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DatingVipInviteActivity.class)
                .putExtra("dateInviteParams", new DatingInviteParams());
        DatingVipInviteActivity invite = TestMyApplication.open(DatingVipInviteActivity.class, intent);
        assertFalse(invite.isFinishing());

        EventUtils.getInstance().postEvent("closeDialog", new CloseDialogEvent());

        assertTrue(invite.isFinishing());
    }
}

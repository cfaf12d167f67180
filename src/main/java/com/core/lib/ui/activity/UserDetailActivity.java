package com.core.lib.ui.activity;

import unnamed.MyBaseActivity;

/**
 * A user's profile, opened with the user's "guid" (plus the picture to start at:
 * "selectImgPosition", "imageUrl"). It takes part in the head menu, 25dp from the top.
 */
public class UserDetailActivity extends MyBaseActivity {

    @Override
    protected boolean shouldShowHeadMenu() {
        return true;
    }
}

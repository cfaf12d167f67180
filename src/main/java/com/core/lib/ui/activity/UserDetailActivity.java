package com.core.lib.ui.activity;

import unnamed.BaseActivity;

/**
 * A user's profile, opened with the user's "guid" (plus the picture to start at: "selectImgPosition",
 * "imageUrl").
 */
public class UserDetailActivity extends BaseActivity {
}

package com.core.lib.ui.activity;

import unnamed.MyBaseActivity;

/**
 * Where the user completes the profile; the profile editor is not written yet.
 */
public class PerfectUserInfoActivity extends MyBaseActivity {
}

package com.core.lib.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.base.lib.util.PreferencesTools;
import com.base.lib.util.StringUtils;

import unnamed.MyBaseActivity;
import unnamed.R;

/**
 * The start: opens the main screen when a login token is stored, else the login screen.
 */
public class SplashActivity extends MyBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        boolean loggedIn = !StringUtils.isEmpty(PreferencesTools.getInstance().getString("token"));
        startActivity(new Intent(this, loggedIn ? MainActivity.class : LoginActivity.class));
        finish();
    }
}

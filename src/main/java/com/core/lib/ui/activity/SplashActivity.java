package com.core.lib.ui.activity;

import android.app.Activity;

public class SplashActivity extends Activity {
}

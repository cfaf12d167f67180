package com.core.lib.ui.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by the push SDK only to bring the app's process up; it shows nothing and ends at once.
 */
public class PushWakeUpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

package com.core.lib.ui.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity the push SDK starts to wake the app: it has no screen of its own and closes at once.
 */
public class PushWakeUpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

package com.core.lib.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.core.lib.MyApplication;

/**
 * The heartbeat alarm: a repeating alarm that delivers a beat to this receiver once a minute
 * while the user is logged in. Only the scheduling is written here; the work done on each beat
 * (pulling new messages) belongs to the push handling and is not written yet.
 */
public class AlarmReceiver extends BroadcastReceiver {
    public static final String ACTION_HEARTBEAT = "com.core.lib.action.HEARTBEAT";
    static final long INTERVAL_MS = 60 * 1000;

    /** Schedules the heartbeat, replacing one already scheduled. */
    public static void startAlarm() {
        Context context = MyApplication.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class).setAction(ACTION_HEARTBEAT);
        PendingIntent beat = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + INTERVAL_MS, INTERVAL_MS, beat);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

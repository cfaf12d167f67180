/*
 * Posts each push on a single channel: on Android O and later the channel is registered first,
 * then the tap intent is wrapped and the notification posted, both keyed by the push type.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.core.lib.MyApplication;
import com.core.lib.http.model.Push;
import com.core.lib.ui.activity.MainActivity;

/**
 * Shows a push as a system notification, one per push type; a tap opens MainActivity with the
 * push as its "pushMsg" extra.
 */
public final class PushNotificationHelper {
    private static final String CHANNEL_ID = "pushNotification";

    private PushNotificationHelper() {
    }

    public static void showNotification(Push push) {
        Context context = MyApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering an existing channel id again only updates it and does not add a second
            // channel, so this can run on every push.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("pushMsg", push);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT lets a later push of the same type overwrite the extras of the
        // earlier pending intent, so tapping an older notification opens the newest push;
        // FLAG_IMMUTABLE declares the mutability that Android 12 targets require.
        PendingIntent contentIntent = PendingIntent.getActivity(context, push.getType(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(push.getText())
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .build();
        // Tag and type together identify the notification, so a new push of that type replaces the
        // one still shown.
        manager.notify(CHANNEL_ID, push.getType(), notification);
    }
}

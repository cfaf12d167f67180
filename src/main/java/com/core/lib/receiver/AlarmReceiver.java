package com.core.lib.receiver;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.logger.ILogger;
import com.base.lib.util.ActivityUtils;
import com.base.lib.util.EventUtils;
import com.base.lib.util.ScreenUtils;
import com.core.lib.MyApplication;
import com.core.lib.R;
import com.core.lib.db.RocketDatabase;
import com.core.lib.http.model.Message;
import com.core.lib.http.model.MsgBox;
import com.core.lib.http.model.Push;
import com.core.lib.http.model.request.LoadNewsRequest;
import com.core.lib.http.model.response.LoadNewsResponse;
import com.core.lib.http.repository.MessageRepository;
import com.core.lib.ui.activity.MainActivity;
import com.core.lib.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.HeadMenuState;
import unnamed.PushDispatcher;
import unnamed.PushNotificationHelper;
import unnamed.QaMessageEvent;
import unnamed.TaskExecutors;

/**
 * The heartbeat: a repeating alarm that pulls the user's new messages from the server. Also shows
 * a push as a pop-up and tells whether one may show over the current screen.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String ACTION_HEARTBEAT = "com.core.lib.action.HEARTBEAT";
    /** Time between two heartbeats, in ms. */
    private static final long HEARTBEAT_INTERVAL = 60 * 1000L;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Receives the answer of checkShowTop. */
    public interface ShowTopCallback {
        void onChecked(boolean isShowTop);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_HEARTBEAT.equals(intent.getAction())) {
            pullMessages(0L);
        }
    }

    /** Schedules the heartbeat; a later call replaces the alarm set before. */
    public static void startAlarm() {
        Context context = MyApplication.getInstance();
        Intent intent = new Intent(context, AlarmReceiver.class).setAction(ACTION_HEARTBEAT);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL, pendingIntent);
    }

    /**
     * After delayMillis, fetches the pushes the server holds for the user (each is handed out
     * once): their messages are stored, each received one renews its sender's message box, the
     * head menu is told, a QA question's answers (its push's ext "answers") are offered to its
     * chat, and each push goes to PushDispatcher as one from the message channel.
     */
    public static void pullMessages(long delayMillis) {
        mainHandler.postDelayed(() -> MessageRepository.getInstance().loadNews(new LoadNewsRequest(),
                new ApiObserver<LoadNewsResponse>() {
                    @Override
                    public void onNext(LoadNewsResponse news) {
                        if (news == null || news.getPushList() == null) {
                            return;
                        }
                        saveMessages(news.getPushList());
                        EventUtils.getInstance().postEvent("refreshHeadMenu", new HeadMenuState(-1));
                        for (Push push : news.getPushList()) {
                            if (push.getMessage() != null && push.getExt() != null && push.getExt().containsKey("answers")) {
                                EventUtils.getInstance().postEvent("getQaMsg", new QaMessageEvent(push.getMessage().getUserId(), push.getExt().get("answers")));
                            }
                            PushDispatcher.getInstance().dispatchPush(push, true);
                        }
                    }

                    @Override
                    public void onErrorResolved(Throwable t, String message) {
                        if (ILogger.DEBUG) {
                            ILogger.e("AlarmReceiver pullMessages " + message);
                        }
                    }
                }), delayMillis);
    }

    private static void saveMessages(List<Push> pushes) {
        List<Message> messages = new ArrayList<>();
        for (Push push : pushes) {
            if (push.getMessage() != null) {
                messages.add(push.getMessage());
            }
        }
        RocketDatabase database = MyApplication.getInstance().getDatabase();
        if (!messages.isEmpty() && database != null) {
            TaskExecutors.execute(() -> {
                database.messageDao().insertAll(messages);
                for (Push push : pushes) {
                    if (push.getMessage() != null && push.getMessage().getSender() == 0) {
                        database.msgBoxDao().insert(senderBox(push, database));
                    }
                }
            });
        }
    }

    /**
     * The message-centre row of a received message's sender (its userId): name and icon from the
     * push's ext, the message as its latest, and the sender's unread messages as its count.
     */
    private static MsgBox senderBox(Push push, RocketDatabase database) {
        Message message = push.getMessage();
        Map<String, String> ext = push.getExt() == null ? new HashMap<>() : push.getExt();
        MsgBox box = new MsgBox();
        box.setSendUserId(Long.parseLong(message.getUserId()));
        box.setSendUserName(ext.get("nickName"));
        box.setSendUserIcon(ext.get("icon"));
        box.setBaseType(message.getBaseType());
        box.setContent(message.getContent());
        box.setSendTime(message.getSendTime());
        box.setCount(database.messageDao().getUnreadCount(box.getSendUserId()));
        return box;
    }

    /**
     * Shows push on the main thread: as a dialog over the top screen while the app is in the
     * foreground, else as a system notification. "Look" opens MainActivity with the push.
     */
    public static void showPushDialog(Push push) {
        mainHandler.post(() -> {
            Activity top = ActivityUtils.getTopActivity();
            if (!Tools.isRunningForeground() || top == null || top.isFinishing()) {
                PushNotificationHelper.showNotification(push);
                return;
            }
            new AlertDialog.Builder(top)
                    .setTitle(R.string.app_name)
                    .setMessage(push.getText())
                    .setPositiveButton(R.string.push_dialog_look, (dialog, which) -> {
                        Intent intent = new Intent(top, MainActivity.class);
                        intent.putExtra("pushMsg", push);
                        top.startActivity(intent);
                    })
                    .setNegativeButton(R.string.push_dialog_close, null)
                    .show();
        });
    }

    /**
     * Answers on the main thread whether a pop-up may show over the current screen: only while
     * the app is in the foreground and the screen is not locked.
     */
    public static void checkShowTop(ShowTopCallback callback) {
        mainHandler.post(() -> callback.onChecked(Tools.isRunningForeground()
                && !ScreenUtils.isScreenLock(MyApplication.getInstance())));
    }
}

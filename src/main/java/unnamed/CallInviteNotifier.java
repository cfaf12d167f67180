/*
 * Turns an incoming call invitation into either a full-screen invite screen or a high-priority
 * notification. The three public show methods all funnel into showCallInviteInternal. It drops a
 * call already announced through the push channel, stores the call details in the shared static
 * callParams map, and then picks a path from foreground state, Android version, lock screen,
 * notification permission and phone maker. The full-screen path, launchCallInvite, builds an
 * Intent from that map, starts it, cancels the notification and clears the map. The notification
 * path leaves the map filled and points its tap at CallReceiver, so the details stay readable
 * through getCallParams.
 */
package unnamed;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import com.base.lib.logger.ILogger;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.ResourceHelper;
import com.base.lib.util.ScreenUtils;
import com.base.lib.util.StringUtils;
import com.basetools.CallHelper;
import com.core.lib.MyApplication;
import com.core.lib.db.RocketDatabase;
import com.core.lib.receiver.CallReceiver;
import com.core.lib.ui.activity.DatingPluginRouter;
import com.core.lib.ui.activity.DatingVipInviteActivity;
import com.core.lib.util.Tools;

import java.util.HashMap;
import java.util.Map;

public final class CallInviteNotifier {

    /**
     * Every call notification uses this one id, so a new invite replaces the previous notification
     * and cancelCallNotification removes whichever is showing.
     */
    public static int notificationId = 0x3db;

    public static void showCallInvite(long channelId, int channelType, long remoteUid, String remoteNickname, String remoteAvatar, int inviteCallType) {
        showCallInviteInternal(channelId, channelType, remoteUid, remoteNickname, remoteAvatar, inviteCallType, false, null);
    }

    /**
     * Passes channel id 0, which skips the duplicate-push check in showCallInviteInternal, and
     * carries the message id into the invite parameters.
     */
    public static void showCallInviteWithMsg(int channelType, long remoteUid, String remoteNickname, String remoteAvatar, int inviteCallType, String msgId) {
        showCallInviteInternal(0, channelType, remoteUid, remoteNickname, remoteAvatar, inviteCallType, false, msgId);
    }

    /**
     * In the shown code, silently only bypasses the duplicate-push check; its empty msgId is later
     * left out of the invite parameters by the StringUtils.isEmpty test.
     */
    public static void showCallInviteSilently(long channelId, int channelType, long remoteUid, String remoteNickname, String remoteAvatar, int inviteCallType) {
        showCallInviteInternal(channelId, channelType, remoteUid, remoteNickname, remoteAvatar, inviteCallType, true, "");
    }

    private static void showCallInviteInternal(long channelId, int channelType, long remoteUid, String remoteNickname, String remoteAvatar, int inviteCallType, boolean silently, String msgId) {
        if (ILogger.DEBUG) {
            ILogger.e("AlarmReceiverlbs- 来电的消息 -> ------all------------:" + channelId + "/" + channelType + "/" + remoteUid + "/" + remoteNickname + "/" + silently + "/callPushNotify= " + PreferencesTools.getInstance().getLong("callPushNotify", 0L));
        }
        // The callPushNotify preference holds the channel id of a call already delivered through
        // the maker's push channel, which the log calls a duplicate. Resetting it to 0 means only
        // the first matching invite is dropped; a later one for the same channel is shown.
        if (!silently && channelId > 0 && PreferencesTools.getInstance().getLong("callPushNotify", 0L) == channelId) {
            PreferencesTools.getInstance().putLong("callPushNotify", 0L);
            if (ILogger.DEBUG) {
                ILogger.e("AlarmReceiverlbs- 来电的消息 -> ------与厂商通道重复的呼叫------");
            }
            return;
        }

        // All seven keys are written on every call, overwriting any earlier invite still in the
        // map; buildCallIntent unboxes each of them and needs them present.
        getCallParams().put("roomId", channelId);
        getCallParams().put("roomType", channelType);
        getCallParams().put("remoteUid", remoteUid);
        getCallParams().put("remoteNickname", remoteNickname);
        getCallParams().put("remoteAvatar", remoteAvatar);
        getCallParams().put("inviteCallType", inviteCallType);
        getCallParams().put("msgId", msgId);
        if (ILogger.DEBUG) {
            ILogger.e("AlarmReceiverlbs- 来电的消息 -> ------isRunningForeground------------:" + Tools.isRunningForeground() + "/SDK_INT = " + Build.VERSION.SDK_INT + "/isVivo = " + RomUtils.isVivo() + "/isOppo = " + RomUtils.isOppo()
                    + "/isScreenLock = " + ScreenUtils.isScreenLock(MyApplication.getInstance()) + "/isOpenedNotifyPermission = " + isNotificationPermissionOpened());
        }
        // In the foreground the code falls through to the full-screen launch; in the background it
        // only gets there when none of the three branches below applies.
        if (!Tools.isRunningForeground()) {
            //后台时，按系统版本和机型改用通知栏提示
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                showCallNotification(remoteNickname);
                return;
            } else if ((ScreenUtils.isScreenLock(MyApplication.getInstance())
                    && isNotificationPermissionOpened()
                    && (RomUtils.isVivo() || RomUtils.isOppo()))) {
                showCallNotification(remoteNickname);
                return;
            } else if (RomUtils.isVivo() || RomUtils.isOppo()
                    && !PreferencesTools.getInstance().getBoolean("mainActivityOnDestroy", true)) {
                // This branch is reached because && binds tighter than ||: a vivo phone enters
                // whenever it gets here, while an oppo phone also needs mainActivityOnDestroy
                // stored as false (a missing value counts as true).
                ILogger.e("AlarmReceiverlbs- 来电的消息 -> ------oppo手机按home切到后台，延迟展示视频邀请------------：");
                showCallNotification(remoteNickname);
                return;
            }
        }

        //全屏显示
        launchCallInvite();
    }

    /**
     * Clearing the map last means a second call with no new invite finds it empty, builds no
     * Intent and only cancels the notification.
     */
    public static void launchCallInvite() {
        Intent intent = buildCallIntent();
        ILogger.e("AlarmReceiverlbs- 来电的消息 -> ------Intent------------：" + intent);
        if (intent != null) {
            MyApplication.getInstance().startActivity(intent);
        }
        cancelCallNotification();
        getCallParams().clear();
    }

    private static Map<String, Object> callParams;

    /**
     * The map is created on first use, with the null check repeated inside the lock on
     * RocketDatabase.class; after that it is only cleared, never replaced.
     */
    public static Map<String, Object> getCallParams() {
        if (callParams == null) {
            synchronized (RocketDatabase.class) {
                if (callParams == null) {
                    callParams = new HashMap<>();
                }
            }
        }
        return callParams;
    }

    private static Intent buildCallIntent() {
        // getCallParams never returns null, so only the empty-map case returns here, for example
        // after launchCallInvite has cleared it.
        if (getCallParams() == null || getCallParams().isEmpty()) return null;
        // The casts unbox the Long and Integer values boxed by showCallInviteInternal; a missing
        // key would make the unboxing throw NullPointerException.
        long roomId = (long) getCallParams().get("roomId");
        int roomType = (int) getCallParams().get("roomType");
        long remoteUid = (long) getCallParams().get("remoteUid");
        String remoteNickname = (String) getCallParams().get("remoteNickname");
        String remoteAvatar = (String) getCallParams().get("remoteAvatar");
        int inviteCallType = (int) getCallParams().get("inviteCallType");
        String msgId = (String) getCallParams().get("msgId");

        Intent inviteIntent = null;
        Map<String, String> inviteCallParams = new HashMap<>();
        if (!StringUtils.isEmpty(msgId)) {
            inviteCallParams.put("msgId", msgId);
        }
        inviteCallParams.put("remoteUid", remoteUid + "");
        // On the plugin path the router handles the invite itself and inviteIntent stays null, so
        // launchCallInvite starts no activity.
        if (MyApplication.getInstance().isUseVideoCallPlugin()) {
            // 视频相关业务走插件
            DatingPluginRouter.receivedNewCallInvite(roomId, roomType, remoteUid, remoteNickname, remoteAvatar, inviteCallType, inviteCallParams, null);
            if (ILogger.DEBUG)
                ILogger.i("AlarmReceiverlbs- 来电的消息 ----loadNew-----使用插件视频邀请拦截");
        } else {
            try {
                // 使用module依赖处理
                inviteIntent = CallHelper.createCallIntentForModule(MyApplication.getInstance(), roomId, roomType, remoteUid, remoteNickname, remoteAvatar, inviteCallType, inviteCallParams);
                if (ILogger.DEBUG)
                    ILogger.i("AlarmReceiverlbs- 来电的消息 -----loadNew----使用module依赖视频邀请拦截");
            } catch (Exception e) {
                e.printStackTrace();
                // 兜底视频邀请
                if (inviteCallType == 2) {
                    inviteIntent = new Intent();
                    DatingInviteParams params = new DatingInviteParams();
                    params.matchmakerAvatar = remoteAvatar;
                    params.matchmakerNickname = remoteNickname;
                    inviteIntent.setClass(MyApplication.getInstance(), DatingVipInviteActivity.class);
                    inviteIntent.putExtra("dateInviteParams", params);
                    // NEW_TASK is needed because the Intent is started from the application
                    // context rather than from an activity.
                    inviteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (ILogger.DEBUG)
                    ILogger.i("AlarmReceiverlbs- 来电的消息 -----loadNew----兜底视频邀请拦截 inviteType " + inviteCallType);
            }
        }
        return inviteIntent;
    }

    /**
     * 主动触发的电话通知栏
     */
    private static void showCallNotification(String nickname) {
        ILogger.e("AlarmReceiverlbs- 来电的消息 -> ------创建通知------------");
        NotificationManager notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder nb;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android O及以上需要渠道ID
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this on every notification keeps a single channel.
            String channelId = "callNotification";
            String channelName = "通话邀请消息";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(false);//禁用震动
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationManager.createNotificationChannel(notificationChannel);
            nb = new NotificationCompat.Builder(MyApplication.getInstance(), channelId);
        } else {
            // Before Android O there are no channels, so the builder gets a null channel id.
            nb = new NotificationCompat.Builder(MyApplication.getInstance(), (String) null);
        }

        Intent intent = new Intent(MyApplication.getInstance(), CallReceiver.class);
        intent.setAction("CALL_CLICK_ACTION");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every call
        // notification; Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE to be given.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MyApplication.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = nb.
                setSmallIcon(R.mipmap.ic_launcher).//小图标
                setContentTitle(ResourceHelper.format(MyApplication.getInstance(), R.string.call_name, nickname)).//标题
                        setContentText(ResourceHelper.getString(MyApplication.getInstance(), R.string.call_content)).//内容
                        setVibrate(new long[]{0, 20});//震动
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);//高优先级
        builder.setCategory(NotificationCompat.CATEGORY_CALL);

        builder.setAutoCancel(true).setContentIntent(pendingIntent);//点击后自动触发通知销毁
        // Building nb is the same as building builder, because NotificationCompat.Builder setters
        // return the builder itself.
        Notification notification = nb.build();//获取Notification
        notificationManager.notify(notificationId, notification);//弹出通知
        ILogger.e("AlarmReceiverlbs- 来电的消息 -> ------通知显示------------");
    }

    /**
     * 取消通知
     */
    public static void cancelCallNotification() {
        NotificationManager notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * 检测是否开启通知栏显示权限
     *
     * @return 是否打开
     */
    private static boolean isNotificationPermissionOpened() {
        try {
            // Before Android O no check is made and permission counts as granted; an exception
            // counts as not granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //android 8.0及以后版本
                NotificationManagerCompat manager = NotificationManagerCompat.from(MyApplication.getInstance());
                return manager.areNotificationsEnabled();
            } else {
                return true;
            }
        } catch (Exception e) {
            //如果捕获到异常
            e.printStackTrace();
        }
        return false;
    }
}

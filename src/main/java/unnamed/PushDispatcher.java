/*
 * Routes server push messages to the right in-app handler. dispatchPushJson parses JSON into a
 * Push and passes it to dispatchPush, which drops personal pushes addressed to another user, logs
 * a receive statistic, then switches on the push type. Depending on the type, a push pulls
 * messages, writes message-center rows on an IO thread, posts app events, shows dialogs,
 * notifications or activities, or is packed into an Intent for the dating or call plugin.
 * sendToPlugin delivers those Intents through a RePlugin binder and falls back to reflection on
 * the plugin's App class, using a class loader cached in MyApplication. isInDatingRoom and
 * isInCall query the same plugins in the same two steps, and their answers gate invites and call
 * pushes; the static lastPopupTime throttles dating invite windows.
 */
package unnamed;

import io.reactivex.Observable;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.base.lib.BaseApplication;
import com.base.lib.http.Api.ApiObserver;
import com.base.lib.http.rx.RxSchedulers;
import com.base.lib.http.rx.SimpleConsumer;
import com.base.lib.logger.ILogger;
import com.base.lib.util.EventUtils;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.ResourceHelper;
import com.base.lib.util.StringUtils;
import com.core.lib.MyApplication;
import com.core.lib.db.RocketDatabase;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.Message;
import com.core.lib.http.model.MsgBox;
import com.core.lib.http.model.Push;
import com.core.lib.http.model.Recommend;
import com.core.lib.http.model.Room;
import com.core.lib.http.model.request.RefuseVideoInviteRequest;
import com.core.lib.http.model.request.RoomGetRequest;
import com.core.lib.http.repository.RecommendRepository;
import com.core.lib.http.repository.RoomRepository;
import com.core.lib.receiver.AlarmReceiver;
import com.core.lib.ui.activity.DatingInviteActivity;
import com.core.lib.ui.activity.DatingPluginRouter;
import com.core.lib.ui.activity.DatingVipInviteActivity;
import com.core.lib.ui.activity.HomeInviteMsgActivity;
import com.core.lib.ui.activity.HostOnlineNotifyActivity;
import com.core.lib.ui.activity.MyDiamondActivity;
import com.core.lib.ui.activity.VipActivity;
import com.core.lib.ui.activity.WebViewActivity;
import com.core.lib.ui.fragment.ChatFragment;
import com.core.lib.util.LogMonitoringUtil;
import com.core.lib.util.Tools;
import com.qihoo360.replugin.RePlugin;
import com.soundcloud.android.crop.CropImageActivity;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 业务消息处理分发 pushManager
 *
 */
public final class PushDispatcher {
    /**
     * Shared instance. getInstance creates it on the first call and returns that same object on
     * every later call, so handlers reached through getInstance() and through this refer to one
     * object.
     */
    private static PushDispatcher instance;

    public static PushDispatcher getInstance() {
        if (instance == null) {
            instance = new PushDispatcher();
        }
        return instance;
    }

    /**
     * 解析推送消息
     *
     * @param pushJson
     */
    public final void dispatchPushJson(String pushJson) {
        // A null or empty payload is not parsed. It is only logged in debug builds, and nothing is
        // dispatched.
        if (!StringUtils.isEmpty(pushJson)) {
            // fastjson maps the JSON fields onto Push. The result is dispatched with
            // isOneToOneMessage false, so call pushes 33 to 40 arriving by this path only trigger
            // a message pull.
            Push push = JSON.parseObject(pushJson, Push.class);
            dispatchPush(push, false);
        } else {
            if (ILogger.DEBUG) {
                ILogger.e("AlarmReceiver 收到的推送内容为null");
            }
        }
    }

    /**
     * Handles one parsed push; a null push does nothing. Only types 33 to 40 read
     * isOneToOneMessage. Types not listed in the switch get the receive statistic and are
     * otherwise ignored.
     */
    public final void dispatchPush(Push push, boolean isOneToOneMessage) {
        if (ILogger.DEBUG) {
            ILogger.e("AlarmReceiver push " + push + ", isOnToOnmessage " + isOneToOneMessage);
        }
        if (push != null) {
            // A push that is neither group-wide nor tied to a room (roomId 0) is personal, and it
            // is kept only when its recvUserId equals the stored currentUserId. Example: stored id
            // 100 and recvUserId 200 return here, before the statistic and before any handling.
            // With no stored user the default 0 matches only pushes whose recvUserId is 0.
            if (!push.isGroupPush() && push.getRoomId() == 0) {// 不是全站消息，也不是频道消息，
                // 即该消息是推给与该用户相关的
                long currentUserId = PreferencesTools.getInstance().getLong("currentUserId", 0L);
                if (currentUserId != push.getRecvUserId()) {
                    // 根据指定的userId 来接收当前推送的消息
                    if (ILogger.DEBUG) {
                        ILogger.e("AlarmReceiver 收到了其用户的推送消息");
                    }
                    return;
                }
            }
            String recall = push.getRecall();
            if (!StringUtils.isEmpty(recall)){ // 统计推送收到的回调
                // The event name is the recall value plus a suffix: a recall of "promo" logs
                // "promo_receive". An empty recall logs nothing.
                String event = recall + "_receive";
                LogMonitoringUtil.getInstance().onEvent(event);
            }

            switch (push.getType()) {
                case 1:
                case 2:
                case 3:
                    // A message that arrives in the foreground rings the notification sound.
                    if (Tools.isRunningForeground()) {
                        PlaybackDispatcher.enqueueRequest(new PlaybackDispatcher.QueuedItem(1, null,
                                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)));
                    }
                    // Each type 1 to 3 push pulls messages, in the foreground and in the
                    // background alike; only the sound depends on the foreground check.
                    AlarmReceiver.pullMessages(0L);
                    break;
                case 4:
                    // Types 4 and 25 both open the dating invite flow. Type 4 passes role -1,
                    // which showDatingInviteRoom leaves out of the plugin Intent because only
                    // positive roles are added; type 25 passes role 2.
                    showDatingInviteRoom(push.getRoomId(), -1);
                    break;
                case 25:
                    showDatingInviteRoom(push.getRoomId(), 2);
                    break;
                case 7: // 好友申请
                case 18:
                    HashMap<String, String> apply = push.getExt();
                    // Without an ext map, types 7 and 18 do nothing: no count, no ChatFragment
                    // call and no event.
                    if (apply != null) {
                        final String userId = apply.get("userId");
                        final String nickName = apply.get("nickName");
                        final String icon = apply.get("icon");

                        // Type 7 records a pending friend application; type 18 reports a finished
                        // one to ChatFragment with icon, nickname and id. Both post the same
                        // addFriendPush event, and the event carries the type so listeners can
                        // tell the two cases apart.
                        if (push.getType() == 7) {
                            MyApplication.getInstance().setApplyFriendCount(userId, nickName);
                        } else {
                            ChatFragment.onApplyFriendSuccess(icon, nickName, userId);
                        }
                        EventUtils.getInstance().postEvent("addFriendPush",
                                new AddFriendPushEvent(push.getType(), userId, nickName));

                    }

                    break;
                case 5: // 喜欢我
                    HashMap<String, String> likeMe = push.getExt();
                    if (likeMe != null) {
                        // The liker's row (extendType 22, listed by PraiseMeActivity) and the fixed
                        // "like me" entry (sender id 1, item type 1) of the message center.
                        Observable.just("").compose(RxSchedulers.applyIO()).subscribe(new SimpleConsumer() {
                            @Override
                            public final void accept(Object object) {
                                RocketDatabase database = MyApplication.getInstance().getDatabase();
                                // If the database is not ready yet, the like is dropped: neither
                                // row is written.
                                if (database == null) {
                                    return;
                                }
                                MsgBox liker = new MsgBox();
                                // Long.parseLong needs a numeric userId in ext; pushTime goes into
                                // setSendTime unchanged, as a string.
                                liker.setSendUserId(Long.parseLong(likeMe.get("userId")));
                                liker.setSendUserName(likeMe.get("nickName"));
                                liker.setSendUserIcon(likeMe.get("icon"));
                                liker.setSendTime(likeMe.get("pushTime"));
                                liker.setContent(push.getText());
                                liker.setExtendType(22);
                                liker.setCount(1);
                                database.msgBoxDao().insert(liker);
                                // The fixed entry's count is read before the new entry is
                                // inserted: a stored count of 4 gives 5, and no stored entry gives
                                // 1.
                                MsgBox old = database.msgBoxDao().getMsgBox(1L);
                                MsgBox box = new MsgBox();
                                box.setSendUserName(MyApplication.getInstance().getString(R.string.str_msg_like_me));
                                box.setSendUserId(1L);
                                box.setItemType(1);
                                box.setSendTime(likeMe.get("pushTime"));
                                box.setContent(push.getText());
                                box.setCount(old == null ? 1 : old.getCount() + 1);
                                database.msgBoxDao().insert(box);
                            }
                        });
                    }
                    break;
                case 6: // 谁看过我
                    HashMap<String, String> seeMe = push.getExt();
                    if (seeMe != null) {
                        final String userId = seeMe.get("userId");
                        final String nickName = seeMe.get("nickName");
                        final String pushTime = seeMe.get("pushTime");
                        Observable.just("").compose(RxSchedulers.applyIO()).subscribe(new SimpleConsumer() {
                            @Override
                            public final void accept(Object object) {
                                // setSeeMeCount runs on the IO thread and returns a map, and the
                                // map's size becomes the count of the fixed "see me" entry (sender
                                // id 3, item type 3). Example: a map with 3 entries gives a count
                                // of 3.
                                final HashMap<String, String> fans = MyApplication.getInstance()
                                        .setSeeMeCount(userId, nickName);
                                MsgBox msgBox = new MsgBox();
                                msgBox.setSendUserName(MyApplication.getInstance().getString(
                                        R.string.str_see_me));
                                msgBox.setSendUserId(3L);
                                msgBox.setItemType(3);
                                msgBox.setSendTime(pushTime);
                                msgBox.setContent(push.getText());
                                msgBox.setCount(fans.size());
                                // 插入到数据 显示在消息中心
                                RocketDatabase database = MyApplication.getInstance().getDatabase();
                                // Without a database only the row is skipped; the seeMePush event
                                // and the foreground dialog still follow.
                                if (database != null) {
                                    database.msgBoxDao().insert(msgBox);
                                }

                                EventUtils.getInstance().postEvent("seeMePush",
                                        new SeeMePushEvent(userId, nickName));
                                // The dialog is shown only in the foreground. When the second
                                // foreground check inside the format also holds, the logged event
                                // is "showPushDialog_1_6".
                                if (Tools.isRunningForeground()) {
                                    try {
                                        String event = ResourceHelper.format("showPushDialog_%1$s_%2$s",
                                                Tools.isRunningForeground() ? 1 : 2, 6);
                                        LogMonitoringUtil.getInstance().onEvent(event);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    AlarmReceiver.showPushDialog(push);
                                }
                            }
                        });
                    }
                    break;
                case 11:// 公聊消息，转发给相亲插件
                case 12:
                case 44:
                    // Types 11, 12 and 44 share one plugin Intent of type 2. Type 11 maps to
                    // messageType 0, 12 to 1 and 44 to 3; enterRoom is true only for 12. Example:
                    // type 44 gives messageType 3 and enterRoom false.
                    Intent publicTalk = new Intent();
                    HashMap<String, String> ext = push.getExt();
                    publicTalk.putExtra("type", 2);
                    int publicMessageType = 0;
                    if (12 == push.getType()) {
                        publicMessageType = 1;
                    } else if (44 == push.getType()) {
                        publicMessageType = 3;
                    }
                    publicTalk.putExtra("messageType", publicMessageType);
                    publicTalk.putExtra("enterRoom",
                            push.getType() == 12);
                    publicTalk.putExtra("roomId", push.getRoomId());
                    publicTalk.putExtra("content", push.getText());
                    // Without ext only type, messageType, enterRoom, roomId and content are sent.
                    // With ext, each listed key is copied as a string, and a missing key puts a
                    // null string.
                    if (ext != null) {
                        publicTalk.putExtra("userId", ext.get("userId"));
                        publicTalk.putExtra("nickname", ext.get("nickName"));
                        publicTalk.putExtra("avatar", ext.get("icon"));
                        publicTalk.putExtra("toUserNickname", ext.get("remoteUsernickName"));
                        publicTalk.putExtra("toUserId", ext.get("toUserId"));
                        publicTalk.putExtra("count", ext.get("giftCount"));
                        publicTalk.putExtra("giftId", ext.get("giftId"));
                        publicTalk.putExtra("lockUserId", ext.get("lockUserId"));
                        publicTalk.putExtra("lockUserName", ext.get("lockUserName"));
                        publicTalk.putExtra("guardUserId", ext.get("guardUserId"));
                        publicTalk.putExtra("guardUserName", ext.get("guardUserName"));
                        publicTalk.putExtra("prizesType", ext.get("prizesType"));
                        publicTalk.putExtra("prizesMsg", ext.get("prizesMsg"));
                        // hostType, isRoomManage and isVip become Integer extras only when present
                        // and non-empty, so absent keys leave those extras unset. A non-numeric
                        // value makes Integer.valueOf throw NumberFormatException, which leaves
                        // dispatchPush.
                        String hostType = ext.get("hostType");
                        if (!TextUtils.isEmpty(hostType)) {
                            publicTalk.putExtra("hostType", Integer.valueOf(hostType));
                        }
                        String isRoomManage = ext.get("isRoomManage");
                        if (!TextUtils.isEmpty(isRoomManage)) {
                            publicTalk.putExtra("isRoomManage", Integer.valueOf(isRoomManage));
                        }
                        String isVip = ext.get("isVip");
                        if (!TextUtils.isEmpty(isVip)) {
                            publicTalk.putExtra("isVip", Integer.valueOf(isVip));
                        }
                    }
                    // Type 0 targets the dating plugin; when that plugin is not available,
                    // sendToPlugin returns and the Intent is dropped.
                    sendToPlugin(publicTalk, 0);
                    break;
                case 10:
                    // Type 10 becomes plugin Intent type 3. Here isVip is always set, with 0 when
                    // the ext value is empty or missing.
                    Intent changeHost = new Intent();
                    ext = push.getExt();
                    changeHost.putExtra("type", 3);
                    changeHost.putExtra("roomId", push.getRoomId());
                    changeHost.putExtra("content", push.getText());
                    if (ext != null) {
                        changeHost.putExtra("userId", ext.get("userId"));
                        changeHost.putExtra("nickname", ext.get("nickName"));
                        changeHost.putExtra("avatar", ext.get("icon"));
                        changeHost.putExtra("isVip", TextUtils.isEmpty(ext.get("isVip")) ? 0
                                : Integer.valueOf(ext.get("isVip")));
                    }
                    sendToPlugin(changeHost, 0);
                    break;
                case 17:
                    // Type 17 becomes plugin Intent type 4 with messageType fixed at 2. It carries
                    // the same ext fields as types 11, 12 and 44, minus the two prize keys.
                    Intent global = new Intent();
                    ext = push.getExt();
                    global.putExtra("type", 4);
                    global.putExtra("messageType", 2);
                    global.putExtra("roomId", push.getRoomId());
                    global.putExtra("content", push.getText());
                    if (ext != null) {
                        global.putExtra("userId", ext.get("userId"));
                        global.putExtra("nickname", ext.get("nickName"));
                        global.putExtra("avatar", ext.get("icon"));
                        global.putExtra("toUserNickname", ext.get("remoteUsernickName"));
                        global.putExtra("toUserId", ext.get("toUserId"));
                        global.putExtra("count", ext.get("giftCount"));
                        global.putExtra("giftId", ext.get("giftId"));
                        global.putExtra("lockUserId", ext.get("lockUserId"));
                        global.putExtra("lockUserName", ext.get("lockUserName"));
                        global.putExtra("guardUserId", ext.get("guardUserId"));
                        global.putExtra("guardUserName", ext.get("guardUserName"));
                        String hostType = ext.get("hostType");
                        if (!TextUtils.isEmpty(hostType)) {
                            global.putExtra("hostType", Integer.valueOf(hostType));
                        }
                        String isRoomManage = ext.get("isRoomManage");
                        if (!TextUtils.isEmpty(isRoomManage)) {
                            global.putExtra("isRoomManage", Integer.valueOf(isRoomManage));
                        }
                        String isVip = ext.get("isVip");
                        if (!TextUtils.isEmpty(isVip)) {
                            global.putExtra("isVip", Integer.valueOf(isVip));
                        }
                    }
                    sendToPlugin(global, 0);
                    break;
                case 16: // 被踢出房间
                    // Type 16 becomes plugin Intent type 8. The userId extra is a long taken from
                    // recvUserId, not from ext, yet it and kickedReason are only set when ext
                    // exists.
                    Intent kick = new Intent();
                    ext = push.getExt();
                    kick.putExtra("type", 8);
                    kick.putExtra("roomId", push.getRoomId());
                    kick.putExtra("pushFrom", 1);
                    if (ext != null) {
                        kick.putExtra("userId", push.getRecvUserId());
                        kick.putExtra("kickedReason", ext.get("extReason"));
                    }
                    sendToPlugin(kick, 0);
                    break;
                case 19:
                case 20:
                case 21:
                case 24:
                    try {
                        // Types 19 to 21 and 24 always show the push dialog. The event name ends
                        // in 1 for the foreground or 2 for the background, then the type: a
                        // background type 21 logs "showPushDialog_2_21". A logging failure does
                        // not stop the dialog.
                        String event = ResourceHelper.format("showPushDialog_%1$s_%2$s",
                                Tools.isRunningForeground() ? 1 : 2, push.getType());
                        LogMonitoringUtil.getInstance().onEvent(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AlarmReceiver.showPushDialog(push);
                    break;
                case 22:
                    // Type 22 becomes plugin Intent type 5 with both participants. The male
                    // nickname comes from the plain nickName key, and isVip falls back to 0 when
                    // empty.
                    Intent imageChatVip = new Intent();
                    ext = push.getExt();
                    imageChatVip.putExtra("type", 5);
                    imageChatVip.putExtra("roomId", push.getRoomId());
                    if (ext != null) {
                        imageChatVip.putExtra("femaleUid", ext.get("femaleUid"));
                        imageChatVip.putExtra("maleUid", ext.get("maleUid"));
                        imageChatVip.putExtra("femaleAvatar", ext.get("femaleAvatar"));
                        imageChatVip.putExtra("maleAvatar", ext.get("maleAvatar"));
                        imageChatVip.putExtra("femaleNickname", ext.get("femaleNickname"));
                        imageChatVip.putExtra("maleNickname", ext.get("nickName"));
                        imageChatVip.putExtra("isVip", TextUtils.isEmpty(ext.get("isVip")) ? 0
                                : Integer.valueOf(ext.get("isVip")));
                    }
                    sendToPlugin(imageChatVip, 0);
                    break;
                case 23:// lbs 消息
                    // This is an ordinary system broadcast with the whole Push as an extra, so any
                    // receiver registered for this action gets it, and not only receivers inside
                    // this process.
                    Intent lbsIntent = new Intent("com.core.lbs.windowInfo");
                    lbsIntent.putExtra("pushMsg", push);
                    MyApplication.getInstance().sendBroadcast(lbsIntent);

                    // A system notification is shown only when the app is in the background and
                    // the user is neither in a dating room nor in a call. It is posted to the main
                    // looper, so it runs on the main thread.
                    if (!Tools.isRunningForeground() && !getInstance().isInDatingRoom() && !getInstance().isInCall()) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (ILogger.DEBUG) {
                                    ILogger.i("AlarmReceiver lbs-后台未锁屏消息,展示系统通知样式:" + push.getType());
                                }
                                PushNotificationHelper.showNotification(push);
                                handler.removeCallbacks(this);
                            }
                        });
                    }
                    // Separately from the notification, checkShowTop decides through its callback
                    // whether to open HomeInviteMsgActivity; showHomeInviteMsg returns at once
                    // when the answer is false.
                    AlarmReceiver.checkShowTop(isShowTop -> showHomeInviteMsg(push, isShowTop));
                    break;
                case 26:
                    HashMap<String, String> map = push.getExt();
                    // Type 26 updates the dynamic counter from userId and icon and logs the dialog
                    // event. In the background it shows the push dialog; in the foreground it
                    // posts newDynamicPush instead. Without ext, none of this happens.
                    if (map != null) {
                        final String userId = map.get("userId");
                        final String nickName = map.get("nickName");
                        final String icon = map.get("icon");
                        MyApplication.getInstance().setDynamicCount(userId, icon);
                        try {
                            String event = ResourceHelper.format("showPushDialog_%1$s_%2$s",
                                    Tools.isRunningForeground() ? 1 : 2, push.getType());
                            LogMonitoringUtil.getInstance().onEvent(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!Tools.isRunningForeground()) {
                            AlarmReceiver.showPushDialog(push);
                        } else {
                            EventUtils.getInstance().postEvent("newDynamicPush",
                                    new NewDynamicEvent(userId, nickName, icon));
                        }
                    }
                    break;
                case 27:
                    // Type 27 ignores the push body and asks the server for a recommended user.
                    pushRecommendUser();
                    break;
                case 28:// 开始视频通话邀请
                    // Call pushes 28 to 32 are handled only when the nearby anchor module status
                    // is exactly 1; otherwise they are ignored without a pull.
                    if (isNearbyAnchorModuleOpen()) {
                        HashMap<String, String> inviter = push.getExt();
                        if (inviter != null) {
                            final String userId = inviter.get("userId");
                            final String nickName = inviter.get("nickName");
                            final String icon = inviter.get("icon");

                            if (!TextUtils.isEmpty(userId)) {
                                // While the user is in a dating room, the invite is refused
                                // through the server and nothing is shown; otherwise the router
                                // shows it. Long.valueOf needs a numeric userId.
                                if (isInDatingRoom()) {
                                    refuseVideoInvite(Long.valueOf(userId));
                                    ILogger.e("当前用户在相亲房间内，视频邀请自动挂断...");
                                } else {
                                    DatingPluginRouter.receivedVideoCallInvite(push.getRoomId(),
                                            Long.valueOf(userId), nickName, icon, null);
                                }
                            }
                        }
                    }
                    break;
                case 29:// 对方拒接视频
                    if (isNearbyAnchorModuleOpen()) {
                        // Types 29, 30 and 31 become dating plugin Intents of types 9, 10 and 11,
                        // built the same way by sendPushIntentWithType.
                        sendPushIntentWithType(push, 9);
                        ILogger.e("对方拒接视频通知...");
                    }
                    break;
                case 30:// 对方忙碌中拒接视频
                    if (isNearbyAnchorModuleOpen()) {
                        sendPushIntentWithType(push, 10);
                        ILogger.e("对方忙碌中视频拒接通知...");
                    }
                    break;
                case 31:// 取消呼叫通话视频
                    if (isNearbyAnchorModuleOpen()) {
                        sendPushIntentWithType(push, 11);
                        ILogger.e("呼叫方取消视频呼叫通知...");
                    }
                    break;
                case 32:// 系统视频通话邀请
                    if (isNearbyAnchorModuleOpen()) {
                        HashMap<String, String> inviter = push.getExt();
                        if (inviter != null) {
                            final String userId = inviter.get("userId");
                            final String nickName = inviter.get("nickName");
                            final String icon = inviter.get("icon");

                            if (!TextUtils.isEmpty(userId)) {
                                // Unlike type 28, a system invite that arrives during a dating
                                // room is only logged; no refusal request is sent.
                                if (isInDatingRoom()) {
                                    ILogger.e("当前用户在相亲房间内，视频邀请自动挂断...");
                                } else {
                                    DatingPluginRouter.receivedSystemVideoCallInvite(push.getRoomId(),
                                            Long.valueOf(userId), nickName, icon, null);
                                }
                            }
                        }
                    }
                    break;
                case 33:
                    // The call pushes 33–40 are acted on only when delivered through the
                    // one-to-one message path (isOneToOneMessage true). Any other delivery only
                    // triggers a message pull and returns, so the same invite is handled once,
                    // from the pulled message.
                    if (!isOneToOneMessage) {
                        AlarmReceiver.pullMessages(0L);
                        ILogger.e("AlarmReceiver 收到1V1视频通话邀请... isOnToOnmessage = false");

                        return;
                    } else if (isNearbyAnchorModuleOpen()) {
                        // On the one-to-one path, types 33 and 34 show a video (8) or voice (9)
                        // invite with source 1, and types 38 and 39 show the same with source 2.
                        // All four go through the one-minute age check in showInviteFromPush.
                        showInviteFromPush(8, push, 1);
                        ILogger.e("AlarmReceiver 收到1V1视频通话邀请...");
                    }
                    break;
                case 34:
                    if (!isOneToOneMessage) {
                        AlarmReceiver.pullMessages(0L);
                        ILogger.e("AlarmReceiver 收到1V1语音通话邀请... isOnToOnmessage = false");
                        return;
                    } else if (isNearbyAnchorModuleOpen()) {
                        showInviteFromPush(9, push, 1);
                        ILogger.e("AlarmReceiver 收到1V1语音通话邀请...");
                    }
                    break;
                case 35:
                    if (!isOneToOneMessage) {
                        AlarmReceiver.pullMessages(0L);
                        ILogger.e("AlarmReceiver 呼叫方取消视频呼叫通知... isOnToOnmessage = false");

                        return;
                    } else if (isNearbyAnchorModuleOpen()) {
                        // Types 35, 36 and 37 forward to the call channel as plugin types 14, 15
                        // and 16 through sendPushToPlugin.
                        sendPushToPlugin(push, 14);
                        ILogger.e("AlarmReceiver 呼叫方取消视频呼叫通知...");
                    }
                    break;
                case 36:
                    if (!isOneToOneMessage) {
                        AlarmReceiver.pullMessages(0L);
                        ILogger.e("AlarmReceiver 对方拒接视频通知... isOnToOnmessage = false");

                        return;
                    } else if (isNearbyAnchorModuleOpen()) {
                        sendPushToPlugin(push, 15);
                        ILogger.e("AlarmReceiver 对方拒接视频通知...");
                    }
                    break;
                case 37:
                    if (!isOneToOneMessage) {
                        AlarmReceiver.pullMessages(0L);
                        ILogger.e("AlarmReceiver 对方忙碌中视频拒接通知... isOnToOnmessage = false");
                        return;
                    } else if (isNearbyAnchorModuleOpen()) {
                        sendPushToPlugin(push, 16);
                        ILogger.e("AlarmReceiver 对方忙碌中视频拒接通知...");
                    }
                    break;
                case 38:
                    if (!isOneToOneMessage) {
                        AlarmReceiver.pullMessages(0L);
                        ILogger.e("AlarmReceiver 收到系统策略1V1视频通话邀请... isOnToOnmessage = false");

                        return;
                    } else if (isNearbyAnchorModuleOpen()) {
                        showInviteFromPush(8, push, 2);
                        ILogger.e("AlarmReceiver 收到系统策略1V1视频通话邀请...");
                    }
                    break;
                case 39:
                    if (!isOneToOneMessage) {
                        AlarmReceiver.pullMessages(0L);
                        ILogger.e("AlarmReceiver 收到系统策略1V1语音通话邀请... isOnToOnmessage = false");

                        return;
                    } else if (isNearbyAnchorModuleOpen()) {
                        showInviteFromPush(9, push, 2);
                        ILogger.e("AlarmReceiver 收到系统策略1V1语音通话邀请...");
                    }
                    break;
                case 40:// 收到礼物通知

                    if (!isOneToOneMessage) {
                        AlarmReceiver.pullMessages(0L);
                        ILogger.e("AlarmReceiver 收到礼物通知并且拉信... isOnToOnmessage = false");
                        return;
                    } else {
                        // On the one-to-one path, type 40 builds a gift Intent of plugin type 19
                        // with sender, receiver, gift and count fields. isVip is added only when
                        // present.
                        Intent giftIntent = new Intent();
                        ext = push.getExt();
                        giftIntent.putExtra("type", 19);
                        giftIntent.putExtra("roomId", push.getRoomId());
                        giftIntent.putExtra("content", push.getText());
                        if (ext != null) {
                            giftIntent.putExtra("userId", ext.get("userId"));
                            giftIntent.putExtra("nickname", ext.get("nickName"));
                            giftIntent.putExtra("avatar", ext.get("icon"));
                            giftIntent.putExtra("toUserNickname", ext.get("remoteUsernickName"));
                            giftIntent.putExtra("toUserId", ext.get("toUserId"));
                            giftIntent.putExtra("count", ext.get("giftCount"));
                            giftIntent.putExtra("giftId", ext.get("giftId"));
                            String isVip = ext.get("isVip");
                            if (!TextUtils.isEmpty(isVip)) {
                                giftIntent.putExtra("isVip", Integer.valueOf(isVip));
                            }
                        }

                        // - 1对1视频
                        if (MyApplication.getInstance().isUseVideoCallPlugin()) {
                            // When the video call plugin is in use, the Intent goes through
                            // sendToPlugin type 1. Otherwise the same Intent gets the PUSH action
                            // and is delivered within this process by LocalBroadcastManager.
                            sendToPlugin(giftIntent, 1);
                        } else {
                            giftIntent.setAction("com.juzhionline.call.action.PUSH");
                            LocalBroadcastManager.getInstance(MyApplication.getInstance())
                                    .sendBroadcast(giftIntent);
                        }
                    }
                    break;
                case 41:// 评论新动态
                case 42:// 点赞
                    HashMap<String, String> mapNew = push.getExt();
                    // Types 41 and 42 update the comment-or-praise counter and post
                    // newCommentOrPraisePush. Unlike type 26, no dialog is shown here; only the
                    // event name is logged.
                    if (mapNew != null) {
                        final String userId = mapNew.get("userId");
                        final String icon = mapNew.get("icon");
                        MyApplication.getInstance().setDynamicCommentOrPraiseCount(userId, icon);
                        try {
                            String event = ResourceHelper.format("showPushDialog_%1$s_%2$s",
                                    Tools.isRunningForeground() ? 1 : 2, push.getType());
                            LogMonitoringUtil.getInstance().onEvent(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EventUtils.getInstance().postEvent("newCommentOrPraisePush",
                                new CommentOrPraiseEvent());
                    }
                    break;
                case 43:
                    Intent specialUserIntent = new Intent();
                    HashMap<String, String> extSpecial = push.getExt();
                    // Type 43 becomes dating plugin Intent type 12 with pushFrom 1. The icon value
                    // is sent twice, as icon and as avatar.
                    specialUserIntent.putExtra("type", 12);
                    specialUserIntent.putExtra("roomId", push.getRoomId());
                    specialUserIntent.putExtra("content", push.getText());
                    specialUserIntent.putExtra("pushFrom", 1);
                    if (extSpecial != null) {
                        specialUserIntent.putExtra("icon", extSpecial.get("icon"));
                        specialUserIntent.putExtra("userId", extSpecial.get("userId"));
                        specialUserIntent.putExtra("nickname", extSpecial.get("nickName"));
                        specialUserIntent.putExtra("avatar", extSpecial.get("icon"));
                        specialUserIntent.putExtra("toUserNickname", extSpecial.get("remoteUsernickName"));
                        specialUserIntent.putExtra("toUserId", extSpecial.get("toUserId"));
                        specialUserIntent.putExtra("count", extSpecial.get("giftCount"));
                        specialUserIntent.putExtra("giftId", extSpecial.get("giftId"));
                        specialUserIntent.putExtra("lockUserId", extSpecial.get("lockUserId"));
                        specialUserIntent.putExtra("lockUserName", extSpecial.get("lockUserName"));
                        specialUserIntent.putExtra("guardUserId", extSpecial.get("guardUserId"));
                        specialUserIntent.putExtra("guardUserName", extSpecial.get("guardUserName"));

                        String hostType = extSpecial.get("hostType");
                        if (!TextUtils.isEmpty(hostType)) {
                            specialUserIntent.putExtra("hostType", Integer.valueOf(hostType));
                        }
                        String isRoomManage = extSpecial.get("isRoomManage");
                        if (!TextUtils.isEmpty(isRoomManage)) {
                            specialUserIntent.putExtra("isRoomManage", Integer.valueOf(isRoomManage));
                        }
                        String isVip = extSpecial.get("isVip");
                        if (!TextUtils.isEmpty(isVip)) {
                            specialUserIntent.putExtra("isVip", Integer.valueOf(isVip));
                        }
                    }
                    // sendToPlugin runs before setAction, so the URI sent over the binder carries
                    // no action. The same Intent object then gets the action and is reused for the
                    // local broadcast, but only when the user is not in a dating room.
                    sendToPlugin(specialUserIntent, 0);
                    // 不在相亲房间时，发送全局广播
                    if (!isInDatingRoom()) {
                        ILogger.d("Send GlobalChannelMessage->com.lib.receiver.action.GLOBAL_GONE_NOTICE");
                        specialUserIntent.setAction("com.lib.receiver.action.GLOBAL_GONE_NOTICE");
                        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(specialUserIntent);
                    }
                    break;
                case 45:// 主播上线
                    Intent lbsHostIntent = new Intent("com.core.lbs.windowInfo");
                    // Type 45 sends the same system broadcast as type 23. It has no background
                    // notification step: the only on-screen path is HostOnlineNotifyActivity,
                    // gated by checkShowTop.
                    lbsHostIntent.putExtra("pushMsg", push);
                    MyApplication.getInstance().sendBroadcast(lbsHostIntent);

                    AlarmReceiver.checkShowTop(isShowTop -> showHostOnlineNotify(push, isShowTop));
                    break;
            }
        }
    }

    /**
     * Opens HomeInviteMsgActivity one second later, only when isShowTop is true and msg is not
     * null. FLAG_ACTIVITY_NEW_TASK is required because the start uses the application context, not
     * an activity.
     */
    private void showHomeInviteMsg(Push msg, boolean isShowTop) {
        if (ILogger.DEBUG) {
            ILogger.i("AlarmReceiver lbs-前台未锁屏消息" + "isShowTop:" + isShowTop + ", " + (msg == null ? "" : msg.getType()));
        }
        if (!isShowTop || msg == null) {
            return;
        }
        final Intent mIntent = new Intent(MyApplication.getInstance(), HomeInviteMsgActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("pushMsg", msg);

        // The Handler is bound to the main looper, so the activity starts on the main thread
        // whichever thread delivered the checkShowTop callback.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyApplication.getInstance().startActivity(mIntent);
                handler.removeCallbacks(this);
            }
        }, 1000);
    }

    /**
     * Same flow as showHomeInviteMsg, but opens HostOnlineNotifyActivity with the push as pushMsg,
     * one second later on the main looper.
     */
    private void showHostOnlineNotify(Push msg, boolean isShowTop) {
        if (ILogger.DEBUG) {
            ILogger.i("AlarmReceiver lbs-收到主播上线前台未锁屏消息" + "isShowTop:" + isShowTop + ", " + (msg == null ? "" : msg.getType()));
        }
        if (!isShowTop || msg == null) {
            return;
        }
        final Intent notifyIntent = new Intent(MyApplication.getInstance(), HostOnlineNotifyActivity.class);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notifyIntent.putExtra("pushMsg", msg);

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyApplication.getInstance().startActivity(notifyIntent);
                handler.removeCallbacks(this);
            }
        }, 1000);
    }

    /**
     * msgType is 8 for video or 9 for voice; source is passed on unchanged (1 for types 33 and 34,
     * 2 for 38 and 39). A push without a Message skips the age check.
     */
    private void showInviteFromPush(int msgType, Push push, int source) {
        Message message = push.getMessage();
        if (message != null) {
            long date = Long.valueOf(message.getSendTime());
            // sendTime is parsed as epoch milliseconds, and invites older than 60 s are dropped.
            // Example: a message sent 61,000 ms ago returns here; one sent 59,000 ms ago goes on.
            // A non-numeric sendTime throws NumberFormatException.
            if ((System.currentTimeMillis() - date) > 60000L) {
                if (ILogger.DEBUG) {
                    ILogger.e("AlarmReceiver 通话消息大于一分钟不进行展示...");
                }
                return;
            }
        }
        HashMap<String, String> ext = push.getExt();
        if (ext != null) {
            final String userId = ext.get("userId");
            final String nickName = ext.get("nickName");
            final String icon = ext.get("icon");
            // Without ext or without a userId the invite is silently ignored, with no refusal
            // sent.
            if (TextUtils.isEmpty(userId))
                return;
            // In a dating room, or on a page isOnExcludedPage lists, the call is refused through
            // the server instead of shown.
            if (isInDatingRoom() || isOnExcludedPage()) {
                refuseCallInvite(Long.parseLong(userId));
                if (ILogger.DEBUG) {
                    ILogger.e("AlarmReceiver push 当前用户在相亲房间内或购买vip相关页面，视频邀请自动挂断...");
                }
            } else {
                if (ILogger.DEBUG) {
                    ILogger.e("AlarmReceiverlbs- 来电的消息 -> ------PushReceiverData----");
                }
                // The caller id is saved under the preference key closeDatingDialog just before
                // the invite is shown.
                PreferencesTools.getInstance()
                        .putLong("closeDatingDialog", Long.valueOf(userId));
                CallInviteNotifier.showCallInvite(push.getRoomId(), msgType, Long.valueOf(userId), nickName, icon, source);
            }
        }
    }

    /**
     * Builds a call-channel Intent from type, content, pushFrom 1 and the sender's id, nickname
     * and avatar; unlike the type 40 Intent it has no roomId. The destination choice is the same
     * as for gifts: the call plugin, or a local PUSH broadcast.
     */
    private static void sendPushToPlugin(Push push, int pluginType) {
        Intent pushIntent = new Intent();
        HashMap<String, String> ext = push.getExt();
        pushIntent.putExtra("type", pluginType);
        pushIntent.putExtra("content", push.getText());
        pushIntent.putExtra("pushFrom", 1);
        if (ext != null) {
            pushIntent.putExtra("userId", ext.get("userId"));
            pushIntent.putExtra("nickname", ext.get("nickName"));
            pushIntent.putExtra("avatar", ext.get("icon"));
        }

        // - 1对1视频
        if (MyApplication.getInstance().isUseVideoCallPlugin()) {
            sendToPlugin(pushIntent, 1);
        } else {
            pushIntent.setAction("com.juzhionline.call.action.PUSH");
            LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(pushIntent);
        }
    }

    private static boolean isNearbyAnchorModuleOpen() {
        // The module counts as open only for status 1; every other value closes the call pushes 28
        // to 39.
        return Tools.getConfig().getNearbyAnchorModuleStatus() == 1;
    }

    /**
     * Builds the same Intent shape as sendPushToPlugin but always sends it to the dating plugin
     * (type 0), never to the call plugin or the local broadcast.
     */
    private static void sendPushIntentWithType(Push push, int type) {
        Intent pushIntent = new Intent();
        HashMap<String, String> ext = push.getExt();
        pushIntent.putExtra("type", type);
        pushIntent.putExtra("content", push.getText());
        pushIntent.putExtra("pushFrom", 1);
        if (ext != null) {
            pushIntent.putExtra("userId", ext.get("userId"));
            pushIntent.putExtra("nickname", ext.get("nickName"));
            pushIntent.putExtra("avatar", ext.get("icon"));
        }
        sendToPlugin(pushIntent, 0);
    }

    private void refuseVideoInvite(long userId) {
        // The refusal is sent without waiting: both callbacks are empty, so a failed request
        // leaves no trace and is not retried. The second request argument, 1, is passed as is.
        RoomRepository.getInstance().refuseVideoInvite(new RefuseVideoInviteRequest(userId, 1), new ApiObserver() {
            @Override
            public void onErrorResolved(Throwable e, String msg) {

            }

            @Override
            public void onNext(Object result) {

            }
        });
    }

    private void refuseCallInvite(long id) {
        // Same request object as refuseVideoInvite but a different repository endpoint. It is used
        // by the one-to-one invites in showInviteFromPush; its result and errors are also ignored.
        RoomRepository.getInstance().refuseCallInvite(new RefuseVideoInviteRequest(id, 1), new ApiObserver() {
            @Override
            public void onNext(Object result) {

            }

            @Override
            public void onErrorResolved(Throwable e, String msg) {

            }
        });
    }

    /**
     * Time in ms when the last dating invite window was allowed. It is static, so it is shared
     * across instances and survives as long as the process. It starts at 0, so the first distance
     * is the whole current time, far beyond 30 s.
     */
    static long lastPopupTime;

    /**
     * Skips the invite entirely during a one-to-one call. Otherwise it fetches the room; an error
     * is ignored. Inside a dating room it forwards a type 1 Intent to the plugin. Outside, it
     * opens an invite activity, at most one per 30 s.
     */
    private void showDatingInviteRoom(long roomId, int userRole) {
        if (getInstance().isInCall()) {
            if (ILogger.DEBUG) {
                ILogger.i("AlarmReceiver inTheCall正在1v1通话不能展示相亲邀请： " );
            }
            return;
        }
        RoomRepository.getInstance().get(new RoomGetRequest(roomId), new ApiObserver<Room>() {
            @Override
            public void onErrorResolved(Throwable e, String msg) {
            }

            @Override
            public void onNext(Room room) {
                // The role is stored on the room so that params.userRole reads it back below; -1
                // from type 4 is stored here too.
                room.setUserRole(userRole);
                boolean inTheDatingRoom = PushDispatcher.this.isInDatingRoom();
                if (ILogger.DEBUG) {
                    ILogger.i("AlarmReceiver download inTheDatingRoom是否在相亲房间内： " + inTheDatingRoom);
                }
                if (inTheDatingRoom) {
                    Intent mSendIntent = new Intent();
                    mSendIntent.putExtra("type", 1);
                    BaseUserView hostInfo = room.getHost();
                    if (hostInfo != null) {
                        mSendIntent.putExtra("nickname", hostInfo.getNickName());
                    }
                    mSendIntent.putExtra("roomId", room.getRoomId());
                    // Only positive roles are sent, so type 4's -1 leaves userRole out while type
                    // 25's 2 is included.
                    if (userRole > 0) {
                        mSendIntent.putExtra("userRole", userRole);
                    }

                    sendToPlugin(mSendIntent, 0);
                } else {
                    BaseUserView boy = room.getHostBoy();
                    BaseUserView girl = room.getHostGirl();
                    BaseUserView hostInfo = room.getHost();

                    // Asks the plugin a second time. If the user entered a room between the two
                    // checks, the else branch forwards the invite to the plugin instead of opening
                    // a window.
                    boolean isOpenInviteWindow = !PushDispatcher.this.isInDatingRoom();
                    if (isOpenInviteWindow) {
                        // 30s 内只弹一次邀请窗
                        long currentTime = System.currentTimeMillis();
                        long distance = currentTime - lastPopupTime;
                        // Example: lastPopupTime 100,000 and now 115,000 give 15,000, so the
                        // window is suppressed and lastPopupTime stays. Now 131,000 gives 31,000,
                        // so the window opens and lastPopupTime becomes 131,000. A zero or
                        // negative distance counts as not recent.
                        boolean shownRecently = 0 < distance && distance < 30000;
                        if (!shownRecently) {
                            lastPopupTime = currentTime;
                        }
                        if (shownRecently) {
                            if (ILogger.DEBUG) {
                                ILogger.i("AlarmReceiver 邀请上麦30s只显示一个弹窗");
                            }
                            return;
                        }
                        DatingInviteParams params = new DatingInviteParams();
                        params.roomId = room.getRoomId();
                        params.roomType = room.getRoomType();
                        params.userRole = room.getUserRole();
                        params.roomName = room.getRoomName();
                        if (hostInfo != null) {
                            params.matchmakerNickname = hostInfo.getNickName();
                            params.matchmakerAvatar = hostInfo.getIconUrlMiddle();
                        }
                        // The guest is picked by the stored gender: 1 takes hostBoy, any other
                        // value takes hostGirl. If the picked guest is null, fillInviteParams
                        // leaves the guest fields unset.
                        if (boy != null || girl != null) {
                            boolean isBoy = PreferencesTools.getInstance().getInt("currentGender", 0) == 1;
                            if (isBoy) {
                                fillInviteParams(boy, params);
                            } else {
                                fillInviteParams(girl, params);
                            }
                        }
                        // The room name is wrapped as a topic: "Weekend" becomes "# Weekend #",
                        // and a null name yields "# null #".
                        params.topic = "# " + room.getRoomName() + " #";
                        // roomType 1 counts as VIP both for the subtitle and for choosing
                        // DatingVipInviteActivity below.
                        boolean isVip = room.getRoomType() == 1;
                        if (isVip) {
                            boolean isMale = PreferencesTools.getInstance().getInt("currentGender", 0) == 1;
                            // In VIP rooms only non-male users get a price line, with 20 used when
                            // the config is null. Male users leave subtitle null.
                            if (!isMale) {
                                params.subtitle = String.format(MyApplication.getInstance().getString(R.string.str_dating_price_format), String.valueOf(Tools.getConfig() != null ? Tools.getConfig().getMaleGuestDatingPricePer() : 20));
                            }
                        } else {
                            // Any room type other than 1 gets the common dating subtitle for every
                            // gender.
                            params.subtitle = MyApplication.getInstance().getString(R.string.str_com_dating);
                        }
                        final Intent intent;
                        if (room.getRoomType() == 1) {
                            intent = new Intent(MyApplication.getInstance(), DatingVipInviteActivity.class);
                        } else {
                            intent = new Intent(MyApplication.getInstance(), DatingInviteActivity.class);
                        }
                        intent.putExtra("dateInviteParams", params);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // new Handler() binds to the looper of the thread running onNext, and the
                        // activity starts 1000 ms later.
                        new Handler().postDelayed(() -> startAppActivity(intent), 1000L);
                    } else {
                        Intent mSendIntent = new Intent();
                        mSendIntent.putExtra("type", 1);
                        if (hostInfo != null) {
                            mSendIntent.putExtra("nickname", hostInfo.getNickName());
                        }
                        mSendIntent.putExtra("roomId", room.getRoomId());
                        if (userRole > 0) {
                            mSendIntent.putExtra("userRole", userRole);
                        }

                        sendToPlugin(mSendIntent, 0);
                    }
                }
            }
        });
    }

    /**
     * Starts from the application context, which is why each caller adds FLAG_ACTIVITY_NEW_TASK.
     */
    private static void startAppActivity(Intent intent) {
        MyApplication.getInstance().startActivity(intent);

    }

    /**
     * A null guest leaves params untouched. The description joins age and city: age 25 and city
     * Chengdu give "25岁 Chengdu", age 0 with an empty city gives "", and age 0 with Chengdu gives
     * "Chengdu".
     */
    private static void fillInviteParams(BaseUserView guest, DatingInviteParams params) {
        if (guest != null) {
            params.guestNickname = guest.getNickName();
            params.guestAvatar = guest.getIconUrlMiddle();
            StringBuilder detail = new StringBuilder();
            int age = guest.getAge();
            if (age > 0) {
                detail.append(age);
                detail.append("岁 ");
            }
            String city = guest.getCity();
            if (!StringUtils.isEmpty(city)) {
                detail.append(city);
            }
            params.guestDesc = detail.toString();
        }

    }

    /**
     * type 0 is the dating plugin and type 1 the call plugin; other values skip the availability
     * check and use the dating binder. The Intent is first sent as an intent URI string over the
     * binder; if there is no connection or a RemoteException occurs, it falls back to the plugin
     * App's static messenger(Intent) by reflection. The outcome is only logged.
     */
    public static void sendToPlugin(Intent intent, int type) {
        switch (type) {
            case 0:
                if (!Tools.isDatingPluginAvailable()) {
                    return;
                }
                break;
            case 1:
                if (!Tools.isCallPluginAvailable()) {
                    return;
                }
                break;
        }

        boolean isSend = false;
        try {
            // The binder takes a string, so the Intent travels in its URI form, and the plugin
            // side receives a string rather than the Intent object.
            String aidlUri = intent.toUri(Intent.URI_INTENT_SCHEME);
            if (type == 1) {
                CallPluginConnection callPluginConnection = getCallPluginConnection();
                if (callPluginConnection == null) {
                    isSend = false;
                } else {
                    callPluginConnection.sendMessage(aidlUri);
                    isSend = true;
                }
            } else {
                DatingPluginConnection datingPluginConnection = getDatingPluginConnection();
                if (datingPluginConnection == null) {
                    isSend = false;
                } else {
                    datingPluginConnection.sendMessage(aidlUri);
                    isSend = true;
                }
            }

        } catch (RemoteException e1) {
            if (ILogger.DEBUG) {
                e1.printStackTrace();
                ILogger.e(e1);
            }
            isSend = false;
        }
        // The fallback uses the cached plugin class loader. A type other than 0 or 1 leaves
        // pluginApp null and returns, so such Intents never reach reflection.
        if (!isSend) {
            // aidl 不可用时通过插件类加载器反射调用
            try {
                ClassLoader classLoader = getPluginClassLoader(type);
                if (null != classLoader) {
                    Class<?> pluginApp = null;
                    if (type == 0) {
                        pluginApp = classLoader.loadClass("com.juzhionline.liveblinddate.App");
                    } else if (type == 1) {
                        pluginApp = classLoader.loadClass("com.juzhionline.callplugin.App");
                    }
                    if (pluginApp == null) {
                        return;
                    }
                    Method method = pluginApp.getDeclaredMethod("messenger", Intent.class);
                    // The target is null, so messenger must be static; the Intent object itself is
                    // passed in this path, not its URI.
                    method.invoke(null, intent);
                    isSend = true;
                }
            } catch (Exception e) {
                if (ILogger.DEBUG) {
                    e.printStackTrace();
                    ILogger.e(e);
                }
            }
        }
        if (ILogger.DEBUG) {
            ILogger.e("AlarmReceiver aidl CallPluginConnection isSend " + isSend);
        }

    }

    // 是否在相亲房间内
    public synchronized boolean isInDatingRoom() {

        // Asks the dating plugin over the binder first. If that says false or fails, it asks
        // App.inTheDatingRoom() by reflection, and a true from either wins. When the plugin is not
        // available it returns false at once. It is synchronized on the instance, so concurrent
        // checks run one after another.
        boolean inRoom = false;
        if (Tools.isDatingPluginAvailable()) {
            try {
                DatingPluginConnection datingPluginConnection = getDatingPluginConnection();
                if (datingPluginConnection != null) {
                    inRoom = datingPluginConnection.inTheDatingRoom();
                }
            } catch (Exception e) {
                if (ILogger.DEBUG) {
                    e.printStackTrace();
                    ILogger.e(e);
                }
                inRoom = false;
            }
            if (!inRoom) {
                try {
                    ClassLoader classLoader = getPluginClassLoader(0);
                    if (null != classLoader) {
                        Class<?> application = classLoader
                                .loadClass("com.juzhionline.liveblinddate.App");
                        Method method = application.getDeclaredMethod("inTheDatingRoom");
                        // The result is unboxed; a null return throws inside the try and is
                        // caught, so the answer becomes false.
                        inRoom = (Boolean) method.invoke(null);
                    }
                } catch (Exception e) {
                    if (ILogger.DEBUG) {
                        e.printStackTrace();
                        ILogger.e(e);
                    }
                    inRoom = false;
                }
            }
            if (ILogger.DEBUG) {
                ILogger.i("AlarmReceiver aidl inTheDatingRoom isRoom " + inRoom);
            }
            return inRoom;
        } else {
            return false;
        }
    }

    // - classloader插件相关

    public static DatingPluginConnection getDatingPluginConnection() {

        // Looks up the binder named callPluginConnection in the dating plugin and wraps it as
        // DatingPluginConnection. A missing binder or any exception yields null, which
        // sendToPlugin and isInDatingRoom treat as "use reflection".
        DatingPluginConnection pluginConnection = null;
        try {
            IBinder iBinder = RePlugin.fetchBinder("datingPlugin", "callPluginConnection");
            if (ILogger.DEBUG) {
                ILogger.i("AlarmReceiver getPluginBinderConnection IBinder = " + iBinder);
            }
            if (iBinder != null) {
                pluginConnection = DatingPluginConnection.Stub.asInterface(iBinder);
            }
            if (pluginConnection == null) {
                if (ILogger.DEBUG) {
                    ILogger.i("AlarmReceiver download getPluginBinderConnection  视频插件未找到");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ILogger.DEBUG) {
            ILogger.i("AlarmReceiver download getPluginBinderConnection 插件connection " + pluginConnection);
        }

        return pluginConnection;
    }

    // - 是否在1V1通话中
    public synchronized boolean isInCall() {
        // Mirrors isInDatingRoom for the call plugin: binder inTheCall() first, then reflection on
        // App.inTheCall(); any failure counts as not in a call, and an unavailable plugin returns
        // false.
        boolean isCall = false;
        if (Tools.isCallPluginAvailable()) {
            try {
                CallPluginConnection pluginConnection = getCallPluginConnection();
                if (pluginConnection != null) {
                    isCall = pluginConnection.inTheCall();
                }
            } catch (Exception e) {
                if (ILogger.DEBUG) {
                    e.printStackTrace();
                    ILogger.e(e);
                }
                isCall = false;
            }
            if (!isCall) {
                try {
                    ClassLoader classLoader = getPluginClassLoader(1);
                    if (null != classLoader) {
                        Class<?> application = classLoader.loadClass("com.juzhionline.callplugin.App");
                        Method method = application.getDeclaredMethod("inTheCall");
                        isCall = (Boolean) method.invoke(null);
                    }

                } catch (Exception e) {
                    if (ILogger.DEBUG) {
                        e.printStackTrace();
                        ILogger.e(e);
                    }
                    isCall = false;
                }
            }
            if (ILogger.DEBUG) {
                ILogger.i("AlarmReceiver aidl inTheCall isCall " + isCall);
            }
            return isCall;
        } else {
            return false;
        }
    }

    /**
     * Looks up the binder callPluginConnection2 in the call plugin and wraps it. A missing binder
     * or an exception gives null, which sends callers to the reflection path.
     */
    private static CallPluginConnection getCallPluginConnection() {
        CallPluginConnection pluginConnection = null;
        try {
            IBinder iBinder = RePlugin.fetchBinder("callPlugin", "callPluginConnection2");
            if (ILogger.DEBUG) {
                ILogger.i("AlarmReceiver get1v1PluginBinderConnection IBinder = " + iBinder);
            }
            if (iBinder != null) {
                pluginConnection = CallPluginConnection.Stub.asInterface(iBinder);
            }
            if (pluginConnection == null) {
                if (ILogger.DEBUG) {
                    ILogger.i("AlarmReceiver download get1v1PluginBinderConnection 音视频通话插件未找到");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ILogger.DEBUG) {
            ILogger.i("AlarmReceiver download get1v1PluginBinderConnection 插件connection " + pluginConnection);
        }

        return pluginConnection;
    }

    /**
     * pluginType 1 selects the call plugin; every other value selects the dating plugin. A loader
     * already stored in MyApplication is reused; otherwise RePlugin.fetchClassLoader looks it up,
     * and a non-null result is stored for later calls. When nothing is found, null is returned and
     * callers skip reflection.
     */
    private static ClassLoader getPluginClassLoader(int pluginType) {

        ClassLoader classLoader = null;
        if (pluginType == 1) {
            classLoader = MyApplication.getInstance().getCallPluginClassLoader();
            try {
                if (null == classLoader) {
                    classLoader = RePlugin.fetchClassLoader("callPlugin");// 搜索插件
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null == classLoader) {
                if (ILogger.DEBUG) {
                    ILogger.i("AlarmReceiver download getCallPluginClassLoader 1v1插件没有找到");
                }
            } else {
                MyApplication.getInstance().setCallPluginClassLoader(classLoader);
            }

            if (ILogger.DEBUG) {
                ILogger.i("AlarmReceiver download getCallPluginClassLoader " + classLoader);
            }
        } else {
            classLoader = MyApplication.getInstance().getPluginClassLoader();
            try {
                if (null == classLoader) {
                    classLoader = RePlugin.fetchClassLoader("datingPlugin");// 搜索插件
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null == classLoader) {
                if (ILogger.DEBUG) {
                    ILogger.i("AlarmReceiver download getPluginClassLoader 视频插件没有找到");
                }
            } else {
                MyApplication.getInstance().setPluginClassLoader(classLoader);
            }

            if (ILogger.DEBUG) {
                ILogger.i("AlarmReceiver download getPluginClassLoader插件classLoader " + classLoader);
            }
        }
        return classLoader;
    }

    /**
     * 推荐主播
     */
    private void pushRecommendUser() {
        // The recommendation is cached under "recommend", and recommendPush is posted only when
        // the result has both a user and a room; incomplete results and errors are ignored.
        RecommendRepository.getInstance().recommendUser(new ApiObserver<Recommend>() {
            @Override
            public void onNext(Recommend recommend) {
                if (recommend != null && recommend.getUserBase() != null && recommend.getAppRoom() != null) {
                    CacheManager.get(BaseApplication.getInstance()).put("recommend", recommend);
                    EventUtils.getInstance().postEvent("recommendPush",
                            new RecommendPushEvent());
                }
            }

            @Override
            public void onErrorResolved(Throwable e, String msg) {

            }

        });
    }

    /**
     * Returns true when the payment widget is showing, or when the top activity of the first
     * running task is one of the crop, VIP, diamond or web view activities, contains "ActivityN",
     * or contains one of the listed package fragments. An empty task list or any other exception
     * is caught and yields false, as does an empty class name.
     */
    public static boolean isOnExcludedPage() {
        try {
            ActivityManager am = (ActivityManager) MyApplication.getInstance()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            String currentActivity = cn.getClassName();
            if (ILogger.DEBUG) {
                ILogger.e("getAppSatus currentActivity " + currentActivity);
            }
            if (StringUtils.isEmpty(currentActivity)) {
                return false;
            }
            boolean isPaymentPage = MyApplication.isPaymentWidgetShowing;
            if (isPaymentPage) {
                if (ILogger.DEBUG) {
                    ILogger.e("支付组件显示状态，来电自动忽略...");
                }
                return true;
            }
            return CropImageActivity.class.getName().equals(currentActivity)
                    || VipActivity.class.getName().equals(currentActivity)
                    || MyDiamondActivity.class.getName().equals(currentActivity)
                    || currentActivity.contains("ActivityN")
                    || currentActivity.indexOf("com.eg.android.AlipayGphone") >= 0
                    || currentActivity.indexOf("com.tencent.mm") >= 0
                    || currentActivity.indexOf("com.tencent.mm.plugin.wallet") >= 0
                    || WebViewActivity.class.getName().equals(currentActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}

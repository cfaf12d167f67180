package com.core.lib.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.base.lib.logger.ILogger;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.StringUtils;
import com.core.lib.MyApplication;
import com.core.lib.util.Tools;

import java.util.HashMap;
import java.util.Map;

import unnamed.DownloadPluginDialog;
import unnamed.R;
import unnamed.RelaunchAppDialog;
import unnamed.UpdateDialog;

/**
 * Opens the plugins' screens: dating rooms in the dating plugin, call invites in the call plugin,
 * chats in the app. A screen of a plugin that is not installed is not opened: the dating plugin's
 * download is offered, or the user is told the plugin is missing.
 */
public final class DatingPluginRouter {
    /** The plugins' entry screens, started under the plugin's name as the host addresses them. */
    static final String DATING_ROOM_ACTIVITY = "com.juzhionline.liveblinddate.DatingRoomActivity";
    static final String CALL_ACTIVITY = "com.juzhionline.callplugin.CallActivity";

    private DatingPluginRouter() {
    }

    /** Enters the exclusive (type 1) room roomId; isInvite when entering on an invite. */
    public static void enterExclusiveRoom(long roomId, Activity activity, boolean isInvite) {
        Intent intent = roomIntent(roomId, 1, null, 0, null);
        intent.putExtra("isInvite", isInvite);
        startInPlugin(activity, Tools.DATING_PLUGIN, intent, null);
    }

    public static void enterCommonRoom(long roomId, int roomType, String roomName, Activity activity, FragmentManager fragmentManager) {
        enterCommonRoom(roomId, roomType, roomName, 0, null, activity, fragmentManager);
    }

    public static void enterCommonRoom(long roomId, int roomType, String roomName, int role, Activity activity, FragmentManager fragmentManager) {
        enterCommonRoom(roomId, roomType, roomName, role, null, activity, fragmentManager);
    }

    /** Enters the common (type 2) or password (type 3, with password) room roomId in role. */
    public static void enterCommonRoom(long roomId, int roomType, String roomName, int role, String password, Activity activity, FragmentManager fragmentManager) {
        startInPlugin(activity, Tools.DATING_PLUGIN, roomIntent(roomId, roomType, roomName, role, password), fragmentManager);
    }

    /** Enters the multi-guest (type 4 to 6) room roomId in role. */
    public static void enterMultiRoom(long roomId, int roomType, String roomName, int role, Activity activity, FragmentManager fragmentManager) {
        startInPlugin(activity, Tools.DATING_PLUGIN, roomIntent(roomId, roomType, roomName, role, null), fragmentManager);
    }

    /** Opens the chat with user toUid (ChatActivity); from names the opener. */
    public static void openChat(String nickName, String icon, String toUid, String from) {
        Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
        intent.putExtra("from", "ChatActivity");
        intent.putExtra("chatFrom", from);
        intent.putExtra("toUid", toUid);
        intent.putExtra("nickName", nickName);
        intent.putExtra("icon", icon);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }

    /** Hands an incoming call invite to the call plugin's call screen. */
    public static void receivedNewCallInvite(long roomId, int roomType, long remoteUid, String nickName, String avatar,
                                             int inviteCallType, Map<String, String> params, Context context) {
        Intent intent = callIntent(roomId, remoteUid, nickName, avatar, "newCallInvite");
        intent.putExtra("roomType", roomType);
        intent.putExtra("inviteCallType", inviteCallType);
        intent.putExtra("params", params == null ? new HashMap<String, String>() : new HashMap<>(params));
        startInPlugin(context, Tools.CALL_PLUGIN, intent, null);
    }

    /** Hands a user's video call invite to the call plugin's call screen. */
    public static void receivedVideoCallInvite(long roomId, long userId, String nickName, String icon, Context context) {
        startInPlugin(context, Tools.CALL_PLUGIN, callIntent(roomId, userId, nickName, icon, "videoCallInvite"), null);
    }

    /** Hands a video call invite the system placed to the call plugin's call screen. */
    public static void receivedSystemVideoCallInvite(long roomId, long userId, String nickName, String icon, Context context) {
        startInPlugin(context, Tools.CALL_PLUGIN, callIntent(roomId, userId, nickName, icon, "systemVideoCallInvite"), null);
    }

    private static Intent roomIntent(long roomId, int roomType, String roomName, int role, String password) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(Tools.DATING_PLUGIN, DATING_ROOM_ACTIVITY));
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomType", roomType);
        intent.putExtra("roomName", roomName);
        intent.putExtra("role", role);
        intent.putExtra("password", password);
        return intent;
    }

    private static Intent callIntent(long roomId, long userId, String nickName, String avatar, String kind) {
        Intent intent = new Intent(kind);
        intent.setComponent(new ComponentName(Tools.CALL_PLUGIN, CALL_ACTIVITY));
        intent.putExtra("roomId", roomId);
        intent.putExtra("remoteUid", userId);
        intent.putExtra("nickname", nickName);
        intent.putExtra("avatar", avatar);
        return intent;
    }

    /**
     * Starts intent in the plugin when it is installed; with a fragment manager, an installed dating
     * plugin older than the stored server version first offers its update. Else, with a fragment
     * manager and a stored download URL of the dating plugin, offers its download; otherwise tells
     * the user it is missing.
     */
    private static void startInPlugin(Context context, String plugin, Intent intent, FragmentManager fragmentManager) {
        boolean installed = Tools.CALL_PLUGIN.equals(plugin) ? Tools.isCallPluginAvailable() : Tools.isDatingPluginAvailable();
        String pluginUrl = PreferencesTools.getInstance().getString("pluginUrl");
        int pluginVer = PreferencesTools.getInstance().getInt("pluginVer", 1);
        // An installed dating plugin older than the server's is offered the update first.
        if (installed && fragmentManager != null && Tools.DATING_PLUGIN.equals(plugin) && !StringUtils.isEmpty(pluginUrl)
                && Tools.getDatingPluginVer() > 0 && pluginVer > Tools.getDatingPluginVer()) {
            Context from = context;
            UpdateDialog update = UpdateDialog.newInstance();
            update.callback = new UpdateDialog.Callback() {
                @Override
                public void onConfirm() {
                    showDownload(pluginUrl, pluginVer, fragmentManager);
                }

                @Override
                public void onCancel() {
                    startInPlugin(from, plugin, intent, null);
                }
            };
            update.show(fragmentManager, "updatePlugin");
            return;
        }
        if (installed) {
            if (context == null) {
                context = MyApplication.getInstance();
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                if (ILogger.DEBUG) ILogger.e(e);
            }
        }
        if (fragmentManager != null && !StringUtils.isEmpty(pluginUrl)) {
            showDownload(pluginUrl, pluginVer, fragmentManager);
            return;
        }
        Tools.showToast(R.string.str_plugin_not_installed);
    }

    /** Downloads and installs the dating plugin; a replaced plugin asks for the app's relaunch. */
    private static void showDownload(String pluginUrl, int pluginVer, FragmentManager fragmentManager) {
        DownloadPluginDialog download = DownloadPluginDialog.newInstance(pluginUrl, pluginVer, 0);
        download.finishListener = isForceInstall -> {
            if (isForceInstall) {
                RelaunchAppDialog.newInstance().show(fragmentManager, "relaunchApp");
            }
        };
        download.show(fragmentManager, "downloadPlugin");
    }
}

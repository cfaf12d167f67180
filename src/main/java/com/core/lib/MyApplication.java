package com.core.lib;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;

import com.baidu.location.BDLocation;
import com.bun.miitmdid.core.MdidSdk;
import com.base.lib.BaseApplication;
import com.base.lib.logger.ILogger;
import com.base.lib.util.PreferencesTools;
import com.core.lib.db.RocketDatabase;
import com.core.lib.http.model.UserDetail;
import com.core.lib.util.Tools;
import com.tencent.bugly.crashreport.CrashReport;
import com.juzhionline.payment.PaymentManager;
import com.juzhionline.payment.net.RestClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AnalyticsDataManager;
import unnamed.AnalyticsInstanceImpl;
import unnamed.AndroidLogger;
import unnamed.CacheManager;
import unnamed.CrashLogCallback;
import unnamed.InstanceRegistry;
import unnamed.MiitIdListener;
import unnamed.ProcessUtils;
import unnamed.PayOrderService;

/**
 * The app: its database, the logged-in user, the unread counters the pushes update, the plugin
 * class loaders and the in-app overlay views (the room invite banner).
 */
public class MyApplication extends BaseApplication {

    /** True while a payment screen or dialog is showing. */
    public static boolean isPaymentWidgetShowing;

    /** The crash service's id of the app (a placeholder). */
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    private RocketDatabase database;
    private UserDetail currentUser;
    private ClassLoader pluginClassLoader;
    private ClassLoader callPluginClassLoader;
    private final MutableLiveData<String> updateAppUrl = new MutableLiveData<>();
    private BDLocation location;
    private int newMsgCount;
    /** Pending friend requests, "who saw me" visitors, new moments and comments/likes: user id to name or icon. */
    private final Map<String, String> applyFriends = Collections.synchronizedMap(new LinkedHashMap<>());
    private final HashMap<String, String> seeMe = new LinkedHashMap<>();
    private final Map<String, String> dynamics = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, String> commentsOrPraises = Collections.synchronizedMap(new LinkedHashMap<>());
    private boolean refreshVipNearbyAnchor;
    private boolean refreshVipRecommend;
    private boolean refreshVipStarAppearance;

    /** Receives the badge total: the unread messages. */
    public interface BadgeCountCallback {
        void onBadgeCount(int total);
    }

    public static MyApplication getInstance() {
        return (MyApplication) BaseApplication.getInstance();
    }

    /**
     * Starts crash reporting (uploads from the main process only; crashes also go to the
     * monitoring log), the default analytics instance, the OAID SDK and the payment SDK's order
     * creator.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        String processName = ProcessUtils.readCmdline(Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setUploadProcess(processName == null || processName.equals(getPackageName()));
        strategy.setCrashHandleCallback(new CrashLogCallback(ProcessUtils.InstanceHolder.instance));
        CrashReport.initCrashReport(this, BUGLY_APP_ID, ILogger.DEBUG, strategy);
        InstanceRegistry.getInstance().instances.put("_default_config_tag", new AnalyticsInstanceImpl(new AndroidLogger()));
        AnalyticsDataManager.init(this, null, processName);
        // The device's OAID is kept under "oaid".
        new MdidSdk().InitSdk(this, MiitIdListener.getInstance(oaid -> PreferencesTools.getInstance().putString("oaid", oaid)));
        // The payment SDK creates its orders through PayOrderService.
        PaymentManager.setPayOrderCreator(new PayOrderService(new RestClient()));
    }

    /** The app's database, opened on first use. */
    public synchronized RocketDatabase getDatabase() {
        if (database == null) {
            database = Room.databaseBuilder(this, RocketDatabase.class, "rocket.db").build();
        }
        return database;
    }

    public UserDetail getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserDetail currentUser) {
        this.currentUser = currentUser;
    }

    /** Same as clearUserCache(clearCaches, true). */
    public void clearUserCache(boolean clearCaches) {
        clearUserCache(clearCaches, true);
    }

    /**
     * Forgets the logged-in user: the user object, the stored user keys and the counters;
     * clearCaches also drops the user's cached config and recommendation, clearToken the token.
     */
    public void clearUserCache(boolean clearCaches, boolean clearToken) {
        currentUser = null;
        PreferencesTools tools = PreferencesTools.getInstance();
        tools.putLong("currentUserId", 0L);
        tools.putInt("currentGender", 0);
        tools.putBoolean("userIsVip", false);
        tools.putInt("diamondBalance", 0);
        if (clearToken) {
            tools.putString("token", "");
        }
        if (clearCaches) {
            CacheManager.getInstance(this).remove("config");
            CacheManager.getInstance(this).remove("recommend");
        }
        newMsgCount = 0;
        clearApplyFriendCount();
        synchronized (seeMe) {
            seeMe.clear();
        }
        dynamics.clear();
        commentsOrPraises.clear();
    }

    /** The install channel: the manifest's "CHANNEL_ID" meta-data, "" when it has none. */
    public String getChannelId() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL_ID") != null) {
                return String.valueOf(info.metaData.get("CHANNEL_ID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Video calls go through the call plugin when it is installed, else through the app's own call module. */
    public boolean isUseVideoCallPlugin() {
        return Tools.isCallPluginAvailable();
    }

    public ClassLoader getCallPluginClassLoader() {
        return callPluginClassLoader;
    }

    public void setCallPluginClassLoader(ClassLoader callPluginClassLoader) {
        this.callPluginClassLoader = callPluginClassLoader;
    }

    public ClassLoader getPluginClassLoader() {
        return pluginClassLoader;
    }

    public void setPluginClassLoader(ClassLoader pluginClassLoader) {
        this.pluginClassLoader = pluginClassLoader;
    }

    /** Where the newer app package can be downloaded ("" or null when none is pending). */
    public String getUpdateAppUrl() {
        return updateAppUrl.getValue();
    }

    /** The same URL, for a screen to offer it when it is set. */
    public LiveData<String> observeUpdateAppUrl() {
        return updateAppUrl;
    }

    /** Set on the main thread. */
    public void setUpdateAppUrl(String updateAppUrl) {
        this.updateAppUrl.setValue(updateAppUrl);
    }

    /** The device's last location fix. */
    public void setLocation(BDLocation location) {
        this.location = location;
    }

    public void setNewMsgCount(Integer count) {
        newMsgCount = count == null ? 0 : count;
    }

    /** Hands the badge total, the unread messages setNewMsgCount stored, to callback. */
    public void refreshBadgeCount(BadgeCountCallback callback) {
        callback.onBadgeCount(newMsgCount);
    }

    /** Records a pending friend request from userId. */
    public void setApplyFriendCount(String userId, String nickName) {
        applyFriends.put(userId, nickName);
    }

    public int getApplyFriendCount() {
        return applyFriends.size();
    }

    public void clearApplyFriendCount() {
        applyFriends.clear();
    }

    /** Records a visit from userId; returns the visitors so far (user id to nickname). */
    public HashMap<String, String> setSeeMeCount(String userId, String nickName) {
        synchronized (seeMe) {
            seeMe.put(userId, nickName);
            return new HashMap<>(seeMe);
        }
    }

    /** Records a new moment posted by userId. */
    public void setDynamicCount(String userId, String icon) {
        dynamics.put(userId, icon);
    }

    /** Records a comment on or a like of the user's moments by userId. */
    public void setDynamicCommentOrPraiseCount(String userId, String icon) {
        commentsOrPraises.put(userId, icon);
    }

    /** The nearby-anchor list must reload after a VIP change. */
    public void setRefreshVipNearbyAnchor(boolean refresh) {
        refreshVipNearbyAnchor = refresh;
    }

    public void setRefreshVipRecommend(boolean refresh) {
        refreshVipRecommend = refresh;
    }

    public boolean isRefreshVipRecommend() {
        return refreshVipRecommend;
    }

    public void setRefreshVipStarAppearance(boolean refresh) {
        refreshVipStarAppearance = refresh;
    }

    /** Shows an in-app overlay view (the room invite banner) of the current screen. */
    public void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /** Hides an in-app overlay view again. */
    public void hideView(View view) {
        view.setVisibility(View.GONE);
    }
}

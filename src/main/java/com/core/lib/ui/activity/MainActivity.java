package com.core.lib.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.base.lib.http.Api;
import com.base.lib.http.ModelBridge;
import com.base.lib.util.EventUtils;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.StringUtils;
import com.core.lib.MyApplication;
import com.core.lib.db.RocketDatabase;
import com.core.lib.http.model.Push;
import com.core.lib.http.model.Room;
import com.core.lib.http.repository.UserRepository;
import com.core.lib.receiver.AlarmReceiver;
import com.core.lib.ui.fragment.DatingFragment;
import com.core.lib.ui.fragment.MyFragment;
import com.core.lib.ui.fragment.PrivateMsgFragment;
import com.core.lib.ui.fragment.RecommendFragment;
import com.core.lib.util.Tools;
import com.igexin.sdk.PushManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import unnamed.AppUpdateDialog;
import unnamed.RunningForegroundEvent;
import unnamed.CheckLoginEvent;
import unnamed.CheckNotifyPermissionEvent;
import unnamed.CommentOrPraiseEvent;
import unnamed.DatingColorEvent;
import unnamed.SeeMeReadEvent;
import unnamed.FootPrintUserEvent;
import unnamed.RepeatLoginEvent;
import unnamed.LocationManager;
import unnamed.LoginViewModel;
import unnamed.MyBaseActivity;
import unnamed.NewDynamicEvent;
import unnamed.PasswordExitDialog;
import unnamed.PermissionRationaleDialog;
import unnamed.PhoneVerifyDialog;
import unnamed.PhoneVerifyEvent;
import unnamed.R;
import unnamed.AddFriendPushEvent;
import unnamed.TaskExecutors;
import unnamed.UpdateConfigEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: four tabs (recommend, dating, messages, mine) over their fragments, red dots
 * for new friend requests and moments, the new-message head menu and the in-app room invite
 * banner. Extra "from" "PrivateMsgFragment" or "ChatActivity" opens the message tab, extra
 * "pushMsg" what that push is about.
 */
public class MainActivity extends MyBaseActivity {
    static final int TAB_RECOMMEND = 0;
    static final int TAB_DATING = 1;
    static final int TAB_MESSAGE = 2;
    static final int TAB_MINE = 3;
    private static final int[] TAB_IDS = {R.id.tab_recommend, R.id.tab_dating, R.id.tab_message, R.id.tab_mine};
    private static final int[] TAB_TITLES = {R.string.str_tab_recommend, R.string.str_tab_dating, R.string.str_tab_message, R.string.str_tab_mine};
    private final Fragment[] tabs = {new RecommendFragment(), new DatingFragment(), new PrivateMsgFragment(), new MyFragment()};
    private LoginViewModel loginViewModel;
    private int currentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> selectTab(index));
        }
        String from = getIntent().getStringExtra("from");
        selectTab("PrivateMsgFragment".equals(from) || "ChatActivity".equals(from) ? TAB_MESSAGE : TAB_RECOMMEND);
        // The location fix is asked for once the coarse location is granted.
        AndPermission.with(this).runtime().permission(Permission.ACCESS_COARSE_LOCATION)
                .rationale(new PermissionRationaleDialog())
                .onGranted(permissions -> new LocationManager(MyApplication.getInstance()).startLocation())
                .start();
        // A newer app package the update check found is offered for download.
        MyApplication.getInstance().observeUpdateAppUrl().observe(this, updateAppUrl -> {
            if (!StringUtils.isEmpty(updateAppUrl) && getSupportFragmentManager().findFragmentByTag("appUpdate") == null) {
                AppUpdateDialog.newInstance(updateAppUrl).show(getSupportFragmentManager(), "appUpdate");
            }
        });
        openPush(getIntent());
        // MyBaseActivity starts the heartbeat for the other screens; this one starts it once signed in.
        if (!StringUtils.isEmpty(PreferencesTools.getInstance().getString("token"))) {
            AlarmReceiver.startAlarm();
        }
    }

    /** Back asks for the exit password; the right one closes the app. */
    @Override
    public void onBackPressed() {
        PasswordExitDialog dialog = new PasswordExitDialog();
        dialog.confirmListener = this::finishAffinity;
        dialog.show(getSupportFragmentManager(), "passwordExit");
    }

    /** Started again (it is the task's single main screen): a "from" message tab shows, a push opens. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String from = intent.getStringExtra("from");
        if ("PrivateMsgFragment".equals(from) || "ChatActivity".equals(from)) {
            selectTab(TAB_MESSAGE);
        }
        openPush(intent);
    }

    /** A push's "look" (extra "pushMsg"): who saw me opens its list, a new moment the moments. */
    private void openPush(Intent intent) {
        Push push = (Push) intent.getSerializableExtra("pushMsg");
        if (push == null) {
            return;
        }
        switch (push.getType()) {
            case 6:
                startActivity(new Intent(this, SeeMeActivity.class));
                break;
            case 26:
                startActivity(new Intent(this, DynamicActivity.class));
                break;
        }
    }

    /** The tabs show the new-message head menu. */
    @Override
    protected boolean shouldShowHeadMenu() {
        return true;
    }

    void selectTab(int index) {
        currentTab = index;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        ((TextView) findViewById(R.id.tv_main_title)).setText(TAB_TITLES[index]);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, tabs[index]).commitNow();
    }

    /** Tells the user when the app's notifications are switched off. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNotifyPermission(CheckNotifyPermissionEvent event) {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            Tools.showToast(R.string.str_notify_permission_tip);
        }
    }

    /** The tab bar takes the dating colour while the dating tab is shown, else its own. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDatingColorBottom(DatingColorEvent event) {
        findViewById(R.id.main_tab_bar).setBackgroundResource(
                currentTab == TAB_DATING ? R.color.dating_tab_bar_bg : R.color.main_tab_bar_bg);
    }

    /** The push heartbeat is 1 while the app is in the foreground, else 0 (as MyBaseActivity sets it). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void runningForeground(RunningForegroundEvent event) {
        PushManager.getInstance().setHeartbeatInterval(MyApplication.getInstance(), event.foreground ? 1 : 0);
    }

    /** The "who saw me" entry of the message centre is read: its count goes back to 0. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSeeMeRead(SeeMeReadEvent event) {
        RocketDatabase database = MyApplication.getInstance().getDatabase();
        if (database != null) {
            TaskExecutors.execute(() -> database.msgBoxDao().resetCountByUserId(3L));
        }
    }

    /** A friend request or acceptance: the message tab shows its dot while requests are pending. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushAddFriends(AddFriendPushEvent event) {
        findViewById(R.id.dot_message).setVisibility(
                MyApplication.getInstance().getApplyFriendCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** A new moment: the mine tab shows its dot. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushNewDynamicEvent(NewDynamicEvent event) {
        findViewById(R.id.dot_mine).setVisibility(View.VISIBLE);
    }

    /** A comment on or a like of the user's moments: the mine tab shows its dot. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushNewCommentOrPraisePushEvent(CommentOrPraiseEvent event) {
        findViewById(R.id.dot_mine).setVisibility(View.VISIBLE);
    }

    /** Loads the config again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateConfig(UpdateConfigEvent event) {
        UserRepository.getInstance().config(Tools.hasAlipay() ? 1 : 0);
    }

    /** This screen shows no footprint list, so there is nothing to refresh here. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshfootPrintUser(FootPrintUserEvent event) {
    }

    /** Asks the server whether the login still holds; a refused one is reported as a repeated login. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkLogin(CheckLoginEvent event) {
        if (loginViewModel == null) {
            loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
            loginViewModel.checkLogin().observe(this, result -> {
                if (result.code == 3 && result.exception instanceof Api.ApiException
                        && ((Api.ApiException) result.exception).code == ModelBridge.UNAUTHORIZED) {
                    int userId = (int) PreferencesTools.getInstance().getLong("currentUserId", 0L);
                    EventUtils.getInstance().postEvent("repeatLogin", new RepeatLoginEvent(userId));
                }
            });
        }
        loginViewModel.refresh();
    }

    /** A room invite shows the banner at the top, counting down, with the room entry. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appInsideInviteRemind(Room room) {
        View banner = findViewById(R.id.invite_top_layout);
        showRoomInvite(banner, room);
        showInviteRemind(banner);
    }

    /** Asks for the mobile number to be bound by SMS code. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPhoneVerify(PhoneVerifyEvent event) {
        PhoneVerifyDialog.newInstance().show(getSupportFragmentManager(), "phoneVerify");
    }
}

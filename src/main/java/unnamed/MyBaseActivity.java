/*
 * Base activity for the app's screens: it registers for push, checks local caches in the
 * background, reacts to EventBus events with dialogs, toasts or navigation, fills and animates
 * room-invite banners, and manages a head-menu strip added to the window's decor view. onCreate
 * defers push registration until after the first decor-view post, and that registration then
 * queues loadLocalCaches on TaskExecutors. Most event handlers act only when this activity's class
 * is the top of the running task, so other open screens that get the same event stay quiet.
 * Head-menu state (headMenus, headView, menuTextView, isHeadMenuTempHidden) is shared by
 * refreshHeadMenu, showHeadMenu, the switch-view callbacks and hideHeadMenu. The shared handler
 * carries countdowns and badge updates, and onDestroy clears it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.base.lib.logger.ILogger;
import com.base.lib.util.ActivityUtils;
import com.base.lib.util.BaseTools;
import com.base.lib.util.EventUtils;
import com.base.lib.util.ImgUtils;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.ResourceHelper;
import com.base.lib.util.StringUtils;
import com.base.lib.widget.roundedimageview.RoundedImageView;
import com.core.lib.MyApplication;
import com.core.lib.db.RocketDatabase;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.DictPayService;
import com.core.lib.http.model.HeadMenu;
import com.core.lib.http.model.Message;
import com.core.lib.http.model.Push;
import com.core.lib.http.model.Room;
import com.core.lib.http.model.response.GetUserAccountResponse;
import com.core.lib.http.repository.SysRepository;
import com.core.lib.http.repository.UserRepository;
import com.core.lib.receiver.AlarmReceiver;
import com.core.lib.service.PushIntentService;
import com.core.lib.ui.activity.DatingInviteActivity;
import com.core.lib.ui.activity.DatingPluginRouter;
import com.core.lib.ui.activity.DatingVipInviteActivity;
import com.core.lib.ui.activity.HomeInviteMsgActivity;
import com.core.lib.ui.activity.LoginActivity;
import com.core.lib.ui.activity.MainActivity;
import com.core.lib.ui.activity.PushWakeUpActivity;
import com.core.lib.ui.activity.Register2Activity;
import com.core.lib.ui.activity.SplashActivity;
import com.core.lib.ui.activity.UserDetailActivity;
import com.core.lib.ui.dialog.DialogManager;
import com.core.lib.ui.widget.SlantedTextView;
import com.core.lib.ui.widget.VerticalSwitchTextView;
import com.core.lib.util.LogMonitoringUtil;
import com.core.lib.util.Tools;
import com.igexin.sdk.PushManager;
import com.juzhionline.payment.PaymentManager;
import com.juzhionline.payment.callback.PaymentCallback;
import com.juzhionline.payment.constant.PayType;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses opt into the head menu by overriding shouldShowHeadMenu; back swipe is on by default,
 * and screenshot permission comes from remote config and cannot be overridden.
 */
public abstract class MyBaseActivity extends BaseActivity {
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread here. Everything posted on it is dropped in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Kept as a field so the same Runnable instance goes on the handler queue, where
     * removeCallbacksAndMessages in onDestroy can drop it before it runs.
     */
    private Runnable registerPushRunnable = this::registerPush;
    /**
     * Assigned only on the first unread-count request; the null check in refreshHeadMenu keeps it
     * to one observer per activity instance.
     */
    private LiveData<Integer> unreadCountLiveData = null;
    /**
     * Created lazily. Slot 0 is the entry replaced when showHeadMenu gets first == true; later
     * entries are appended and removed again once shown or clicked.
     */
    private ArrayList<HeadMenu> headMenus;
    private VerticalSwitchTextView menuTextView;
    /**
     * Inflated lazily by showHeadMenu and added to the decor view; hideHeadMenu sets it back to
     * null, so the next show inflates a new view.
     */
    protected View headView;
    /**
     * While true, showHeadMenu still refreshes the text but does not make headView visible; only
     * hideHeadMenu clears it.
     */
    protected boolean isHeadMenuTempHidden = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The decor view's post starts registration only after onCreate returns and the view's
        // queue runs. postRegisterPush then posts once more through handler, so a destroy before
        // that point still removes it.
        getWindow().getDecorView().post(this::postRegisterPush);
    }

    private void postRegisterPush() {
        handler.post(registerPushRunnable);
    }

    /**
     * Runs on the main thread in a fixed order: reflective activity registration, heartbeat
     * setting, SDK initialize, intent-service registration, debug diagnostics, the alarm check,
     * and finally the background cache check.
     */
    private void registerPush() {
        PushManageUtils pushManageUtils = PushManageUtils.getInstance();
        try {
            // getDeclaredMethod also finds non-public methods, and setAccessible allows the call.
            // Any exception here (method missing, access denied, invoke failure) is only printed,
            // and the rest of registration still runs.
            Method method = PushManager.class.getDeclaredMethod("registerPushActivity", Context.class, Class.class);
            method.setAccessible(true);
            method.invoke(PushManager.getInstance(), MyApplication.getInstance(), PushWakeUpActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Chooses 1 when Tools reports the app in the foreground and 0 otherwise; the value is
        // handed unchanged to the push SDK.
        int heartbeatInterval = Tools.isRunningForeground() ? 1 : 0;
        PushManager.getInstance().setHeartbeatInterval(MyApplication.getInstance(), heartbeatInterval);
        // The service class passed to initialize comes from the PushManageUtils singleton fetched
        // at the top of the method.
        PushManager.getInstance().initialize(MyApplication.getInstance(), pushManageUtils.pushServiceClass);
        PushManager.getInstance().registerPushIntentService(MyApplication.getInstance(), PushIntentService.class);
        if (ILogger.DEBUG) {
            ILogger.w("AlarmReceiver 手动心跳时间设定 = " + heartbeatInterval);

            // Debug-only diagnostics: the primary ABI and whether the native library file exists
            // in nativeLibraryDir. Before Lollipop, CPU_ABI2 is added only when non-empty, so
            // abis[0] is CPU_ABI there either way.
            String[] abis;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                abis = Build.SUPPORTED_ABIS;
            } else {
                if (TextUtils.isEmpty(Build.CPU_ABI2)) {
                    abis = new String[]{Build.CPU_ABI};
                } else {
                    abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
                }
            }
            ILogger.w("AlarmReceivercpu arch = " + abis[0]);

            File libgetui = new File(MyApplication.getInstance().getApplicationInfo().nativeLibraryDir + File.separator + "libgetuiext3.so");
            ILogger.e("AlarmReceiver libgetuiext3.so exist = " + libgetui.exists());
        }
        // The alarm starts only for screens outside the seven listed classes and only when a login
        // token is stored. For example, UserDetailActivity with a token starts it, while
        // MainActivity never starts it from here.
        if (!(this instanceof SplashActivity) && !(this instanceof LoginActivity) && !(this instanceof Register2Activity)
                && !(this instanceof DatingVipInviteActivity) && !(this instanceof DatingInviteActivity) && !(this instanceof HomeInviteMsgActivity)
                && !(this instanceof MainActivity) && !StringUtils.isEmpty(PreferencesTools.getInstance().getString("token"))) {
            AlarmReceiver.startAlarm();
            if (ILogger.DEBUG) ILogger.w("AlarmReceiver MyBaseActivity layzRun this " + this);
        }
        // The cache and preference reads and any repository reloads they trigger run on the
        // TaskExecutors thread, not the main thread.
        TaskExecutors.execute(this::loadLocalCaches);
    }

    /**
     * Static, so one window covers every instance of every subclass. It starts at 0, so the first
     * error of the process always shows: its gap is the whole current epoch time, far above 5000.
     */
    private static long lastNetErrorTime;

    private void loadLocalCaches() {
        // Process.setThreadPriority with one argument changes the calling executor thread, not the
        // main thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // The splash screen skips the plugin check. Elsewhere updatePackage is requested when
        // either the stored plugin URL is empty or the plugin version reads -1.
        if (!(this instanceof SplashActivity)) {
            int ver = Tools.getDatingPluginVer();
            String pluginUrl = PreferencesTools.getInstance().getString("pluginUrl");
            if (ILogger.DEBUG) ILogger.w("插件下载url " + pluginUrl + ", ver " + ver);
            if (StringUtils.isEmpty(pluginUrl) || ver == -1) {
                SysRepository.getInstance().updatePackage();
            }
        }
        // A missing dictionary cache clears the stored dictionaryLastTime before dictionary() is
        // requested, then schedules the WX registration. A failure in scheduling is only printed.
        if (CacheManager.getInstance(MyApplication.getInstance()).getCache("dictionary") == null) {
            PreferencesTools.getInstance().putString("dictionaryLastTime", "");
            SysRepository.getInstance().dictionary();
            try {
                // WxApiHelper posts the registration on the main looper, so this thread goes on.
                WxApiHelper.getInstance().scheduleRegister();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ILogger.DEBUG) ILogger.w("数据字段本地缓存失败，重新加载！！！");
        }
        // Config is reloaded only for a logged-in user (token stored) whose config cache is empty.
        // The argument is 1 when Tools.hasAlipay() is true, else 0.
        if (!StringUtils.isEmpty(PreferencesTools.getInstance().getString("token"))) {
            if (CacheManager.getInstance(MyApplication.getInstance()).getCacheValue("config") == null) {
                UserRepository.getInstance().config(Tools.hasAlipay() ? 1 : 0);
                if (ILogger.DEBUG) ILogger.w("ConfigResponse配置信息本地缓存失败，重新加载！！！");
            }
        }
    }

    /**
     * EventBus delivers on the main thread. Only the activity whose class matches the task's top
     * shows the offline dialog, so one event yields one dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void repeatLogin(RepeatLoginEvent event) {
        int userId = event.userId;
        if (ILogger.DEBUG)
            ILogger.w("网络出错请求重新登录：" + userId + ", this" + this + ", isCurrentActivityTop() " + isCurrentActivityTop());
        if (isCurrentActivityTop()) {
            UserOfflineDialog.newInstance().show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Acts only on the top screen. The user cache is cleared (argument false) before the register
     * screen starts, then this activity is finished, and then ActivityUtils finishes all but the
     * newest tracked activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startRegister(StartRegisterEvent event) {
        int userId = event.userId;
        if (ILogger.DEBUG)
            ILogger.w("用户不存在，跳转到注册：" + userId + ", this" + this + ", isCurrentActivityTop() " + isCurrentActivityTop());
        if (isCurrentActivityTop()) {
            MyApplication.getInstance().clearUserCache(false);
            startActivity(new Intent(this, Register2Activity.class));
            finish();
            ActivityUtils.finishAllActivitiesExceptNewest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkError(NetworkErrorEvent event) {
        long current = System.currentTimeMillis();
        long elapsed = current - lastNetErrorTime;
        // Shows at most one toast per 5 s window. Suppressed errors do not move the timestamp.
        // With errors at 0, 3000 and 6000 ms, the first and third show and the second does not. An
        // error in the same ms (another open screen's handler of the same post) is in the window;
        // a negative gap, as when the clock steps back, counts as a new window.
        boolean inSameWindow = 0 <= elapsed && elapsed < 5 * 1000;
        if (!inSameWindow) lastNetErrorTime = current;
        if (!inSameWindow) {
            Tools.showToast(event.message);
        }
    }

    /**
     * Same top-of-task gate as repeatLogin: only the matching screen shows the recommend dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recommendPush(RecommendPushEvent recommendPushEvent) {
        if (ILogger.DEBUG)
            ILogger.w("每日推荐用户, this" + this + ", isCurrentActivityTop() " + isCurrentActivityTop());
        if (isCurrentActivityTop()) {
            RecommendDialog.newInstance().show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Fills the invite banner inside topView from room. It returns early when topView is null, or
     * when the room has no host; in that case the background is already set and the event logged.
     * Room type 1 gets the VIP background and vipRoomInvite event; any other type gets the common
     * ones.
     */
    public final void showRoomInvite(View topView, Room room) {
        if (topView == null) return;
        RelativeLayout top_layout = topView.findViewById(R.id.invite_top_layout);
        if (room.getRoomType() == 1) {
            top_layout.setBackgroundResource(R.drawable.app_inside_invite_vip_shape_bg);
            LogMonitoringUtil.getInstance().onEvent("vipRoomInvite");
        } else {
            top_layout.setBackgroundResource(R.drawable.app_inside_invite_shape_bg);
            LogMonitoringUtil.getInstance().onEvent("roomInvite");
        }
        BaseUserView host = room.getHost();
        if (host == null) return;

        RoundedImageView iv_main_host_img = topView.findViewById(R.id.iv_main_host_img);
        // 主持人头像
        ImgUtils.load(MyBaseActivity.this, host.getIconUrlMiddle(), iv_main_host_img);
        TextView tv_main_host_name = topView.findViewById(R.id.tv_main_host_name);
        tv_main_host_name.setText(host.getNickName());

        SlantedTextView tv_verify_main_host = topView.findViewById(R.id.tv_verify_main_host);
        // Host gender 0 picks the boy certification string; any other value picks the default one.
        // The slanted view gets the text and is redrawn only when the string is non-empty.
        int resid = host.getGender() == 0 ? R.string.str_certified_matchmakert_boy : R.string.str_certified_matchmakert;
        String text = tv_verify_main_host.getResources().getString(resid);
        if (!TextUtils.isEmpty(text)) {
            tv_verify_main_host.text = text;
            tv_verify_main_host.postInvalidate();
        }
        TextView tv_invite_text = topView.findViewById(R.id.tv_invite_text);
        String invite = ResourceHelper.getString(context, R.string.dialog_message_blind_date_invite, host.getNickName());
        tv_invite_text.setText(invite);
        RoundedImageView iv_guest_host_img = topView.findViewById(R.id.iv_guest_host_img);
        TextView tv_guest_host_name = topView.findViewById(R.id.tv_guest_host_name);
        // The current user's gender comes from preferences, with 0 as the default. Value 1 shows
        // room.getHostBoy(); any other value shows room.getHostGirl(). A missing guest or icon URL
        // falls back to the matching placeholder drawable.
        int gender = PreferencesTools.getInstance().getInt("currentGender", 0);
        if (gender == 1) {//女生选嘉宾，显示男嘉宾的信息
            BaseUserView hostBoy = room.getHostBoy();
            if (hostBoy != null) {
                String iconUrlMiddle = hostBoy.getIconUrlMiddle();
                if (!StringUtils.isEmpty(iconUrlMiddle)) {
                    ImgUtils.load(MyBaseActivity.this, iconUrlMiddle, iv_guest_host_img);
                } else {
                    iv_guest_host_img.setImageResource(R.drawable.invite_not_boy_guest_icon);
                }
                // Label format is name, three spaces, then age with the 岁 suffix only if age > 0,
                // then city only if non-empty. For example, nickname A, age 28 and an empty city
                // give "A   28岁 ".
                StringBuilder stringBuilder = new StringBuilder(hostBoy.getNickName());
                stringBuilder.append("   ");
                int age = hostBoy.getAge();
                if (age > 0) {stringBuilder.append(age).append("岁 ");}
                String address = hostBoy.getCity();
                if (!StringUtils.isEmpty(address)) stringBuilder.append(address);
                tv_guest_host_name.setText(stringBuilder);
            } else {
                iv_guest_host_img.setImageResource(R.drawable.invite_not_boy_guest_icon);
            }
        } else {
            BaseUserView hostGirl = room.getHostGirl();
            if (hostGirl != null) {
                String iconUrlMiddle = hostGirl.getIconUrlMiddle();
                if (!StringUtils.isEmpty(iconUrlMiddle)) {
                    ImgUtils.load(MyBaseActivity.this, iconUrlMiddle, iv_guest_host_img);
                } else {
                    iv_guest_host_img.setImageResource(R.drawable.invite_not_girl_guest_icon);
                }
                StringBuilder stringBuilder = new StringBuilder(hostGirl.getNickName());
                stringBuilder.append("   ");
                int age = hostGirl.getAge();
                if (age > 0) {stringBuilder.append(age).append("岁 ");}
                String address = hostGirl.getCity();
                if (!StringUtils.isEmpty(address)) stringBuilder.append(address);
                tv_guest_host_name.setText(stringBuilder);
            } else {
                iv_guest_host_img.setImageResource(R.drawable.invite_not_girl_guest_icon);
            }
        }
        // Countdown: the label starts at 10. The tags hold the remaining count and room type so
        // the runnable reads them back from the button. Each second decrements it: after nine
        // ticks the label shows 1, and the tenth tick reaches 0 and stops without changing the
        // text, so 1 stays shown.
        Button btn_look = topView.findViewById(R.id.btn_look);
        if (room.getRoomType() == 1) {
            btn_look.setText(ResourceHelper.format(context, R.string.str_accept_format, "10"));
        } else {
            btn_look.setText(ResourceHelper.format(context, R.string.str_look_format, "10"));
        }
        btn_look.setTag(R.id.tab_index, 10);
        btn_look.setTag(R.id.tab_mode_obj, room.getRoomType());
        // Posted on the shared handler, so onDestroy removes any pending tick.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int index = (int) btn_look.getTag(R.id.tab_index);
                int mode = (int) btn_look.getTag(R.id.tab_mode_obj);
                --index;
                if (index > 0) {
                    btn_look.setTag(R.id.tab_index, index);
                    if (mode == 1) {
                        btn_look.setText(ResourceHelper.format(context, R.string.str_accept_format, String.valueOf(index)));
                    } else {
                        btn_look.setText(ResourceHelper.format(context, R.string.str_look_format, String.valueOf(index)));
                    }
                    handler.postDelayed(this, 1000);
                } else {
                    handler.removeCallbacks(this);
                }
            }
        }, 1000);

        // Room type 1 first logs acceptVipInvite. A male user (gender 0) must hold diamondBalance
        // at least equal to the config's maleGuestDatingPricePer, else the recharge dialog opens.
        // For example, balance 5 and price 10 show recharge. A female user enters directly. Types
        // 2 and 3 enter and then log. Types 4 to 6 hide the banner and then open the multi-person
        // room. Any other type does nothing.
        btn_look.setOnClickListener(v -> {
            if (room.getRoomType() == 1) {
                LogMonitoringUtil.getInstance().onEvent("acceptVipInvite");

                int gender1 = PreferencesTools.getInstance().getInt("currentGender", 0);
                if (gender1 == 0) {// 男生
                    int diamonds = PreferencesTools.getInstance().getInt("diamondBalance", 0);
                    if (diamonds >= Tools.getConfig().getMaleGuestDatingPricePer()) {
                        enterRoom(topView, room.getRoomId(), room.getRoomType(), room.getUserRole(), host.getNickName(), host.getIconUrlMiddle());
                    } else {
                        LogMonitoringUtil.getInstance().onEvent("vipRoomPayInterception");
                        DialogManager.showRechargeDialog(this, (dictPayService, payType, dialog) -> payService(dictPayService, payType, dialog));
                    }
                } else {
                    // 女生
                    enterRoom(topView, room.getRoomId(), room.getRoomType(), room.getUserRole(), host.getNickName(), host.getIconUrlMiddle());
                }
            } else if (room.getRoomType() == 2 || room.getRoomType() == 3) {
                enterRoom(topView, room.getRoomId(), room.getRoomType(), room.getUserRole(), host.getNickName(), host.getIconUrlMiddle());
                LogMonitoringUtil.getInstance().onEvent("acceptInvite");
            } else if (room.getRoomType() == 4 || room.getRoomType() == 5 || room.getRoomType() == 6) {
                //多人房邀请弹窗，点击进入房间之后需要移除弹窗
                MyApplication.getInstance().hideView(topView);

                DatingPluginRouter.enterMultiRoom(room.getRoomId(), room.getRoomType(), room.getRoomName(), room.getUserRole(), this, getSupportFragmentManager());

                LogMonitoringUtil.getInstance().onEvent("acceptInvite");
            }
        });
        // Tapping anywhere on the banner layout runs the same handler as the button.
        top_layout.setOnClickListener(v -> btn_look.performClick());
    }

    /**
     * Shows topView through MyApplication and animates it. In AnimatorSet, the two after() calls
     * both start at time 0: outAnimator moves the view from -80dp to 0 over 200 ms while the 10 s
     * delay runs. Once both finish, inAnimator moves it back to -80dp over 500 ms, and the end
     * hides the view.
     */
    public void showInviteRemind(final View topView) {
        if (topView == null) return;
        // 弹出提示窗
        ObjectAnimator inAnimator = ObjectAnimator.ofFloat(topView, "translationY", 0, -Tools.dp2px(80)).setDuration(500);
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(topView, "translationY", -Tools.dp2px(80), 0).setDuration(200);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(inAnimator).after(outAnimator).after(10 * 1000);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                MyApplication.getInstance().hideView(topView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                MyApplication.getInstance().hideView(topView);
            }
        });
        MyApplication.getInstance().showView(topView);
        animatorSet.start();
        // cancel() on an AnimatorSet reports onAnimationCancel and then onAnimationEnd, so one
        // close tap calls hideView three times in all.
        topView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            animatorSet.cancel();
            MyApplication.getInstance().hideView(topView);
        });
    }

    /**
     * Mode 3 asks for a password on the top activity, or on this one if none is tracked; the
     * banner is hidden only after a password is entered, in enterCommonRoom. Other modes enter at
     * once through the overload without a password and hide the banner right away.
     */
    private void enterRoom(View topView, long roomId, int mode, int role, String hostName, String hostImg) {
        if (mode == 3) {
            Activity topActivity = ActivityUtils.getTopActivity() != null ? ActivityUtils.getTopActivity() : this;
            DialogManager.showRoomPasswordDialog(topActivity, hostName, hostImg, passwd -> {
                enterCommonRoom(roomId, mode, role, topView, passwd);
            });
            ILogger.e("密码房context->" + getClass().getSimpleName());
        } else {
            DatingPluginRouter.enterCommonRoom(roomId, mode, null, role, this, getSupportFragmentManager());
            MyApplication.getInstance().hideView(topView);
        }
    }

    private void enterCommonRoom(long roomId, int mode, int role, View topView, String passwd) {
        DatingPluginRouter.enterCommonRoom(roomId, mode, null, role, passwd, this, getSupportFragmentManager());
        MyApplication.getInstance().hideView(topView);
    }

    /**
     * payType 0 selects ALIPAY and any other value selects WXPAY. A failure only shows the message
     * and leaves the dialog open; a cancel shows a toast and dismisses it, with dismiss errors
     * only printed.
     */
    protected void payService(DictPayService dictPayService, int payType, Dialog dialog) {
        PaymentManager.pay(this,
                payType == 0 ? PayType.ALIPAY : PayType.WXPAY,
                dictPayService.getServiceId(),
                new PaymentCallback() {
                    @Override
                    public void onPaymentSuccess() {
                        // On success, the stamp-count refresh event is posted before the account
                        // reload starts.
                        EventUtils.getInstance().postEvent("updateStampNum", new StampNumEvent());
                        // ViewModelProviders.of(this) returns the same view model for this
                        // activity, so each successful payment adds one more observer to the same
                        // LiveData until a code 2 or 3 result removes them.
                        PaymentViewModel paymentViewModel = ViewModelProviders.of(MyBaseActivity.this).get(PaymentViewModel.class);
                        paymentViewModel.load();
                        LiveData<ApiResult<GetUserAccountResponse>> payResult = paymentViewModel.getPayResult();
                        payResult.observe(MyBaseActivity.this, apiResult -> {
                            // Codes 2 and 3 both report success, close the dialog and stop this
                            // observer, so a later payment's reload does not report it again.
                            // Other codes leave it open. Dismiss errors are only printed.
                            switch (apiResult.code) {
                                case 2:
                                    payResult.removeObservers(MyBaseActivity.this);
                                    BaseTools.showToast(R.string.pay_success);
                                    if (dialog != null) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 3://获取余额失败
                                    payResult.removeObservers(MyBaseActivity.this);
                                    if (ILogger.DEBUG) ILogger.e("支付成功，但获取钻石数量失败");
                                    BaseTools.showToast(R.string.pay_success);
                                    if (dialog != null) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                            }
                        });
                    }

                    @Override
                    public void onPaymentFailure(int errorCode, String errorMsg) {
                        BaseTools.showToast(errorMsg);
                    }

                    @Override
                    public void onPaymentCancel() {
                        BaseTools.showToast(R.string.pay_cancel);
                        if (dialog != null) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Called before super while the window still exists. When destroy follows finish(),
        // isFinishing() is true, so hideHeadMenu skips detaching from the decor view and only
        // hides the view and drops its references.
        hideHeadMenu();
        super.onDestroy();
        // Drops every pending invite countdown, badge update and not-yet-run push registration
        // posted on the shared handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Ignored unless this class is the task's top. UserDetailActivity replaces the event's
     * position with a 25dp margin. A selected event with no menu starts watching the unread count
     * once; the margin is captured at that first call, and later positions do not reach that
     * observer. Any other event goes straight to showHeadMenu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHeadMenu(HeadMenuState state) {
        final boolean selected = state.selected;
        final HeadMenu menu = state.menu;
        int marginTop = state.position;
        if (!isCurrentActivityTop()) {
            if (ILogger.DEBUG) ILogger.e("headMenu isCurrentActivityTop 当前更新的内容不在栈顶");
            return;
        }
        if (ILogger.DEBUG) ILogger.e("headMenu currentActivity " + getClass().getName());
        if (UserDetailActivity.class.getName().equals(getClass().getName())) {
            marginTop = Tools.dp2px(25);
        }
        if (selected && menu == null) {
            RocketDatabase database = MyApplication.getInstance().getDatabase();
            if (database != null) {
                final MessageDao messageDao = database.messageDao();
                if (unreadCountLiveData == null) {
                    unreadCountLiveData = messageDao.observeUnreadCount();
                    final int top = marginTop;
                    unreadCountLiveData.observe(this, unreadCount -> {
                        onUnreadCountChanged(messageDao, top, unreadCount);
                    });
                }
            }
        } else {
            showHeadMenu(menu, selected);
        }
    }

    /**
     * Compares the class name of the top activity in the most recent task with this class name, so
     * any two instances of the same class both return true. Since Lollipop, getRunningTasks
     * reports only the caller's own tasks. A SecurityException yields false; other exceptions are
     * not caught.
     */
    private boolean isCurrentActivityTop() {
        try {
            ActivityManager activityManager = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            /* back stack -> top's activity name */
            String topActivityName = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
            if (ILogger.DEBUG)
                ILogger.e("headMenu topActivity " + topActivityName + ", this " + getClass().getName());
            if (getClass().getName().equals(topActivityName)) {
                return true;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores the new count on the application and, in debug builds, logs stored messages on a
     * background thread. It then asks for the badge total, which reaches showTabNewMsg.
     */
    private void onUnreadCountChanged(MessageDao messageDao, final int marginTop, Integer unreadCount) {
        MyApplication.getInstance().setNewMsgCount(unreadCount);
        if (ILogger.DEBUG) {
            TaskExecutors.execute(() -> logNewMessages(messageDao));
        }
        MyApplication.getInstance().refreshBadgeCount(total -> showTabNewMsg(marginTop, total));
    }

    /**
     * Reads every stored message synchronously, which is why the caller runs it through
     * TaskExecutors.
     */
    private static void logNewMessages(MessageDao messageDao) {
        List<Message> messages = messageDao.getAllMessages();
        if (!messages.isEmpty()) {
            for (Message message : messages) {
                ILogger.w("MyBaseActivity showTabNewMsg message: " + message);
            }
        }
    }

    /**
     * Posting to handler runs the head-menu update on the main looper whatever thread delivers the
     * total. The this in the log is the Runnable. A total above 0 replaces slot 0 with a type 1
     * entry, for example a total of 3 gives the format string filled with 3. A total of 0 hides
     * the menu.
     */
    private void showTabNewMsg(final int marginTop, final int total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ILogger.DEBUG)
                    ILogger.i(
                            "MyBaseActivity showTabNewMsg " +
                                    "total " + total +
                                    ", this " + this);
                if (total > 0) {
                    String content = ResourceHelper.format(
                            context, R.string.headmenu_new_msg_format, total);
                    HeadMenu headMenu = new HeadMenu(1, content);
                    headMenu.setViewMarginTop(marginTop);
                    showHeadMenu(headMenu, true);
                } else {
                    showHeadMenu(null, false);
                }
                handler.removeCallbacks(this);
            }
        });
    }

    /**
     * Only hides the view. It stays attached and headMenus keeps its entries, so a later
     * showHeadMenu refreshes the text but keeps the view hidden until hideHeadMenu clears the
     * flag.
     */
    public final void hideHeadMenuTemporarily() {
        if (headView != null) {
            isHeadMenuTempHidden = true;
            headView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false, so showHeadMenu returns at once for every screen that does not override this.
     */
    protected boolean shouldShowHeadMenu() {
        //Override this method
        return false;
    }

    /**
     * A null menu closes the strip whatever first is. With first, an empty list gets the menu at
     * 0; otherwise slot 0 is replaced. Without first, an empty list first gets a type 1 entry with
     * count 1, then the menu is appended. For example, an empty list plus M with first false gives
     * that count entry followed by M.
     */
    private void showHeadMenu(HeadMenu headMenu, boolean first) {
        if (!shouldShowHeadMenu()) {
            if (ILogger.DEBUG) ILogger.d(MyBaseActivity.this + " headMenu 不需要展示页眉");
            return;
        }
        if (headMenu == null) {
            if (ILogger.DEBUG) ILogger.d(MyBaseActivity.this + " headMenu 为空表示关闭页眉");
            hideHeadMenu();
            return;
        }
        if (headMenus == null) {
            headMenus = new ArrayList<>();
        }
        if (first) {
            if (headMenus.size() == 0) {
                headMenus.add(0, headMenu);
            } else {
                headMenus.set(0, headMenu);
            }
        } else {
            if (headMenus.size() == 0) {
                String content = ResourceHelper.format(
                        context, R.string.headmenu_new_msg_format, 1);
                HeadMenu menu = new HeadMenu(1, content);
                headMenus.add(menu);
            }
            headMenus.add(headMenu);
        }
        if (ILogger.DEBUG) ILogger.d(" listMenu.isEmpty " + headMenus.isEmpty() + ", headView " + headView + ", menuTextView " + menuTextView);
        if (headView == null) {
            headView = LayoutInflater.from(context).inflate(R.layout.headmenu_view_layout, null);
            headView.findViewById(R.id.btn_close).setOnClickListener(v -> {
                onHeadMenuClose(v);
            });
        }
        // A margin of -1 leaves the existing layout params untouched; any other value becomes the
        // main layout's top margin.
        final int topMargin = headMenu.getViewMarginTop();
        if (topMargin != -1) {
            RelativeLayout menuMainLayout = headView.findViewById(R.id.menu_main_layout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuMainLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = topMargin;
                menuMainLayout.setLayoutParams(layoutParams);
            }
        }
        // The callbacks are installed once per text view; because hideHeadMenu sets menuTextView
        // to null, a new view after re-inflation gets its own callbacks.
        if (menuTextView == null) {
            menuTextView = headView.findViewById(R.id.tv_menu_text);
            menuTextView.setCbInterface(new VerticalSwitchTextView.CbInterface() {
                @Override
                public void onShowNext(int index) {
                    if (headMenus != null) {
                        if (index == headMenus.size()) index = 0;
                        HeadMenu shownMenu = index == 0 ? headMenus.get(0) : headMenus.remove(index);
                        ILogger.i("showNext", "show index " + index + ", headMenu1 " + shownMenu);
                        if (index != 0 && menuTextView != null) {
                            ArrayList<String> textArr = new ArrayList<>();
                            for (HeadMenu menu : headMenus) {
                                if (menu != null) {textArr.add(menu.getContent());}
                            }
                            menuTextView.setTextContent(textArr);
                        }
                    }
                }

                @Override
                public void onItemClick(int index) {
                    if (headMenus != null && index < headMenus.size()) {
                        HeadMenu clickedMenu = index == 0 ? headMenus.get(0) : headMenus.remove(index);
                        if (clickedMenu != null) {
                            switch (clickedMenu.getType()) {
                                case 1:
                                    Intent chat = new Intent(context, MainActivity.class);
                                    chat.putExtra("from", "PrivateMsgFragment");
                                    startActivity(chat);
                                    break;
                                case 2:
                                    Intent intent = new Intent(context, MainActivity.class);
                                    Push pushMsg = new Push();
                                    pushMsg.setMessage(clickedMenu.getMessage());
                                    intent.putExtra("from", "ChatActivity");
                                    intent.putExtra("pushMsg", pushMsg);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    }
                }
            });
        }
        if (ILogger.DEBUG)
            ILogger.d(" listMenu.isEmpty " + headMenus.isEmpty());
        if (headMenus.isEmpty()) {
            return;
        }
        ArrayList<String> textArr = new ArrayList<>();
        for (HeadMenu menu : headMenus) {
            if (menu != null) { textArr.add(menu.getContent());}
        }
        menuTextView.setTextContent(textArr);
        if (ILogger.DEBUG)
            ILogger.d(MyBaseActivity.this + " headMenu isTempHide " + isHeadMenuTempHidden);
        // The text is updated either way; visibility follows the temporary-hide flag.
        if (!isHeadMenuTempHidden) {
            headView.setVisibility(View.VISIBLE);
        }
        // The view is added to the decor view only once, found by indexOfChild, and never while
        // the activity is finishing.
        if (!isFinishing()) {
            ViewGroup parent = (ViewGroup) getWindow().getDecorView();
            int index = parent.indexOfChild(headView);
            if (index == -1) {
                parent.addView(headView);
            }
        }
    }

    private void onHeadMenuClose(View v) {
        hideHeadMenu();
    }

    /**
     * Hides and detaches the view, clears the temporary-hide flag, and drops the view references.
     * headMenus is not cleared, so its entries reappear on the next show.
     */
    private void hideHeadMenu() {
        if (headView != null) {
            headView.setVisibility(View.GONE);
            isHeadMenuTempHidden = false;
            if (!isFinishing()) {
                ViewGroup parent = (ViewGroup) getWindow().getDecorView();
                int index = parent.indexOfChild(headView);
                if (index != -1) {
                    parent.removeView(headView);
                }
            }
            menuTextView = null;
            headView = null;
        }
    }

    /**
     * Back swipe stays on for every subclass that does not override this.
     */
    @Override
    public boolean isBackSwipeEnabled() {
        return true;
    }

    /**
     * Screenshots are allowed only when the remote config's getCreenshots() returns exactly 1;
     * subclasses cannot override this.
     */
    @Override
    public final boolean isScreenshotEnabled() {
        return Tools.getConfig().getCreenshots() == 1;
    }
}

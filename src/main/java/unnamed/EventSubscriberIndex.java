package unnamed;

import com.core.lib.http.model.DynamicScrollReceive;
import com.core.lib.http.model.Room;
import com.core.lib.http.model.UserDetail;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/** Maps each subscriber class to its event handler methods. */
public final class EventSubscriberIndex implements cgd {
    private static final Map<Class<?>, cgc> subscriptions = new HashMap<>();

    static {
        register(new cgb(com.core.lib.ui.activity.PayActivity.class, new cge[]{
                new cge("showVipPrivilegeDialog", VipPrivilegeEvent.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(com.core.lib.ui.activity.SeeMeActivity.class, new cge[]{
                new cge("seeMePush", CredentialPair.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(com.core.lib.ui.fragment.NearbyAnchorFragment.class, new cge[]{
                new cge("refreshDatingOrNearby", StringFlag.class, ThreadMode.MAIN, (byte) 0),
                new cge("refreshVipState", FlagHolder.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(com.core.lib.ui.activity.DatingVipInviteActivity.class, new cge[]{
                new cge("closeDialog", CloseDialogEvent.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(com.core.lib.ui.fragment.PrivateMsgFragment.class, new cge[]{
                new cge("setRead", TimeValue.class, ThreadMode.MAIN, (byte) 0),
                new cge("pushAddFriends", TaggedText.class, ThreadMode.MAIN, (byte) 0),
                new cge("enterDynamicActivity", EnterDynamicEvent.class, ThreadMode.MAIN, (byte) 0),
                new cge("pushNewCommentOrPraisePushEvent", CommentOrPraiseEvent.class, ThreadMode.MAIN, (byte) 0),
                new cge("pushNewDynamicEvent", NewDynamicEvent.class, ThreadMode.MAIN, (byte) 0),
                new cge("hideNotifyLayout", HideNotifyEvent.class, ThreadMode.MAIN, (byte) 0),
                new cge("refreshVipState", FlagHolder.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(com.core.lib.ui.fragment.MyFragment.class, new cge[]{
                new cge("updateUserInfo", UserDetail.class, ThreadMode.MAIN, (byte) 0),
                new cge("wxThirdLogin", TextHolder.class, ThreadMode.MAIN, (byte) 0),
                new cge("updateStampNum", StampNumEvent.class, ThreadMode.MAIN, (byte) 0),
                new cge("onScrollUp", ScrollUpEvent.class, ThreadMode.MAIN, (byte) 0),
                new cge("showUploadImg", UploadImgEvent.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(com.core.lib.ui.activity.PraiseMeActivity.class, new cge[]{
                new cge("clickPraise", TaggedStrings.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(MyBaseActivity.class, new cge[]{
                new cge("repeatLogin", IntHolder.class, ThreadMode.MAIN, (byte) 0),
                new cge("startRegister", CounterHolder.class, ThreadMode.MAIN, (byte) 0),
                new cge("netWorkError", StringHolder.class, ThreadMode.MAIN, (byte) 0),
                new cge("recommendPush", RecommendPushEvent.class, ThreadMode.MAIN, (byte) 0),
                new cge("refreshHeadMenu", HeadMenuState.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(com.core.lib.ui.fragment.RegisterFragment.class, new cge[]{
                new cge("wxThirdLogin", TextHolder.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(com.core.lib.ui.activity.MainActivity.class, new cge[]{
                new cge("checkNotifyPermission", CheckNotifyPermissionEvent.class, ThreadMode.MAIN, (byte) 0),
                new cge("updateDatingColorBottom", DatingColorPair.class, ThreadMode.MAIN, (byte) 0),
                new cge("runningForeground", BooleanHolder.class, ThreadMode.MAIN, (byte) 0),
                new cge("setSeeMeRead", EnabledFlag.class, ThreadMode.MAIN, (byte) 0),
                new cge("pushAddFriends", TaggedText.class, ThreadMode.MAIN, (byte) 0),
                new cge("pushNewDynamicEvent", NewDynamicEvent.class, ThreadMode.MAIN, (byte) 0),
                new cge("pushNewCommentOrPraisePushEvent", CommentOrPraiseEvent.class, ThreadMode.MAIN, (byte) 0),
                new cge("updateConfig", UpdateConfigEvent.class, ThreadMode.MAIN, (byte) 0),
                new cge("refreshfootPrintUser", FootPrintUserEvent.class, ThreadMode.MAIN, (byte) 0),
                new cge("checkLogin", CheckLoginEvent.class, ThreadMode.MAIN, (byte) 0),
                new cge("appInsideInviteRemind", Room.class, ThreadMode.MAIN, (byte) 0),
                new cge("showPhoneVerify", PhoneVerifyEvent.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(com.core.lib.ui.fragment.StarAppearanceFragment.class, new cge[]{
                new cge("refreshVipState", FlagHolder.class, ThreadMode.MAIN, (byte) 0),
                new cge("hobleMessage", HobbleMessageEvent.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(com.core.lib.ui.fragment.ChatFragment.class, new cge[]{
                new cge("getQaMsg", StringPair.class, ThreadMode.MAIN, (byte) 0),
                new cge("chatSendCall", CodeMessagePair.class, ThreadMode.MAIN, (byte) 0),
                new cge("updateMsgBoxDao", ActiveFlag.class, ThreadMode.MAIN, (byte) 0),
                new cge("updateStampNum", StampNumEvent.class, ThreadMode.MAIN, (byte) 0),
                new cge("pushAddFriends", TaggedText.class, ThreadMode.MAIN, (byte) 0),
                new cge("resendMessage", IdNamePair.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(FriendsListFragment.class, new cge[]{
                new cge("pushAddFriends", TaggedText.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(com.core.lib.ui.activity.DynamicActivity.class, new cge[]{
                new cge("refeshDynamic", CountHolder.class, ThreadMode.MAIN, (byte) 0),
                new cge("pushNewCommentOrPraisePushEvent", CommentOrPraiseEvent.class, ThreadMode.MAIN, (byte) 0),
                new cge("dynamicScroll", DynamicScrollReceive.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(com.core.lib.ui.fragment.DatingFragment.class, new cge[]{
                new cge("refreshDatingOrNearby", StringFlag.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(com.core.lib.ui.widget.DialogGiftContentView.class, new cge[]{
                new cge("updateBalance", IntValue.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(com.core.lib.ui.activity.DatingMessageActivity.class, new cge[]{
                new cge("pushAddFriends", TaggedText.class, ThreadMode.MAIN, (byte) 0),
                new cge("setSeeMeRead", EnabledFlag.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(com.core.lib.ui.activity.MyTeamActivity.class, new cge[]{
                new cge("cancelPermission", LongValue.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(com.core.lib.ui.fragment.FriendsApplyFragment.class, new cge[]{
                new cge("applyAdd", ApplyAddEvent.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(com.core.lib.ui.fragment.RecommendFragment.class, new cge[]{
                new cge("slideAction", IntHolder2.class, ThreadMode.MAIN, (byte) 0),
                new cge("changeImage", ChangeImageEvent.class, ThreadMode.MAIN, (byte) 0),
                new cge("refreshRecommend", RefreshRecommendEvent.class, ThreadMode.MAIN, (byte) 0),
                new cge("refreshVipState", FlagHolder.class, ThreadMode.MAIN, (byte) 0),
        }));
        register(new cgb(com.core.lib.ui.activity.LoginActivity.class, new cge[]{
                new cge("wxThirdLogin", TextHolder.class, ThreadMode.MAIN, (byte) 0),
        }));
    }

    private static void register(cgc info) {
        subscriptions.put(info.a(), info);
    }

    @Override
    public final cgc a(Class<?> subscriberClass) {
        cgc info = subscriptions.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}

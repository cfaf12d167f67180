/*
 * Supplies EventBus with a precomputed subscriber index, so it can look up handler methods without
 * scanning classes by reflection. A static initializer fills one map from subscriber class to
 * SimpleSubscriberInfo. Each entry lists handler method names, their event parameter types and
 * ThreadMode.MAIN. getSubscriberInfo then answers EventBus lookups from that map. EventBus
 * consults the index only after it has been added through its builder, and for a class with no
 * entry it falls back to reflective method discovery.
 */
package unnamed;

import com.core.lib.http.model.DynamicScrollReceive;
import com.core.lib.http.model.Room;
import com.core.lib.http.model.UserDetail;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Maps each subscriber class to its event handler methods. */
public final class EventSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Written only by register during class initialization, which completes before
     * getSubscriberInfo can run; after that the map is only read. Keys are exact classes, so a
     * lookup matches only the class that was registered, not its subclasses.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriptions = new HashMap<>();

    static {
        // SimpleSubscriberInfo resolves each name string against the class's declared methods
        // using the given event type. A handler that is renamed or given a different parameter
        // type must be updated here too, or EventBus throws when an instance registers. Every
        // handler here runs on the Android main thread: directly if the event is posted there,
        // otherwise queued to it.
        register(new SimpleSubscriberInfo(com.core.lib.ui.activity.PayActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("showVipPrivilegeDialog", VipPrivilegeEvent.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(com.core.lib.ui.activity.SeeMeActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("seeMePush", SeeMePushEvent.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(com.core.lib.ui.fragment.NearbyAnchorFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("refreshDatingOrNearby", RefreshDatingOrNearbyEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("refreshVipState", VipStateEvent.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(com.core.lib.ui.activity.DatingVipInviteActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("closeDialog", CloseDialogEvent.class, ThreadMode.MAIN),
        }));
        // VipStateEvent is listed for four classes: NearbyAnchorFragment, PrivateMsgFragment,
        // StarAppearanceFragment and RecommendFragment. One post of that event reaches every
        // registered instance of each of them.
        register(new SimpleSubscriberInfo(com.core.lib.ui.fragment.PrivateMsgFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("setRead", SetReadEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("pushAddFriends", AddFriendPushEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("enterDynamicActivity", EnterDynamicEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("pushNewCommentOrPraisePushEvent", CommentOrPraiseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("pushNewDynamicEvent", NewDynamicEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("hideNotifyLayout", HideNotifyEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("refreshVipState", VipStateEvent.class, ThreadMode.MAIN),
        }));
        // UserDetail here, and Room under MainActivity, are model classes used directly as event
        // types, so any such object posted to the bus reaches these handlers. With EventBus's
        // default event inheritance, posting a subclass of a listed event type also reaches the
        // handler.
        register(new SimpleSubscriberInfo(com.core.lib.ui.fragment.MyFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("updateUserInfo", UserDetail.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("wxThirdLogin", WxThirdLoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("updateStampNum", StampNumEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onScrollUp", ScrollUpEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("showUploadImg", UploadImgEvent.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(com.core.lib.ui.activity.PraiseMeActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("clickPraise", PraiseClickEvent.class, ThreadMode.MAIN),
        }));
        // Handlers declared on MyBaseActivity are indexed under this exact class. EventBus walks
        // from a registered subclass up to its superclasses when collecting handlers, and that is
        // how a subclass instance reaches this entry.
        register(new SimpleSubscriberInfo(MyBaseActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("repeatLogin", RepeatLoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("startRegister", StartRegisterEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("netWorkError", NetworkErrorEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("recommendPush", RecommendPushEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("refreshHeadMenu", HeadMenuState.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(com.core.lib.ui.fragment.RegisterFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("wxThirdLogin", WxThirdLoginEvent.class, ThreadMode.MAIN),
        }));
        // AddFriendPushEvent goes to pushAddFriends in five classes: PrivateMsgFragment, this
        // MainActivity, ChatFragment, FriendsListFragment and DatingMessageActivity. A single post
        // therefore triggers every live registered instance of them.
        register(new SimpleSubscriberInfo(com.core.lib.ui.activity.MainActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("checkNotifyPermission", CheckNotifyPermissionEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("updateDatingColorBottom", DatingColorEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("runningForeground", RunningForegroundEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("setSeeMeRead", SeeMeReadEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("pushAddFriends", AddFriendPushEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("pushNewDynamicEvent", NewDynamicEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("pushNewCommentOrPraisePushEvent", CommentOrPraiseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("updateConfig", UpdateConfigEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("refreshfootPrintUser", FootPrintUserEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("checkLogin", CheckLoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("appInsideInviteRemind", Room.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("showPhoneVerify", PhoneVerifyEvent.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(com.core.lib.ui.fragment.StarAppearanceFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("refreshVipState", VipStateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("hobleMessage", HobbleMessageEvent.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(com.core.lib.ui.fragment.ChatFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("getQaMsg", QaMessageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("chatSendCall", ChatSendResultEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("updateMsgBoxDao", UpdateMsgBoxEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("updateStampNum", StampNumEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("pushAddFriends", AddFriendPushEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("resendMessage", ResendMessageEvent.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(FriendsListFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("pushAddFriends", AddFriendPushEvent.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(com.core.lib.ui.activity.DynamicActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("refeshDynamic", RefreshDynamicEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("pushNewCommentOrPraisePushEvent", CommentOrPraiseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("dynamicScroll", DynamicScrollReceive.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(com.core.lib.ui.fragment.DatingFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("refreshDatingOrNearby", RefreshDatingOrNearbyEvent.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(com.core.lib.ui.widget.DialogGiftContentView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("updateBalance", BalanceEvent.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(com.core.lib.ui.activity.DatingMessageActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("pushAddFriends", AddFriendPushEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("setSeeMeRead", SeeMeReadEvent.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(com.core.lib.ui.activity.MyTeamActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("cancelPermission", CancelPermissionEvent.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(com.core.lib.ui.fragment.FriendsApplyFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("applyAdd", ApplyAddEvent.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(com.core.lib.ui.fragment.RecommendFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("slideAction", SlideActionEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("changeImage", ChangeImageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("refreshRecommend", RefreshRecommendEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("refreshVipState", VipStateEvent.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(com.core.lib.ui.activity.LoginActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("wxThirdLogin", WxThirdLoginEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * Keys the entry by its subscriber class. Registering the same class again would replace the
     * earlier entry through Map.put, so all of one class's handlers have to sit in a single
     * SubscriberMethodInfo array.
     */
    private static void register(SubscriberInfo info) {
        subscriptions.put(info.getSubscriberClass(), info);
    }

    /**
     * Returns the entry for exactly this class, or null when the class is absent. EventBus treats
     * null as not indexed and finds that class's handlers by reflection instead, calling this once
     * for each class while walking up a subscriber's hierarchy.
     */
    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        return subscriptions.get(subscriberClass);
    }
}

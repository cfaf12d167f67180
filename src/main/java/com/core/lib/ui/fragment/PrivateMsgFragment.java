/*
 * Binds the database's paged message-box query, 20 per page, to a MsgBoxAdapter that receives each
 * PagedList the query publishes. While the tab is visible, a CountdownHelper keeps calling
 * pollOnline. pollOnline writes the listed senders' ids into the shared onlineRequest and
 * refreshes MessageViewModel. The observer set up in initView saves the returned states into the
 * database on TaskExecutors. EventBus handlers on the main thread switch the friends and moments
 * dots and the notification hint, and reset unread counts.
 */
package com.core.lib.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.LivePagedListBuilder;

import com.base.lib.util.EventUtils;
import com.base.lib.widget.irecyclerview.IRecyclerView;
import com.core.lib.MyApplication;
import com.core.lib.db.RocketDatabase;
import com.core.lib.http.model.MsgBox;
import com.core.lib.http.model.request.GetOnlineByUserIdsRequest;
import com.core.lib.http.model.response.GetOnlineByUserIdsResponse;
import com.core.lib.ui.activity.DatingMessageActivity;
import com.core.lib.ui.activity.DatingPluginRouter;
import com.core.lib.ui.activity.DynamicActivity;
import com.core.lib.ui.activity.PraiseMeActivity;
import com.core.lib.ui.activity.SeeMeActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.PublishSubject;
import unnamed.BaseFragment;
import unnamed.CommentOrPraiseEvent;
import unnamed.CountdownHelper;
import unnamed.EnterDynamicEvent;
import unnamed.VipStateEvent;
import unnamed.HideNotifyEvent;
import unnamed.MessageViewModel;
import unnamed.MsgBoxAdapter;
import unnamed.NewDynamicEvent;
import unnamed.R;
import unnamed.AddFriendPushEvent;
import unnamed.TaskExecutors;
import unnamed.SetReadEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The message tab: the friends and moments entries over the message boxes stored in the database,
 * newest first. A box opens its chat, or the "who saw me" (sender 3) and "like me" (sender 1)
 * lists. While it shows, the senders' online states are polled every 10 s.
 */
public class PrivateMsgFragment extends BaseFragment {
    private MsgBoxAdapter adapter;
    private final CountdownHelper countdown = new CountdownHelper();
    /**
     * Passed to every startCountdown call and fed true in onDestroyView, as the view-gone signal.
     */
    private final PublishSubject<Boolean> viewGone = PublishSubject.create();
    /**
     * This is the same object given to getOnlineByUserIds in initView. pollOnline rewrites its ids
     * in place before each refresh instead of building a new request.
     */
    private final GetOnlineByUserIdsRequest onlineRequest = new GetOnlineByUserIdsRequest();
    private MessageViewModel messageViewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_private_msg;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        IRecyclerView list = rootView.findViewById(R.id.rv_msg_box);
        list.setLayoutManagerType(IRecyclerView.LAYOUT_LINEAR);
        adapter = new MsgBoxAdapter(getContext(), R.layout.item_msg_box);
        adapter.itemClickListener = (parent, view, item, position) -> openBox((MsgBox) item);
        list.setIAdapter(adapter);
        // The list is observed with the view's lifecycle owner, so no PagedList is delivered to
        // the adapter after the view is destroyed.
        new LivePagedListBuilder<>(MyApplication.getInstance().getDatabase().msgBoxDao().getBoxesPaged(), 20).build()
                .observe(getViewLifecycleOwner(), adapter::submitList);

        rootView.findViewById(R.id.ll_msg_friends).setOnClickListener(
                v -> startActivity(new Intent(getActivity(), DatingMessageActivity.class)));
        rootView.findViewById(R.id.ll_msg_dynamic).setOnClickListener(
                v -> EventUtils.getInstance().postEvent("enterDynamicActivity", new EnterDynamicEvent()));
        // The hint shows only while system notifications are off for the app. HideNotifyEvent can
        // hide it later.
        rootView.findViewById(R.id.tv_msg_notify).setVisibility(
                NotificationManagerCompat.from(requireContext()).areNotificationsEnabled() ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.v_msg_friends_dot).setVisibility(
                MyApplication.getInstance().getApplyFriendCount() > 0 ? View.VISIBLE : View.GONE);

        messageViewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
        // Only results with code 2 and non-null data are saved; any other result is dropped.
        messageViewModel.getOnlineByUserIds(onlineRequest).observe(getViewLifecycleOwner(), result -> {
            if (result.code == 2 && result.data != null) {
                saveOnline(result.data);
            }
        });
    }

    private void openBox(MsgBox box) {
        if (box == null) {
            return;
        }
        if (box.getItemType() == 3) {
            startActivity(new Intent(getActivity(), SeeMeActivity.class));
        } else if (box.getItemType() == 1) {
            startActivity(new Intent(getActivity(), PraiseMeActivity.class));
        } else {
            DatingPluginRouter.openChat(box.getSendUserName(), box.getSendUserIcon(),
                    String.valueOf(box.getSendUserId()), "PrivateMsgFragment");
        }
    }

    /** Asks the server for the online state of the listed senders (the fixed boxes 1-3 aside). */
    private void pollOnline() {
        List<Long> ids = new ArrayList<>();
        if (adapter.getCurrentList() != null) {
            // Only boxes already paged in are read. Example: senders 1, 3, 57 and 102 give the
            // request [57, 102].
            for (Object item : adapter.getCurrentList()) {
                MsgBox box = (MsgBox) item;
                if (box != null && box.getSendUserId() > 3) {
                    ids.add(box.getSendUserId());
                }
            }
        }
        // With no real senders, no request is made and no refresh happens.
        if (!ids.isEmpty()) {
            onlineRequest.setUserIds(ids);
            messageViewModel.refresh();
        }
    }

    private static void saveOnline(List<GetOnlineByUserIdsResponse> states) {
        RocketDatabase database = MyApplication.getInstance().getDatabase();
        if (database != null) {
            // One dao update per returned state, run off the main thread; nothing is saved when
            // the database is null.
            TaskExecutors.execute(() -> {
                for (GetOnlineByUserIdsResponse state : states) {
                    database.msgBoxDao().updateOnline(state.getUserId(), state.getStatus());
                }
            });
        }
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        // Cancelling first keeps at most one countdown running if the tab is shown twice; hiding
        // the tab only cancels.
        countdown.cancel();
        if (isVisible) {
            countdown.startCountdown(viewGone, tick -> pollOnline());
        }
    }

    @Override
    public void onDestroyView() {
        // The signal is sent before the superclass tears the view down.
        viewGone.onNext(true);
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** The conversation with user event.userId was read: its box's count goes back to 0. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRead(SetReadEvent event) {
        RocketDatabase database = MyApplication.getInstance().getDatabase();
        if (database != null) {
            // The count reset runs on TaskExecutors; the paged list then shows whatever the query
            // publishes.
            TaskExecutors.execute(() -> database.msgBoxDao().resetCountByUserId(event.userId));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushAddFriends(AddFriendPushEvent event) {
        // Uses the same rule as initView: the dot shows while the pending friend-apply count is
        // above 0.
        rootView.findViewById(R.id.v_msg_friends_dot).setVisibility(
                MyApplication.getInstance().getApplyFriendCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void enterDynamicActivity(EnterDynamicEvent event) {
        // Any EnterDynamicEvent clears the moments dot before the moments screen opens.
        rootView.findViewById(R.id.v_msg_dynamic_dot).setVisibility(View.GONE);
        startActivity(new Intent(getActivity(), DynamicActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushNewCommentOrPraisePushEvent(CommentOrPraiseEvent event) {
        rootView.findViewById(R.id.v_msg_dynamic_dot).setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushNewDynamicEvent(NewDynamicEvent event) {
        rootView.findViewById(R.id.v_msg_dynamic_dot).setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideNotifyLayout(HideNotifyEvent event) {
        rootView.findViewById(R.id.tv_msg_notify).setVisibility(View.GONE);
    }

    /** The VIP state changed: the rows bind again (online badges show for VIPs only). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshVipState(VipStateEvent event) {
        adapter.notifyDataSetChanged();
    }
}

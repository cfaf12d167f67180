/*
 * Lists friend requests from ContactRepository.accessList and lets me accept each one. An accept
 * sends an AccessRequest with the user's guid parsed as a long. On result code 2 it toasts,
 * reloads the list and posts an "addFriendPush" event of type 18, which MyApplyFragment and
 * MyFriendsFragment refresh on. Both requests return LiveData observed with the view lifecycle
 * owner. An ApplyAddEvent reloads the list too.
 */
package com.core.lib.ui.fragment;

import android.os.Bundle;

import com.base.lib.util.BaseTools;
import com.base.lib.util.EventUtils;
import com.base.lib.widget.irecyclerview.IRecyclerView;
import com.core.lib.http.model.request.AccessListRequest;
import com.core.lib.http.model.request.AccessRequest;
import com.core.lib.http.repository.ContactRepository;

import unnamed.ApplyAddEvent;
import unnamed.BaseFragment;
import unnamed.R;
import unnamed.AddFriendPushEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The "friend requests" page of the friends tabs: requests to me, each with its accept button. */
public class FriendsApplyFragment extends BaseFragment {
    /**
     * Set in initView before the first load, which the accept callback and the event handler rely
     * on.
     */
    private FriendsAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friends_page;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        IRecyclerView list = rootView.findViewById(R.id.rv_friends);
        list.setLayoutManagerType(IRecyclerView.LAYOUT_LINEAR);
        adapter = new FriendsAdapter(getContext(), user -> {
            AccessRequest request = new AccessRequest();
            // The guid is a string. Long.parseLong throws NumberFormatException if it is not a
            // plain number.
            request.setUserId(Long.parseLong(user.getGuid()));
            ContactRepository.getInstance().access(request).observe(getViewLifecycleOwner(), result -> {
                // Code 2 is the success path. Code 3 carries an exception whose message is
                // toasted, and any other code shows nothing.
                if (result.code == 2) {
                    BaseTools.showToast(R.string.str_friends_accepted);
                    // Reloads from the server so the list matches it after the accept.
                    load();
                    // Carries type 18 with the accepted user's guid and nickname, the pair
                    // MyApplyFragment and MyFriendsFragment check for.
                    EventUtils.getInstance().postEvent("addFriendPush", new AddFriendPushEvent(18, user.getGuid(), user.getNickName()));
                } else if (result.code == 3) {
                    BaseTools.showToast(result.exception.getMessage());
                }
            });
        });
        list.setIAdapter(adapter);
        load();
    }

    private void load() {
        // Each load observes a new LiveData tied to the view lifecycle, so its observer goes away
        // when the view is destroyed.
        ContactRepository.getInstance().accessList(new AccessListRequest()).observe(getViewLifecycleOwner(), result -> {
            // Needs both code 2 and non-null data; otherwise the rows shown stay as they were.
            if (result.code == 2 && result.data != null) {
                adapter.setData(result.data.getUserList());
            }
        });
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** A new friend request: the list loads again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void applyAdd(ApplyAddEvent event) {
        load();
    }
}

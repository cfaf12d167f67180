/*
 * Shows users from ContactViewModel.getListToMe in a FriendsAdapter without accept buttons. The
 * LiveData is observed once in initView with the view lifecycle owner. Each viewModel.refresh()
 * then loads it, first at start and again when an AddFriendPushEvent of type 18 arrives.
 */
package com.core.lib.ui.fragment;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.base.lib.widget.irecyclerview.IRecyclerView;
import com.core.lib.http.model.request.ListToMeRequest;

import java.util.ArrayList;

import unnamed.BaseFragment;
import unnamed.ContactViewModel;
import unnamed.R;
import unnamed.AddFriendPushEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The "my applications" page of the friends tabs: the users I liked. */
public class MyApplyFragment extends BaseFragment {
    /**
     * Kept so the event handler can call refresh; null until initView runs.
     */
    private ContactViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friends_page;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        IRecyclerView list = rootView.findViewById(R.id.rv_friends);
        list.setLayoutManagerType(IRecyclerView.LAYOUT_LINEAR);
        // A null listener gives rows with no accept button.
        FriendsAdapter adapter = new FriendsAdapter(getContext(), null);
        list.setIAdapter(adapter);
        // ViewModelProviders.of(this) scopes the model to this fragment, so it survives with the
        // fragment across configuration changes.
        viewModel = ViewModelProviders.of(this).get(ContactViewModel.class);
        viewModel.getListToMe(new ListToMeRequest()).observe(getViewLifecycleOwner(), result -> {
            if (result.code == 2 && result.data != null) {
                // The response data is wrapped in a new ArrayList before it reaches the adapter.
                adapter.setData(new ArrayList<>(result.data));
            }
        });
        // Called after the observer is in place, so the result of this load is delivered to it.
        viewModel.refresh();
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** A friend request was accepted (type 18): the list loads again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushAddFriends(AddFriendPushEvent event) {
        // Other push types are ignored.
        if (event.type == 18) {
            viewModel.refresh();
        }
    }
}

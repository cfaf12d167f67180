/*
 * Shows my contacts from ContactViewModel.getContactList. Each ContactListResponse becomes a
 * BaseUserView holding its base user's id as the guid, plus the nickname and middle icon, because
 * FriendsAdapter binds that type. A tap opens the chat through DatingPluginRouter. The list loads
 * once after the observer is set in initView, and again on an AddFriendPushEvent of type 18.
 * newInstance stores its argument in the fragment's arguments under "from".
 */
package com.core.lib.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.base.lib.widget.irecyclerview.IRecyclerView;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.request.ContactListRequest;
import com.core.lib.http.model.response.ContactListResponse;
import com.core.lib.ui.activity.DatingPluginRouter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.ContactViewModel;
import unnamed.R;
import unnamed.AddFriendPushEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The "my friends" page of the friends tabs; from says which screen opened the list. A row opens the chat. */
public class MyFriendsFragment extends BaseFragment {
    /**
     * Kept so the event handler can call refresh; set in initView.
     */
    private ContactViewModel viewModel;

    /**
     * Puts from into a new Bundle as an int under the key "from".
     */
    public static Fragment newInstance(int from) {
        Fragment fragment = new MyFriendsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friends_page;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        IRecyclerView list = rootView.findViewById(R.id.rv_friends);
        list.setLayoutManagerType(IRecyclerView.LAYOUT_LINEAR);
        FriendsAdapter adapter = new FriendsAdapter(getContext(), null);
        // Opens the chat with the row's nickname, middle icon and guid, tagged with this
        // fragment's name as its source.
        adapter.itemClickListener = (parent, view, user, position) -> DatingPluginRouter.openChat(
                user.getNickName(), user.getIconUrlMiddle(), user.getGuid(), "MyFriendsFragment");
        list.setIAdapter(adapter);
        viewModel = ViewModelProviders.of(this).get(ContactViewModel.class);
        viewModel.getContactList(new ContactListRequest()).observe(getViewLifecycleOwner(), result -> {
            if (result.code == 2 && result.data != null) {
                List<BaseUserView> users = new ArrayList<>();
                // Each contact must carry a base user. Its numeric userId becomes the decimal
                // string guid, so 1234 becomes "1234".
                for (ContactListResponse contact : result.data) {
                    BaseUserView user = new BaseUserView();
                    user.setGuid(String.valueOf(contact.getBaseUser().getUserId()));
                    user.setNickName(contact.getBaseUser().getNickName());
                    user.setIconUrlMiddle(contact.getBaseUser().getIconUrlMiddle());
                    users.add(user);
                }
                // The adapter gets only the converted rows, in the order the response listed them.
                adapter.setData(users);
            }
        });
        // Called after the observer is registered, so the first result reaches it.
        viewModel.refresh();
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** A friend request was accepted (type 18): the friends list loads again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushAddFriends(AddFriendPushEvent event) {
        // Other push types are ignored.
        if (event.type == 18) {
            viewModel.refresh();
        }
    }
}

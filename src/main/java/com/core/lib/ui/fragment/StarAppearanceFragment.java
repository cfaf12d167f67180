/*
 * Fills a StarAppearanceBinder, used directly as the RecyclerView adapter, from
 * RecommendRepository.starUserList. The list is loaded when the view is built and again on every
 * VipStateEvent or HobbleMessageEvent. The binder's listener sends an invite through
 * RoomRepository.sendInvite for the chosen user and shows a success toast. Both network calls
 * report errors through showError.
 */
package com.core.lib.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.http.Api.ApiResponse;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.request.SendInviteRequest;
import com.core.lib.http.model.response.OneToOneUserListResponse;
import com.core.lib.http.repository.RecommendRepository;
import com.core.lib.http.repository.RoomRepository;
import com.core.lib.util.Tools;

import unnamed.BaseFragment;
import unnamed.VipStateEvent;
import unnamed.HobbleMessageEvent;
import unnamed.R;
import unnamed.StarAppearanceBinder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The star users of the dating tab (recommend/starUserlist); a card's video button sends the user
 * an invite.
 */
public class StarAppearanceFragment extends BaseFragment {
    private StarAppearanceBinder binder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RecyclerView list = rootView.findViewById(R.id.rv_user_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        binder = new StarAppearanceBinder(getActivity());
        // The listener is set before the binder is attached and filled, so every card's button
        // already reaches sendInvite.
        binder.listener = this::sendInvite;
        list.setAdapter(binder);
        loadStars();
    }

    private void loadStars() {
        RecommendRepository.getInstance().starUserList(new ApiObserver<OneToOneUserListResponse>() {
            @Override
            public void onNext(OneToOneUserListResponse response) {
                // The answer replaces the binder's rows; a null response passes null to setData.
                binder.setData(response == null ? null : response.getUserList());
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                showError(t, message);
            }
        });
    }

    private void sendInvite(BaseUserView user) {
        // The invite targets the user's guid, and any successful answer shows the same toast,
        // whatever its text.
        RoomRepository.getInstance().sendInvite(new SendInviteRequest(user.getGuid()), new ApiObserver<String>() {
            @Override
            public void onNext(String result) {
                Tools.showToast(R.string.str_dating_invitation_success);
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                showError(t, message);
            }
        });
    }

    private static void showError(Throwable t, String message) {
        // Only errors accepted by filterError are shown, as a toast of the message.
        if (ApiResponse.filterError(t, message)) {
            Tools.showToast(message);
        }
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshVipState(VipStateEvent event) {
        // A VIP change fetches the stars again rather than rebuilding the binder over the current
        // rows.
        loadStars();
    }

    /** The star list changed: it is loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hobleMessage(HobbleMessageEvent event) {
        loadStars();
    }
}

/*
 * Lists users fetched by RecommendRepository.oneToOneUserList in a vertical list. They are loaded
 * when the view is built and again on every RefreshDatingOrNearbyEvent. A VipStateEvent does not
 * fetch again: it rebuilds the adapter over the rows already shown. The network answer and both
 * main-thread event handlers write into the adapter field that initView sets first.
 */
package com.core.lib.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.http.Api.ApiResponse;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.response.OneToOneUserListResponse;
import com.core.lib.http.repository.RecommendRepository;
import com.core.lib.util.Tools;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnchorAdapter;
import unnamed.BaseFragment;
import unnamed.VipStateEvent;
import unnamed.R;
import unnamed.RefreshDatingOrNearbyEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The nearby anchors of the dating tab (recommend/oneToOneUserlist); a row opens the anchor's profile. */
public class NearbyAnchorFragment extends BaseFragment {
    private RecyclerView list;
    private AnchorAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        list = rootView.findViewById(R.id.rv_user_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // An empty adapter is installed before the load starts, so onNext always has an adapter to
        // fill.
        showAdapter(new ArrayList<>());
        loadAnchors();
    }

    /** A new adapter over anchors: the adapter reads the VIP state and the price once, when built. */
    private void showAdapter(List<BaseUserView> anchors) {
        adapter = new AnchorAdapter(getContext());
        adapter.itemClickListener = (parent, view, item, position) -> {
            // Rows without an item are ignored; any other tap opens the profile for the row's
            // guid.
            if (item != null) {
                Tools.gotoPeopleHome(((BaseUserView) item).getGuid());
            }
        };
        adapter.setData(anchors);
        list.setAdapter(adapter);
    }

    private void loadAnchors() {
        RecommendRepository.getInstance().oneToOneUserList(new ApiObserver<OneToOneUserListResponse>() {
            @Override
            public void onNext(OneToOneUserListResponse response) {
                // The answer replaces the rows rather than appending to them. A null response
                // passes null to setData.
                adapter.setData(response == null ? null : response.getUserList());
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                // Only errors that filterError accepts reach the user, as a toast of the message.
                if (ApiResponse.filterError(t, message)) {
                    Tools.showToast(message);
                }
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDatingOrNearby(RefreshDatingOrNearbyEvent event) {
        loadAnchors();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshVipState(VipStateEvent event) {
        // The current rows go into a new list for the new adapter, so the rebuild shows the same
        // users under the new VIP state without another request.
        showAdapter(new ArrayList<BaseUserView>(adapter.getData()));
    }
}

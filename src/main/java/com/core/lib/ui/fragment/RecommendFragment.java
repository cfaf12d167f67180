/*
 * Loads recommended users in pages of PAGE_SIZE. Page 1 replaces the cards and later pages are
 * appended, while pending holds the one call being watched. Reaching the list end, or swiping away
 * the last card, asks for the page after the last one loaded. Each swipe goes through swiped: it
 * removes the card, shows the guide once per install, and sends a like or a left-slide request
 * through a new ContactViewModel. Main-thread events like the top card, step through its images,
 * or reload page 1.
 */
package com.core.lib.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.util.ImgUtils;
import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.UserPhoto;
import com.core.lib.http.model.request.LeftSlideRequest;
import com.core.lib.http.model.request.LikeRequest;
import com.core.lib.http.model.request.RecommendListRequest;
import com.core.lib.http.repository.RecommendRepository;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult;
import unnamed.BaseFragment;
import unnamed.ChangeImageEvent;
import unnamed.ContactViewModel;
import unnamed.EndlessScrollListener;
import unnamed.VipStateEvent;
import unnamed.SlideActionEvent;
import unnamed.MatchingSucceedDialog;
import unnamed.R;
import unnamed.RecommendGuideDialog;
import unnamed.RecommendSlideDialog;
import unnamed.RecommendUserAdapter;
import unnamed.RefreshRecommendEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The recommend tab: the server's recommended users as cards, a page at a time. A right swipe
 * likes the user (a mutual like is a match), a left swipe passes and shows the server's offer.
 */
public class RecommendFragment extends BaseFragment {
    private static final int PAGE_SIZE = 10;
    /** Set once the swipe guide has been shown on this install. */
    private static final String GUIDE_SHOWN = "recommendGuideShown";

    private RecyclerView list;
    private RecommendUserAdapter adapter;
    /**
     * Null when no load is being watched. It is set when a call starts and cleared by that call's
     * first result whose code is not 1.
     */
    private LiveData<?> pending;
    /**
     * The last page that was loaded with users: 0 before the first load, 1 after page 1.
     */
    private int page;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        list = rootView.findViewById(R.id.rv_recommend);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecommendUserAdapter(getActivity(), new ArrayList<BaseUserView>(), R.layout.item_recommend_user);
        list.setAdapter(adapter);
        list.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onReachedEnd() {
                loadPage(page + 1);
            }
        });
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
                // Cards cannot be dragged into a new order; only swipes are handled.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                // A right swipe likes; a left swipe passes.
                swiped(holder.getAdapterPosition(), direction == ItemTouchHelper.RIGHT);
            }
        }).attachToRecyclerView(list);
        page = 0;
        loadPage(1);
    }

    /** Page 1 starts the list afresh; a later page is asked for only while no load is pending. */
    private void loadPage(int pageNum) {
        // While a load is pending, a later page is dropped. Page 1 stops watching the old call
        // instead, so a refresh during a page-2 load wins and the page-2 answer is ignored.
        if (pending != null) {
            if (pageNum > 1) {
                return;
            }
            pending.removeObservers(getViewLifecycleOwner());
        }
        LiveData<ApiResult<ArrayList<BaseUserView>>> call =
                RecommendRepository.getInstance().list(new RecommendListRequest(pageNum, PAGE_SIZE));
        pending = call;
        call.observe(getViewLifecycleOwner(), result -> {
            // Results with code 1 keep pending set and keep the observer waiting for a later
            // result.
            if (result.code == 1) {
                return;
            }
            // Any other code frees pending, so a failed load does not block the next one.
            pending = null;
            if (result.code != 2 || result.data == null) {
                return;
            }
            if (pageNum == 1) {
                page = 1;
                adapter.reset();
                adapter.setData(result.data);
            } else if (!result.data.isEmpty()) {
                page = pageNum;
                adapter.addAll(result.data);
            }
        });
    }

    private void swiped(int position, boolean like) {
        // The user is read before removeAt, while the position still points to that card.
        BaseUserView user = (BaseUserView) adapter.getItem(position);
        adapter.removeAt(position);
        if (position == 0) {
            adapter.reset();
        }
        // A position with no user still loses its card, but no request is sent.
        if (user == null) {
            return;
        }
        // The flag is written before the dialog is shown, so the guide appears once per install.
        // The guide gets true for a left swipe.
        if (!PreferencesTools.getInstance().getBoolean(GUIDE_SHOWN, false)) {
            PreferencesTools.getInstance().putBoolean(GUIDE_SHOWN, true);
            RecommendGuideDialog.newInstance(!like).show(getChildFragmentManager(), "recommendGuide");
        }
        // A view model per swipe: refreshing a shared one would run its earlier calls again.
        ContactViewModel viewModel = new ContactViewModel();
        if (like) {
            LikeRequest request = new LikeRequest();
            request.setUserId(Long.parseLong(user.getGuid()));
            answer(viewModel.like(request), response -> {
                // Only status 3 from the like call shows the match dialog; any other status shows
                // nothing.
                if (response.getStatus() == 3) {
                    MatchingSucceedDialog.newInstance(user, user.getIsOnlive(), user.getAppRoom(), 0)
                            .show(getChildFragmentManager());
                }
            });
        } else {
            answer(viewModel.getLeftSlide(new LeftSlideRequest()), slideInfo ->
                    RecommendSlideDialog.newInstance(slideInfo).show(getChildFragmentManager(), "recommendSlide"));
        }
        // refresh is called only after the observer from answer is attached.
        viewModel.refresh();
        // Swiping away the last card asks for the next page, as reaching the end does.
        if (adapter.getItemCount() == 0) {
            loadPage(page + 1);
        }
    }

    /** Hands a call's data to onData once it succeeds with some. */
    private <T> void answer(LiveData<ApiResult<T>> call, Consumer<T> onData) {
        // Any other code, or null data, is dropped without notice.
        call.observe(getViewLifecycleOwner(), result -> {
            if (result.code == 2 && result.data != null) {
                onData.accept(result.data);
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

    /** The like button: the top card is liked, as by a right swipe. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void slideAction(SlideActionEvent event) {
        if (adapter.getItemCount() > 0) {
            swiped(0, true);
        }
    }

    /** The top card shows its user's next image: the avatar, then each photo in turn. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeImage(ChangeImageEvent event) {
        BaseUserView user = (BaseUserView) adapter.getItem(0);
        if (user == null || user.getUserPhotos() == null || user.getUserPhotos().isEmpty()) {
            return;
        }
        List<UserPhoto> photos = user.getUserPhotos();
        // The index cycles through photos.size() + 1 slots, where 0 is the avatar and k is photo
        // k-1. Example: with 2 photos it goes 1, 2, 0, 1.
        adapter.selectedImagePosition = (adapter.selectedImagePosition + 1) % (photos.size() + 1);
        String url = adapter.selectedImagePosition == 0 ? user.getIconUrlMiddle()
                : photos.get(adapter.selectedImagePosition - 1).getFileUrlMiddle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // With no laid-out holder for the top card, the index still moves on but no image is
        // loaded.
        if (holder != null) {
            ImageView image = holder.itemView.findViewById(R.id.iv_image);
            ImgUtils.load(getActivity(), url, R.drawable.img_loading_top_radius_bg, image);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecommend(RefreshRecommendEvent event) {
        loadPage(1);
    }

    /** After a VIP change the cards are loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshVipState(VipStateEvent event) {
        // The application flag is cleared first, so a repeated VipStateEvent reloads only once
        // until the flag is set again.
        if (MyApplication.getInstance().isRefreshVipRecommend()) {
            MyApplication.getInstance().setRefreshVipRecommend(false);
            loadPage(1);
        }
    }
}

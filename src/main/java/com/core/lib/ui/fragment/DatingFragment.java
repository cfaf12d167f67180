/*
 * Shows the server's dating rooms in a list, with nearby-anchor and star-appearance child
 * fragments beside it. initView builds the list and its tap handler, shows the nearby section only
 * when the config opens it, and commits the child fragments. It then fetches the rooms. A
 * RefreshDatingOrNearbyEvent fetches them again on the main thread. Fetch errors that
 * ApiResponse.filterError lets through are shown as a toast. A tap sends the room to
 * DatingPluginRouter by its type, and every visibility change posts a colour event for the tab
 * bar.
 */
package com.core.lib.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.http.Api.ApiResponse;
import com.base.lib.util.EventUtils;
import com.core.lib.http.model.Room;
import com.core.lib.http.repository.RoomRepository;
import com.core.lib.ui.activity.DatingPluginRouter;
import com.core.lib.ui.dialog.DialogManager;
import com.core.lib.util.Tools;

import java.util.ArrayList;

import unnamed.BaseFragment;
import unnamed.DatingColorEvent;
import unnamed.R;
import unnamed.RoomAdapter;
import unnamed.RefreshDatingOrNearbyEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The dating tab: the dating rooms of the server (a tap enters the room by its type), the nearby
 * anchors when the config opens their module, and the star users.
 */
public class DatingFragment extends BaseFragment {
    /**
     * Created in initView; loadRooms and the refresh handler write into it, so both need initView
     * to have run first.
     */
    private RoomAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dating;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RecyclerView list = rootView.findViewById(R.id.rv_dating_rooms);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RoomAdapter(getContext());
        // Each tapped item is cast to Room; enterRoom returns early on a null room.
        adapter.itemClickListener = (parent, view, item, position) -> enterRoom((Room) item);
        list.setAdapter(adapter);

        // As PushDispatcher reads it: only status 1 opens the nearby-anchor module.
        boolean nearbyOpen = Tools.getConfig().getNearbyAnchorModuleStatus() == 1;
        // GONE removes the whole nearby section from the layout when the module is closed, and no
        // child fragment is put in its container.
        rootView.findViewById(R.id.ll_nearby_anchor).setVisibility(nearbyOpen ? View.VISIBLE : View.GONE);
        // One transaction holds both child fragments. commitNow runs it before initView goes on to
        // the network load.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (nearbyOpen) {
            // replace drops whatever fragment the container already holds, so a second initView
            // swaps the child instead of stacking another.
            transaction.replace(R.id.fl_nearby_anchor, new NearbyAnchorFragment());
        }
        transaction.replace(R.id.fl_star_appearance, new StarAppearanceFragment()).commitNow();
        // Started last, so the adapter already exists when onNext arrives.
        loadRooms();
    }

    private void loadRooms() {
        // The result comes back through ApiObserver; onNext hands the whole fetched list to
        // setData on each load.
        RoomRepository.getInstance().list(new ApiObserver<ArrayList<Room>>() {
            @Override
            public void onNext(ArrayList<Room> rooms) {
                adapter.setData(rooms);
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                // Only errors that filterError passes are toasted; the rest are dropped without a
                // message.
                if (ApiResponse.filterError(t, message)) {
                    Tools.showToast(message);
                }
            }
        });
    }

    /**
     * Enters room as the recommendation rows do: exclusive (1) at once, common (2) in the dating
     * plugin, password (3) after asking for it, multi (4 to 6) as a guest; other types do nothing.
     */
    private void enterRoom(Room room) {
        FragmentActivity activity = getActivity();
        // getActivity() is null while the fragment is detached, and then the tap does nothing.
        if (room == null || activity == null) {
            return;
        }
        // The activity's fragment manager, not this fragment's child manager, goes to the router.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        int type = room.getRoomType();
        if (type == 1) {
            DatingPluginRouter.enterExclusiveRoom(room.getRoomId(), activity, false);
        } else if (type == 2) {
            DatingPluginRouter.enterCommonRoom(room.getRoomId(), type, room.getRoomName(), activity, fragmentManager);
        } else if (type == 3) {
            // The password dialog shows the host's nickname and middle icon. Without a host it
            // shows the room name and an empty icon.
            String hostName = room.getHost() == null ? room.getRoomName() : room.getHost().getNickName();
            String hostIcon = room.getHost() == null ? "" : room.getHost().getIconUrlMiddle();
            // The router runs only from the dialog's callback, so nothing is entered until a
            // password comes back.
            DialogManager.showRoomPasswordDialog(activity, hostName, hostIcon, password ->
                    DatingPluginRouter.enterCommonRoom(room.getRoomId(), type, room.getRoomName(), 3, password, activity, fragmentManager));
        } else if (type == 4 || type == 5 || type == 6) {
            // The three multi types share one call that forwards the room type itself.
            DatingPluginRouter.enterMultiRoom(room.getRoomId(), type, room.getRoomName(), 3, activity, fragmentManager);
        }
    }

    /** The tab bar takes the dating colour while this tab is shown (MainActivity.updateDatingColorBottom). */
    @Override
    public void onVisibleChanged(boolean isVisible) {
        // Posted on every call, shown or hidden, because isVisible is not read.
        EventUtils.getInstance().postEvent("updateDatingColorBottom", new DatingColorEvent());
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDatingOrNearby(RefreshDatingOrNearbyEvent event) {
        // Uses MAIN thread mode, so the reload and the adapter update start on the UI thread.
        loadRooms();
    }
}

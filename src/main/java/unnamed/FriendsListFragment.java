/*
 * Hosts three friend tabs (my friends, my requests, friend requests) in a child tab fragment and
 * shows a red dot while the stored friend-request count is above zero. The from argument decides
 * whether the fragment's own toolbar is shown, and it is passed on to the friends tab. Selecting
 * the friend-request tab clears that count and posts a type 7 event. pushAddFriends handles type 7
 * events by calling refreshApplyBadge, which reads the count from the application again.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.base.lib.logger.ILogger;
import com.base.lib.util.EventUtils;
import com.base.lib.widget.ToolBarFragment;
import com.core.lib.MyApplication;
import com.core.lib.http.model.TabMode;
import com.core.lib.ui.fragment.FriendsApplyFragment;
import com.core.lib.ui.fragment.MyApplyFragment;
import com.core.lib.ui.fragment.MyFriendsFragment;
import com.core.lib.ui.widget.FriendsTabFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendsListFragment extends BaseFragment {

    private FriendsTabFragment mTabFragment;

    /**
     * from is stored under the key "type"; initView reads it back with 0 as the default.
     */
    public static Fragment newInstance(int from) {
        Fragment result = new FriendsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", from);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public final void onVisibleChanged(boolean isVisible) {

    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_friends_list;
    }

    @Override
    public final boolean onBackPressed() {
        return true;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        int from = 0;
        if (bundle != null) {
            from = bundle.getInt("type", 0);
        }

        mTabFragment = (FriendsTabFragment) getChildFragmentManager().findFragmentById(R.id.tab_bar_fragment);
        // from 0 shows the toolbar, with a title and a back icon that finishes the activity; any
        // other value hides it. The tab background is transparent in both cases.
        if (from == 0) {
            rootView.findViewById(R.id.fragment_toolbar).setVisibility(View.VISIBLE);
            ToolBarFragment toolBarFragment = (ToolBarFragment) getChildFragmentManager().findFragmentById(R.id.fragment_toolbar);
            //用户头标题
            toolBarFragment.setTitle(R.string.friends_list);
            //用户头返回键监听
            toolBarFragment.setLeftIcon(R.drawable.back_black, view -> onBackClick(view));
            mTabFragment.setTabBackground(R.color.transparent);
        } else {
            rootView.findViewById(R.id.fragment_toolbar).setVisibility(View.GONE);
            mTabFragment.setTabBackground(R.color.transparent);
        }

        ArrayList<TabMode> tabList = new ArrayList<>();
        // The ids 1000, 2000 and 3000 are the values onTabSelected switches on; only the friends
        // tab receives from, and it is the tab shown by default.
        TabMode myFriendsMode = new TabMode(1000, getString(R.string.my_friends), R.color.friends_tab_text_color_selector, MyFriendsFragment.newInstance(from));
        myFriendsMode.setDefaultShow(true);
        tabList.add(myFriendsMode);
        tabList.add(new TabMode(2000, getString(R.string.my_apply), R.color.friends_tab_text_color_selector, new MyApplyFragment()));
        tabList.add(new TabMode(3000, getString(R.string.friends_apply), R.color.friends_tab_text_color_selector, new FriendsApplyFragment()));

        mTabFragment.initTabs(getActivity(), tabList, (itemId, index) -> onTabSelected(itemId, index));

        refreshApplyBadge();
    }

    private void onBackClick(View view) {
        getActivity().finish();
    }

    /**
     * Only the friend-request tab (3000) has an action: it resets the stored request count and
     * posts an event of type 7, the type pushAddFriends checks for.
     */
    private static void onTabSelected(int itemId, int index) {
        switch (itemId) {
            case 1000:

                break;
            case 2000:

                break;
            case 3000:
                MyApplication.getInstance().clearApplyFriendCount();
                EventUtils.getInstance().postEvent("addFriendPush", new AddFriendPushEvent(7, "", ""));
                break;
        }
    }

    /**
     * Runs on the main thread and refreshes the badge only for type 7 events; every other type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushAddFriends(AddFriendPushEvent eventData) {
        if (eventData.type == 7) {
            refreshApplyBadge();
        }
    }

    /**
     * 好友申请未读刷新
     */
    private void refreshApplyBadge() {
        // Does nothing until initView has found the tab fragment; after that the dot shows when
        // the count is above zero, so a count of 0 hides it and 2 shows it.
        if (mTabFragment != null) {
            int count = MyApplication.getInstance().getApplyFriendCount();
            if (ILogger.DEBUG) {
                ILogger.w("添加好友未读消息数：" + count);
            }
            mTabFragment.setRedDotVisible(count > 0);
        }
    }
}

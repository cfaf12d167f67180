/*
 * onCreateView finds the tab bar and the pager, so setTabBackground and initTabs need the view to
 * exist first. initTabs inflates one tab view per TabMode and puts each tab's fragment into a
 * FragmentListPagerAdapter on the child fragment manager. It links tabs and pager both ways: a tap
 * sets the pager's page, and a page change marks the matching tab and reports it. Selection is
 * shown with setSelected on the tab views, which the titles' color state lists read.
 */
package com.core.lib.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.core.lib.R;
import com.core.lib.http.model.TabMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentListPagerAdapter;

/**
 * A row of tabs over a pager of the tabs' fragments. Tapping a tab or swiping selects it and tells
 * the listener; the last tab carries a red dot.
 */
public class FriendsTabFragment extends Fragment {
    /**
     * Index i holds the tab for pager page i, which select relies on.
     */
    private final List<View> tabViews = new ArrayList<>();
    private LinearLayout tabBar;
    private ViewPager pager;
    private View redDot;

    public interface OnTabSelectedListener {
        void onTabSelected(int itemId, int index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends_tab, container, false);
        tabBar = view.findViewById(R.id.ll_friends_tabs);
        pager = view.findViewById(R.id.vp_friends_pages);
        return view;
    }

    public void setTabBackground(int colorRes) {
        tabBar.setBackgroundColor(ContextCompat.getColor(tabBar.getContext(), colorRes));
    }

    /** Shows tabs, opening the first one marked defaultShow (else the first). */
    public void initTabs(FragmentActivity activity, ArrayList<TabMode> tabs, OnTabSelectedListener listener) {
        tabBar.removeAllViews();
        tabViews.clear();
        List<Fragment> fragments = new ArrayList<>();
        // -1 means no defaultShow tab has been found yet, so only the first marked tab counts.
        int shown = -1;
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < tabs.size(); i++) {
            TabMode tab = tabs.get(i);
            View tabView = inflater.inflate(R.layout.item_friends_tab, tabBar, false);
            TextView title = tabView.findViewById(R.id.tv_friends_tab_title);
            title.setText(tab.getTitle());
            title.setTextColor(ContextCompat.getColorStateList(activity, tab.getTextColorSelectorRes()));
            final int index = i;
            tabView.setOnClickListener(v -> pager.setCurrentItem(index));
            tabBar.addView(tabView);
            tabViews.add(tabView);
            fragments.add(tab.getFragment());
            if (tab.isDefaultShow() && shown < 0) {
                shown = i;
            }
        }
        // Example: tabs [a, b*, c*] with * marking defaultShow open b at index 1; with no marked
        // tab, index 0 opens.
        shown = Math.max(shown, 0);
        // The dot belongs to the last tab. With no tabs it stays null and setRedDotVisible does
        // nothing.
        redDot = tabViews.isEmpty() ? null : tabViews.get(tabViews.size() - 1).findViewById(R.id.v_friends_tab_dot);

        pager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments));
        // The first page is set without animation and before the listener is added, so the
        // listener does not hear it; select marks that tab by hand.
        pager.setCurrentItem(shown, false);
        select(shown);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                if (listener != null) {
                    // The listener gets the TabMode's own id as well as its position in the list.
                    listener.onTabSelected(tabs.get(position).getId(), position);
                }
            }
        });
    }

    public void setRedDotVisible(boolean visible) {
        if (redDot != null) {
            redDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void select(int position) {
        // Exactly one tab is selected when position is in range, and none otherwise.
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == position);
        }
    }
}

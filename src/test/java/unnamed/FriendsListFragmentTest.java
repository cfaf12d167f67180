package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.lib.util.EventUtils;
import com.core.lib.MyApplication;
import com.core.lib.ui.activity.DatingMessageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendsListFragmentTest {

    private static List<String> tabTitles(View friends) {
        ViewGroup tabs = friends.findViewById(R.id.ll_friends_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_friends_tab_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void showsItsTabsAndTheRedDotWhileFriendRequestsAreUnread() {
        DatingMessageActivity screen = Robolectric.buildActivity(DatingMessageActivity.class).setup().get();
        FrameLayout content = new FrameLayout(screen);
        content.setId(View.generateViewId());
        screen.setContentView(content);
        screen.getSupportFragmentManager().beginTransaction()
                .add(content.getId(), FriendsListFragment.newInstance(0)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("好友列表", ((TextView) content.findViewById(R.id.tv_tool_bar_title)).getText().toString());
        List<String> titles = tabTitles(content);
        assertEquals(3, titles.size());
        assertEquals(screen.getString(R.string.my_friends), titles.get(0));
        assertEquals(screen.getString(R.string.friends_apply), titles.get(2));
        View dot = content.findViewById(R.id.v_friends_tab_dot);
        ViewGroup tabs = content.findViewById(R.id.ll_friends_tabs);
        assertTrue(tabs.getChildAt(0).isSelected());
        assertFalse(dot.isShown());

        // A friend request arrives; the app's bus finds the fragment's subscriber through its index.
        assertTrue(EventBus.getDefault().toString().contains("indexCount=1"));
        MyApplication.getInstance().setApplyFriendCount("77", "Zoe");
        EventUtils.getInstance().postEvent("addFriendPush", new TaggedText(7, "", ""));
        dot = tabs.getChildAt(2).findViewById(R.id.v_friends_tab_dot);
        assertTrue(dot.isShown());

        // Opening the requests tab reads them.
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getChildAt(2).isSelected());
        assertEquals(0, MyApplication.getInstance().getApplyFriendCount());
        assertFalse(dot.isShown());

        content.findViewById(R.id.iv_tool_bar_left).performClick();
        assertTrue(screen.isFinishing());
    }
}

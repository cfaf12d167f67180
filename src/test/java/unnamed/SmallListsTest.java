package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.core.lib.http.model.UserBase;
import com.core.lib.http.model.UserVip;
import com.core.lib.http.model.response.ContactListResponse;
import com.core.lib.http.model.response.GetChildListResponse;
import com.core.lib.ui.activity.MainActivity;
import com.core.lib.ui.activity.MyTeamActivity;
import com.core.lib.ui.widget.pickerView.PickerHorizontalLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Child accounts, the age picker and the one-line lists (black list, replies, answers, report reasons, phone credits). */
@RunWith(RobolectricTestRunner.class)
public class SmallListsTest {

    public static class CancelCatcher {
        final List<Long> childIds = new ArrayList<>();

        @Subscribe
        public void onCancel(LongValue event) {
            childIds.add(event.value);
        }
    }

    private static GetChildListResponse child(long id, String name, int hostType, double monthIncome) {
        GetChildListResponse child = new GetChildListResponse();
        child.setChildId(id);
        child.setNickName(name);
        child.setGender(1);
        child.setHostType(hostType);
        child.setChildIncMonth(monthIncome);
        return child;
    }

    @Test
    public void childAccountsShowIncomeAndLevelAndCancelPostsTheChildsId() {
        MyTeamActivity screen = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        GetChildListResponse ann = child(501, "Ann", 7, 12.5);
        ann.setChildTimeOrdToday("01:20:00");
        ChildPermissionAdapter adapter = new ChildPermissionAdapter(screen, R.layout.item_child_permission);
        adapter.setData(new ArrayList<>(Arrays.asList(ann, child(502, "Bea", 99, 0))));
        RecyclerView list = ListScreens.show(screen, adapter);
        CancelCatcher catcher = new CancelCatcher();
        EventBus.getDefault().register(catcher);

        View first = ListScreens.row(list, 0);
        assertEquals("本月收入：12.5", ListScreens.text(first, R.id.tv_month_income));
        assertEquals("今日收入：0.00", ListScreens.text(first, R.id.tv_today_income));
        assertEquals("今日接入：01:20:00", ListScreens.text(first, R.id.tv_today_ord_time));
        assertEquals("今日服务：00:00:00", ListScreens.text(first, R.id.tv_today_exc_time));
        assertTrue(ListScreens.shown(first, R.id.iv_host_label));
        View second = ListScreens.row(list, 1);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.iv_host_label).getVisibility());
        assertEquals("本月收入：0.00", ListScreens.text(second, R.id.tv_month_income));

        second.findViewById(R.id.btn_cancel_permission).performClick();
        EventBus.getDefault().unregister(catcher);
        assertEquals(Arrays.asList(502L), catcher.childIds);
    }

    @Test
    public void tappingAnAgeScrollsThePickerToIt() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        PickerHorizontalLayoutManager picker = new PickerHorizontalLayoutManager(screen);
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(picker);
        list.setAdapter(new AgePickerAdapter(screen, picker));
        screen.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        View age22 = list.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("22", ((TextView) age22).getText().toString());
        assertTrue(age22.getLeft() + age22.getRight() > list.getWidth());
        age22.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View centred = list.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(list.getWidth() / 2, (centred.getLeft() + centred.getRight()) / 2, 1);
    }

    private static ContactListResponse blocked(String name, long addTime) {
        UserBase user = new UserBase();
        user.setNickName(name);
        ContactListResponse contact = new ContactListResponse();
        contact.setBaseUser(user);
        contact.setAddTime(addTime);
        return contact;
    }

    private static String firstRowText(RecyclerView list, int id) {
        return ListScreens.text(ListScreens.row(list, 0), id);
    }

    @Test
    public void oneLineListsShowTheirRows() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();

        BlackListAdapter blocked = new BlackListAdapter(screen, R.layout.item_black_list);
        blocked.setData(new ArrayList<>(Arrays.asList(blocked("Zed", 0), blocked("Yan", 1L))));
        RecyclerView list = ListScreens.show(screen, blocked);
        assertEquals("Zed", firstRowText(list, R.id.tv_black_list_user_name));
        assertEquals("", firstRowText(list, R.id.tv_black_list_time));
        assertEquals(com.core.lib.util.DateTimeUtil.longToDate(1L, "yyyy-MM-dd HH:mm:ss"),
                ListScreens.text(ListScreens.row(list, 1), R.id.tv_black_list_time));

        UserVip lily = new UserVip();
        lily.setNickName("Lily");
        PresentPhoneAdapter credits = new PresentPhoneAdapter(screen);
        credits.setData(new ArrayList<>(Arrays.asList(lily, new UserVip())));
        list = ListScreens.show(screen, credits);
        assertEquals("[Lily]", firstRowText(list, R.id.title));
        assertTrue(firstRowText(list, R.id.content).matches("1[35]\\d\\*{4}\\d{4}领取了话费"));
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.core.lib.MyApplication;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.Dict;
import com.core.lib.http.model.response.DictionaryResponse;
import com.core.lib.http.model.response.LookMeUserListResponse;
import com.core.lib.ui.activity.SeeMeActivity;
import com.core.lib.util.CurrentUserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Lists of users: who viewed me (LookMeUserAdapter); the recommendation cards are tested on their tab (RecommendTabTest). */
@RunWith(RobolectricTestRunner.class)
public class RecommendListsTest {

    private static BaseUserView user(String guid, String name, int age, int height) {
        BaseUserView user = new BaseUserView();
        user.setGuid(guid);
        user.setNickName(name);
        user.setAge(age);
        user.setHeight(height);
        return user;
    }

    private static LookMeUserListResponse visit(BaseUserView user, String addTime) {
        LookMeUserListResponse visit = new LookMeUserListResponse();
        visit.setBaseUser(user);
        visit.setAddTime(addTime);
        return visit;
    }

    @Test
    public void visitorsShowTheirSummaryAndAVisitorWithoutAvatarOrCityBinds() {
        Dict single = new Dict();
        single.setType(5);
        single.setId(1);
        single.setName("未婚");
        DictionaryResponse dictionary = new DictionaryResponse();
        dictionary.setDictList(new ArrayList<>(Arrays.asList(single)));
        unnamed.CacheManager.getInstance(MyApplication.getInstance()).put("dictionary", dictionary);
        CurrentUserUtils.getInstance(true);

        BaseUserView lily = user("11", "Lily", 28, 170);
        lily.setMarriage(1);
        lily.setCity("Beijing");
        lily.setIsOnlive(1);
        lily.setIconUrlMiddle("http://127.0.0.1:9/lily.png");
        BaseUserView tom = user("12", "Tom", 30, 0);
        String now = String.valueOf(System.currentTimeMillis());

        SeeMeActivity screen = Robolectric.buildActivity(SeeMeActivity.class).setup().get();
        LookMeUserAdapter adapter = new LookMeUserAdapter(screen, R.layout.item_msg_box);
        adapter.setData(new ArrayList<>(Arrays.asList(visit(lily, now), visit(tom, now))));
        RecyclerView list = ListScreens.show(screen, adapter);

        View first = ListScreens.row(list, 0);
        assertEquals("Lily", ListScreens.text(first, R.id.tv_msg_nickname));
        assertEquals("28岁 . 170cm . 未婚", ListScreens.text(first, R.id.tv_msg_word));
        assertEquals("Beijing", ListScreens.text(first, R.id.tv_msg_city));
        assertTrue(ListScreens.shown(first, R.id.iv_msg_user_online));
        View second = ListScreens.row(list, 1);
        assertEquals("30岁", ListScreens.text(second, R.id.tv_msg_word));
        assertFalse(ListScreens.shown(second, R.id.tv_msg_city));
        assertFalse(ListScreens.shown(second, R.id.iv_msg_user_online));
    }
}

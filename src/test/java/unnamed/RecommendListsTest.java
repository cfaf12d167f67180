package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.core.lib.MyApplication;
import com.core.lib.http.model.AppRoomInfo;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.Dict;
import com.core.lib.http.model.UserPhoto;
import com.core.lib.http.model.response.DictionaryResponse;
import com.core.lib.http.model.response.LookMeUserListResponse;
import com.core.lib.ui.activity.MainActivity;
import com.core.lib.ui.activity.SeeMeActivity;
import com.core.lib.ui.activity.UserDetailActivity;
import com.core.lib.ui.widget.barrageView.BarrageView;
import com.core.lib.util.CurrentUserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Lists of users: who viewed me (LookMeUserAdapter) and the recommendation cards (RecommendUserAdapter). */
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

    @Test
    public void cardsShowAgeHeightAndRoomAndACardOpensTheProfile() {
        BaseUserView lily = user("21", "Lily", 28, 165);
        lily.setGender(1);
        lily.setDistance("2km");
        lily.setOwnWords("love hiking");
        lily.setUserPhotos(Arrays.asList(new UserPhoto(), new UserPhoto()));
        lily.setIsOnlive(1);
        AppRoomInfo room = new AppRoomInfo();
        room.setRoomType(2);
        lily.setAppRoom(room);
        BaseUserView tom = user("22", "Tom", 31, 0);

        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecommendUserAdapter adapter = new RecommendUserAdapter(screen, new ArrayList<>(Arrays.asList(lily, tom)), R.layout.item_recommend_user);
        // The cards are a stack (a plain RecyclerView): the top card is position 0.
        RecyclerView list = ListScreens.showPlain(screen, adapter);

        View first = ListScreens.row(list, 0);
        assertEquals("28岁", ListScreens.text(first, R.id.tv_recommend_age));
        assertEquals("165cm", ListScreens.text(first, R.id.tv_recommend_height));
        assertEquals("<2km", ListScreens.text(first, R.id.tv_recommend_city));
        assertEquals("3", ListScreens.text(first, R.id.id_pic_icon));
        assertEquals("公开相亲中", ListScreens.text(first, R.id.tv_recommend_room_type));
        BarrageView barrage = first.findViewById(R.id.barrageview);
        assertTrue(barrage.isRunning);
        View second = ListScreens.row(list, 1);
        assertEquals("31岁", ListScreens.text(second, R.id.tv_recommend_age));
        assertFalse(ListScreens.shown(second, R.id.tv_recommend_height));
        assertFalse(ListScreens.shown(second, R.id.ll_recommend_swipe_bg));

        second.findViewById(R.id.recommend_item_layout).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("22", opened.getStringExtra("guid"));
        assertNotNull(opened.getParcelableArrayListExtra("easy_transition_options"));
    }
}

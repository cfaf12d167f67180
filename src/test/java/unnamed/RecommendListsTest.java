package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.core.lib.http.model.AppRoomInfo;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.UserPhoto;
import com.core.lib.ui.activity.MainActivity;
import com.core.lib.ui.activity.UserDetailActivity;
import com.core.lib.ui.widget.barrageView.BarrageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Lists of users: the recommendation cards (RecommendUserAdapter). */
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

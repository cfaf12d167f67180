package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.Room;
import com.core.lib.http.model.UserPhoto;
import com.core.lib.http.model.response.ConfigResponse;
import com.core.lib.ui.activity.MainActivity;
import com.core.lib.ui.activity.UserDetailActivity;
import com.core.lib.ui.widget.StarImageLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Anchor rows (AnchorAdapter), star cards (StarAppearanceBinder) and dating rooms (RoomAdapter). */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest {
    private final MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();

    private static BaseUserView user(String guid, String name, int status, int videoPrice) {
        BaseUserView user = new BaseUserView();
        user.setGuid(guid);
        user.setNickName(name);
        user.setStatus(status);
        user.setVideoPrice(videoPrice);
        return user;
    }

    @Test
    public void anchorsShowTheirStatusWithTheirOrTheConfiguredPriceToAVipUser() {
        PreferencesTools.getInstance().putBoolean("userIsVip", true);
        ConfigResponse config = new ConfigResponse();
        config.setVideoCallPricePer(30);
        CacheManager.getInstance(MyApplication.getInstance()).put("config", config);
        BaseUserView lily = user("31", "Lily", 1, 50);
        lily.setDistance("1.2km");
        BaseUserView tom = user("32", "Tom", 0, 0);

        AnchorAdapter adapter = new AnchorAdapter(screen);
        adapter.setData(new ArrayList<>(Arrays.asList(lily, tom)));
        RecyclerView list = ListScreens.show(screen, adapter);

        View first = ListScreens.row(list, 0);
        assertEquals("Lily", ListScreens.text(first, R.id.tv_nickname));
        assertEquals("在线 50钻/分钟", ListScreens.text(first, R.id.tv_online_status));
        assertEquals("1.2km", ListScreens.text(first, R.id.tv_location));
        View second = ListScreens.row(list, 1);
        assertEquals("忙碌 30钻/分钟", ListScreens.text(second, R.id.tv_online_status));
        assertEquals(View.INVISIBLE, second.findViewById(R.id.ll_anchor_location).getVisibility());
    }

    private static UserPhoto photo(String url) {
        UserPhoto photo = new UserPhoto();
        photo.setFileUrlMiddle(url);
        return photo;
    }

    @Test
    public void starCardsShowTheirPhotosEvenWhenFewerThanTheirCountAndOpenTheProfile() {
        BaseUserView lily = user("41", "Lily", 1, 40);
        lily.setPicNum(3);
        lily.setUserPhotos(Arrays.asList(photo("http://127.0.0.1:9/1.png"), photo("http://127.0.0.1:9/2.png")));
        lily.setOwnWords("hello");
        BaseUserView tom = user("42", "Tom", 0, 60);
        List<BaseUserView> chosen = new ArrayList<>();

        StarAppearanceBinder binder = new StarAppearanceBinder(screen);
        binder.listener = chosen::add;
        binder.setData(new ArrayList<>(Arrays.asList(lily, tom)));
        RecyclerView list = ListScreens.show(screen, binder);

        View first = ListScreens.row(list, 0);
        assertEquals("40钻/分钟", ListScreens.text(first, R.id.tv_diamond));
        StarImageLayout photos = first.findViewById(R.id.star_image_layout);
        assertEquals(2, photos.getChildCount());
        assertEquals("http://127.0.0.1:9/2.png", photos.getChildAt(1).getTag(R.id.image_url));
        assertEquals("hello", ListScreens.text(first, R.id.tv_instructions));
        View second = ListScreens.row(list, 1);
        assertFalse(ListScreens.shown(second, R.id.star_image_layout));
        assertFalse(ListScreens.shown(second, R.id.tv_instructions));

        second.findViewById(R.id.tv_video).performClick();
        assertEquals(Arrays.asList(tom), chosen);
        first.findViewById(R.id.iv_head).performClick();
        assertEquals(UserDetailActivity.class.getName(),
                shadowOf(MyApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roomsShowTheGuestOrTheEmptySeatAndMultiRoomsTheirGuests() {
        PreferencesTools.getInstance().putInt("currentGender", 0);
        Room exclusive = new Room();
        exclusive.setRoomType(1);
        exclusive.setRoomName("Sunday");
        exclusive.setHost(user("51", "Host", 1, 0));
        BaseUserView guest = user("52", "Mia", 1, 0);
        guest.setAge(25);
        guest.setCity("Beijing");
        exclusive.setHostGirl(guest);
        Room empty = new Room();
        empty.setRoomType(2);
        empty.setRoomName("Open");
        Room multi = new Room();
        multi.setRoomType(5);
        multi.setRoomName("Party");
        multi.setRoomUserCount(8);
        multi.setHost(user("53", "Ann", 1, 0));
        multi.setGuestList(Arrays.asList(user("54", "A", 1, 0), user("55", "B", 1, 0)));

        RoomAdapter adapter = new RoomAdapter(screen);
        adapter.setData(new ArrayList<>(Arrays.asList(exclusive, empty, multi)));
        RecyclerView list = ListScreens.show(screen, adapter);

        View first = ListScreens.row(list, 0);
        assertEquals("专属", ListScreens.text(first, R.id.tv_room_type));
        assertEquals("Host", ListScreens.text(first, R.id.tv_matchmaker_name));
        assertEquals("Mia", ListScreens.text(first, R.id.tv_guest_nickname));
        assertEquals("25 Beijing", ListScreens.text(first, R.id.tv_guest_age_city));
        View second = ListScreens.row(list, 1);
        assertEquals("公开", ListScreens.text(second, R.id.tv_room_type));
        assertEquals("等你加入", ListScreens.text(second, R.id.tv_guest_nickname));
        assertFalse(ListScreens.shown(second, R.id.tv_guest_age_city));
        View third = ListScreens.row(list, 2);
        assertEquals("多人交友", ListScreens.text(third, R.id.tv_room_type));
        assertEquals("8人在线", ListScreens.text(third, R.id.tv_multi_user_num));
        ViewGroup guests = third.findViewById(R.id.ll_multi_guest);
        assertTrue(guests.getChildAt(1).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, guests.getChildAt(2).getVisibility());
        assertEquals(View.INVISIBLE, third.findViewById(R.id.tv_room_name).getVisibility());
    }
}

package unnamed;

import com.core.lib.ui.activity.MainActivity;
import android.os.Looper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.core.lib.MyApplication;
import com.core.lib.db.RocketDatabase;
import com.core.lib.http.model.MsgBox;
import com.core.lib.ui.activity.DatingMessageActivity;
import com.core.lib.ui.activity.PraiseMeActivity;
import com.core.lib.ui.activity.UserDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.paging.DataSource;

/** The message-box lists (MsgBoxAdapter, PraiseMeAdapter) fed from the app's database. */
@RunWith(RobolectricTestRunner.class)
public class MsgBoxAdapterTest {
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final RocketDatabase database = MyApplication.getInstance().getDatabase();

    @After
    public void tearDown() {
        database.close();
        io.shutdown();
    }

    private static MsgBox box(long id, String name, int extendType, int baseType, String content, long sendTime) {
        MsgBox box = new MsgBox();
        box.setSendUserId(id);
        box.setSendUserName(name);
        box.setExtendType(extendType);
        box.setBaseType(baseType);
        box.setContent(content);
        box.setSendTime(String.valueOf(sendTime));
        return box;
    }

    /** Stores boxes and pages the list the factory gives, as a screen would. */
    private PagedList<MsgBox> stored(List<MsgBox> boxes, Callable<DataSource.Factory<Integer, MsgBox>> factory) throws Exception {
        return io.submit(() -> {
            database.msgBoxDao().insertAll(boxes);
            return new PagedList.Builder<>(factory.call().create(), 10)
                    .setFetchExecutor(Runnable::run).setNotifyExecutor(Runnable::run).build();
        }).get();
    }

    @Test
    public void boxesShowTheirPreviewAndAnAvatarOpensTheSender() throws Exception {
        long now = System.currentTimeMillis();
        MsgBox lily = box(2001, "Lily", 0, 1, "hello <b>there</b>", now);
        lily.setSendUserIcon("http://127.0.0.1:9/lily.png");
        lily.setSendUserCity("Beijing");
        lily.setCount(2);
        // No avatar and no city.
        MsgBox tom = box(2002, "Tom", 0, 3, "", now - 1000);
        PagedList<MsgBox> boxes = stored(Arrays.asList(lily, tom), () -> database.msgBoxDao().getBoxesPaged());

        Activity screen = Robolectric.buildActivity(DatingMessageActivity.class).setup().get();
        MsgBoxAdapter adapter = new MsgBoxAdapter(screen, R.layout.item_msg_box);
        RecyclerView list = ListScreens.show(screen, adapter);
        adapter.submitList(boxes);

        View first = ListScreens.row(list, 0);
        assertEquals("Lily", ListScreens.text(first, R.id.tv_msg_nickname));
        assertEquals("hello there", ListScreens.text(first, R.id.tv_msg_word));
        assertEquals("Beijing", ListScreens.text(first, R.id.tv_msg_city));
        assertEquals("2", ListScreens.text(first, R.id.tv_msg_count));
        View second = ListScreens.row(list, 1);
        assertEquals("Tom", ListScreens.text(second, R.id.tv_msg_nickname));
        assertEquals("[图片]", ListScreens.text(second, R.id.tv_msg_word));
        assertFalse(ListScreens.shown(second, R.id.tv_msg_city));
        assertFalse(ListScreens.shown(second, R.id.tv_msg_count));

        second.findViewById(R.id.iv_msg_avatar).performClick();
        Intent opened = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2002", opened.getStringExtra("guid"));
    }

    @Test
    public void messageTabListsTheStoredBoxes() throws Exception {
        io.submit(() -> database.msgBoxDao().insertAll(Arrays.asList(
                box(2001, "Lily", 0, 1, "hello", System.currentTimeMillis())))).get();
        Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class).putExtra("from", "PrivateMsgFragment");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_msg_box);
        long end = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getItemCount() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Lily", ListScreens.text(ListScreens.row(list, 0), R.id.tv_msg_nickname));
    }

    public static class PraiseCatcher {
        final List<TaggedStrings> praises = new ArrayList<>();

        @Subscribe
        public void onPraise(TaggedStrings event) {
            praises.add(event);
        }
    }

    @Test
    public void praiseOnARowPostsThatRowsIndexAndSender() throws Exception {
        long now = System.currentTimeMillis();
        MsgBox anna = box(3001, "Anna", 22, 1, "likes you", now);
        anna.setSendUserCity("Shanghai");
        MsgBox bob = box(3002, "Bob", 22, 1, "likes you too", now - 1000);
        bob.setSendUserIcon("http://127.0.0.1:9/bob.png");
        PagedList<MsgBox> boxes = stored(Arrays.asList(anna, bob), () -> database.msgBoxDao().getUnreadBoxesPaged());

        Activity screen = Robolectric.buildActivity(PraiseMeActivity.class).setup().get();
        PraiseMeAdapter adapter = new PraiseMeAdapter(screen, R.layout.item_msg_box);
        RecyclerView list = ListScreens.show(screen, adapter);
        adapter.submitList(boxes);
        PraiseCatcher catcher = new PraiseCatcher();
        EventBus.getDefault().register(catcher);

        View second = ListScreens.row(list, 1);
        assertEquals("Bob", ListScreens.text(second, R.id.tv_msg_nickname));
        assertEquals("likes you too", ListScreens.text(second, R.id.tv_msg_word));
        assertTrue(ListScreens.shown(second, R.id.btn_praise));
        second.findViewById(R.id.btn_praise).performClick();
        EventBus.getDefault().unregister(catcher);

        assertEquals(1, catcher.praises.size());
        TaggedStrings praise = catcher.praises.get(0);
        Field index = TaggedStrings.class.getDeclaredField("type");
        index.setAccessible(true);
        assertEquals(1, index.getInt(praise));
        assertEquals(Arrays.asList("3002", "Bob", "http://127.0.0.1:9/bob.png"),
                Arrays.asList(praise.first, praise.second, praise.third));
    }
}

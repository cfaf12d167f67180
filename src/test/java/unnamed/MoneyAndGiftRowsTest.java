package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.core.lib.http.model.Gift;
import com.core.lib.http.model.GiftInfo;
import com.core.lib.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The gift grid (GiftAdapter) and received gifts (ReceivedGiftAdapter). */
@RunWith(RobolectricTestRunner.class)
public class MoneyAndGiftRowsTest {

    @Test
    public void theGridKeepsOneGiftSelectedAndReceivedGiftsShowTheirCount() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Gift> gifts = Arrays.asList(new Gift(), new Gift(), new Gift());
        List<Gift> chosen = new ArrayList<>();
        GiftAdapter grid = new GiftAdapter();
        grid.selectionListener = chosen::add;
        grid.setGifts(gifts);
        RecyclerView list = ListScreens.showPlain(screen, grid);

        ListScreens.row(list, 1).performClick();
        ListScreens.row(list, 2).performClick();
        assertEquals(Arrays.asList(gifts.get(1), gifts.get(2)), chosen);
        assertFalse(gifts.get(1).isSelected());
        assertTrue(gifts.get(2).isSelected());
        assertTrue(ListScreens.row(list, 2).isSelected());
        assertFalse(ListScreens.row(list, 1).isSelected());
        // Four to a row.
        assertEquals(ListScreens.WIDTH / 4, ListScreens.row(list, 0).getWidth());

        GiftInfo roses = new GiftInfo();
        roses.setSumQuan(3);
        GiftInfo rings = new GiftInfo();
        rings.setSumQuan(12);
        ReceivedGiftAdapter received = new ReceivedGiftAdapter(screen);
        received.setData(new ArrayList<>(Arrays.asList(roses, rings)));
        list = ListScreens.show(screen, received);
        assertEquals("收到3个", ListScreens.text(ListScreens.row(list, 0), R.id.tv_gift_number));
        assertEquals("收到12个", ListScreens.text(ListScreens.row(list, 1), R.id.tv_gift_number));
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.core.lib.http.model.Dict;
import com.core.lib.http.model.QaAnswer;
import com.core.lib.http.model.UserVip;
import com.core.lib.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The one-line lists (replies, answers, report reasons, phone credits). */
@RunWith(RobolectricTestRunner.class)
public class SmallListsTest {

    private static String firstRowText(RecyclerView list, int id) {
        return ListScreens.text(ListScreens.row(list, 0), id);
    }

    @Test
    public void oneLineListsShowTheirRows() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();

        UserVip lily = new UserVip();
        lily.setNickName("Lily");
        PresentPhoneAdapter credits = new PresentPhoneAdapter(screen);
        credits.setData(new ArrayList<>(Arrays.asList(lily, new UserVip())));
        RecyclerView list = ListScreens.show(screen, credits);
        assertEquals("[Lily]", firstRowText(list, R.id.title));
        assertTrue(firstRowText(list, R.id.content).matches("1[35]\\d\\*{4}\\d{4}领取了话费"));
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.util.PreferencesTools;
import com.core.lib.http.model.Label;
import com.core.lib.http.model.PerfectUserInfoBean;
import com.core.lib.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rows of a profile: labels (LabelBinder), photo tiles (PhotoBinder), fields (PerfectUserInfoAdapter). */
@RunWith(RobolectricTestRunner.class)
public class ProfileRowsTest {
    private final MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();

    private static Label label(String name, boolean selected) {
        Label label = new Label();
        label.setName(name);
        label.setSelected(selected);
        return label;
    }

    @Test
    public void selectedLabelsShowTheColourOfTheirKind() {
        LabelBinder hobbies = new LabelBinder(screen, 0);
        hobbies.setData(new ArrayList<>(Arrays.asList(label("Hiking", true), label("Chess", false))));
        RecyclerView list = ListScreens.show(screen, hobbies);

        TextView hiking = ListScreens.row(list, 0).findViewById(R.id.tv_label);
        assertEquals("Hiking", hiking.getText().toString());
        assertTrue(hiking.isSelected());
        assertEquals(0xFF235226, hiking.getCurrentTextColor());
        TextView chess = ListScreens.row(list, 1).findViewById(R.id.tv_label);
        assertFalse(chess.isSelected());
        assertEquals(0xFF929292, chess.getCurrentTextColor());

        LabelBinder traits = new LabelBinder(screen, 1);
        traits.setData(new ArrayList<>(Arrays.asList(label("Calm", true), label("Shy", false))));
        list = ListScreens.show(screen, traits);
        assertEquals(0xFF812A17, ((TextView) ListScreens.row(list, 0).findViewById(R.id.tv_label)).getCurrentTextColor());
    }

    private static PerfectUserInfoBean field(String label, String value, boolean show) {
        PerfectUserInfoBean field = new PerfectUserInfoBean();
        field.setLabel(label);
        field.setLabelValue(value);
        field.setShow(show);
        field.setRightArrowVisible(true);
        return field;
    }

    @Test
    public void profileFieldsShowTheirValueAndATapReportsTheField() {
        PerfectUserInfoBean nickname = field("昵称", "Lily", true);
        PerfectUserInfoBean hidden = field("收入", "", false);
        PerfectUserInfoBean height = field("身高", "165cm", true);
        List<Object> tapped = new ArrayList<>();
        PerfectUserInfoAdapter fields = new PerfectUserInfoAdapter(screen);
        fields.itemClickListener = (parent, view, item, position) -> tapped.add(item);
        fields.setData(new ArrayList<>(Arrays.asList(nickname, hidden, height)));
        RecyclerView list = ListScreens.show(screen, fields);

        View first = ListScreens.row(list, 0);
        assertEquals("昵称", ListScreens.text(first, R.id.tv_item_view_label));
        assertEquals("Lily", ListScreens.text(first, R.id.tv_item_view_value));
        assertFalse(ListScreens.shown(ListScreens.row(list, 1), R.id.item_view));
        View third = ListScreens.row(list, 2);
        assertEquals("165cm", ListScreens.text(third, R.id.tv_item_view_value));

        third.findViewById(R.id.item_view).performClick();
        assertEquals(1, tapped.size());
        assertSame(height, tapped.get(0));
    }
}

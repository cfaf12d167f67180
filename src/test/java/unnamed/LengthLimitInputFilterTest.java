package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LengthLimitInputFilterTest {
    private final LengthLimitInputFilter filter = new LengthLimitInputFilter();

    private CharSequence type(String current, String typed) {
        return filter.filter(typed, 0, typed.length(), new SpannedString(current), current.length(), current.length());
    }

    @Test
    public void chineseCharactersCountTwoTowardsTheLimitOf14() {
        // 12 letters + 1 Chinese character = 14 units: accepted as typed.
        assertNull(type("abcdefghijkl", "中"));
        // 13 letters + 1 Chinese character = 15 units: nothing of it fits.
        assertEquals("", type("abcdefghijklm", "中").toString());
        // 7 Chinese characters already fill the 14 units.
        assertEquals("", type("中文中文中文中", "a").toString());
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.util.PreferencesTools;
import com.core.lib.http.model.VideoOrImage;
import com.core.lib.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Photo tiles of a profile (PhotoBinder). */
@RunWith(RobolectricTestRunner.class)
public class ProfileRowsTest {
    private final MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();

    private static VideoOrImage photo(int privateLevel) {
        VideoOrImage photo = new VideoOrImage();
        photo.setPrivateLevel(privateLevel);
        photo.setMiddleUrl("http://127.0.0.1:9/p" + privateLevel + ".png");
        return photo;
    }

    @Test
    public void privatePhotosAreLockedUntilTheUserIsVip() {
        PhotoBinder photos = new PhotoBinder(screen);
        photos.setData(new ArrayList<>(Arrays.asList(photo(0), photo(1))));
        RecyclerView list = ListScreens.show(screen, photos);

        assertFalse(ListScreens.shown(ListScreens.row(list, 0), R.id.iv_lock));
        View locked = ListScreens.row(list, 1);
        assertTrue(ListScreens.shown(locked, R.id.iv_lock));
        // Three tiles and their 16dp gaps fill the screen width.
        int gap = Math.round(16 * screen.getResources().getDisplayMetrics().density);
        int screenWidth = screen.getResources().getDisplayMetrics().widthPixels;
        assertEquals((screenWidth - 3 * gap) / 3, locked.findViewById(R.id.riv_cover).getLayoutParams().width);

        PreferencesTools.getInstance().putBoolean("userIsVip", true);
        photos.notifier.refresh();
        assertFalse(ListScreens.shown(ListScreens.row(list, 1), R.id.iv_lock));
    }

}

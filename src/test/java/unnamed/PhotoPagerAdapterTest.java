package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.core.lib.MyApplication;
import com.core.lib.http.model.VideoOrImage;
import com.core.lib.ui.activity.MainActivity;
import com.core.lib.ui.activity.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerAdapterTest {

    private static VideoOrImage photo(int privateLevel) {
        VideoOrImage photo = new VideoOrImage();
        photo.setPrivateLevel(privateLevel);
        photo.setMiddleUrl("http://127.0.0.1:9/m" + privateLevel + ".png");
        photo.setBitmapUrl("http://127.0.0.1:9/b" + privateLevel + ".png");
        return photo;
    }

    @Test
    public void privatePhotosAreLockedBehindVipAndATapOnAPhotoClosesTheScreen() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = new ViewPager(screen);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PhotoPagerAdapter(screen, Arrays.asList(photo(0), photo(1)), "Lily"));
        screen.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager.getChildCount());
        View open = pager.getChildAt(0);
        View locked = pager.getChildAt(1);
        assertFalse(open.findViewById(R.id.ll_lock_layout).isShown());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.ll_lock_layout).getVisibility());
        assertEquals("开通会员查看Lily的私密照片", ListScreens.text(locked, R.id.tv_title));

        locked.findViewById(R.id.btn_chat_now).performClick();
        assertEquals(VipActivity.class.getName(),
                shadowOf(MyApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());
        open.findViewById(R.id.iv_itemimg).performClick();
        assertTrue(screen.isFinishing());
    }
}

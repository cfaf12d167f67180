package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Location: the fix Android reports goes through the app's LocationManager (started with the
 * app) to MyApplication, then the smoother's reports follow; the smoother's own rules.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void fixFromAndroidReachesTheAppThenItsSmoothedReports() throws Exception {
        MyApplication app = MyApplication.getInstance();
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        fix.setTime(System.currentTimeMillis());

        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("30.25", PreferencesTools.getInstance().getString("latitude"));
        BDLocation received = appLocation(app);
        assertEquals(161, received.getLocType());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BDLocation smoothed = appLocation(app);
        assertNotSame(received, smoothed);
        assertEquals(30.25, smoothed.getLatitude(), 1e-9);
        assertEquals(120.16, smoothed.getLongitude(), 1e-9);
        assertEquals(161, smoothed.getLocType());
    }

    @Test
    public void smoothedPositionCreepsTowardsANearFixAndTheAverageGoesHalfway() {
        LocationSmoother smoother = new LocationSmoother();
        List<BDLocation> reports = new ArrayList<>();
        smoother.listener = reports::add;
        smoother.updateLocation(at(30.0, 120.0));
        shadowOf(Looper.getMainLooper()).idle();
        // About 5.5 m north: closer than 10 m, so the average lands halfway.
        smoother.updateLocation(at(30.00005, 120.0));
        assertEquals(30.000025, smoother.averagedLocation.getLatitude(), 1e-9);

        double previous = smoother.smoothedPos.lat;
        for (int step = 0; step < 4; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
            assertTrue("step " + step, smoother.smoothedPos.lat > previous);
            assertTrue(smoother.smoothedPos.lat < 30.00005);
            previous = smoother.smoothedPos.lat;
        }
        // The report loop hands out the average on the latest fix.
        assertTrue(reports.stream().anyMatch(r -> Math.abs(r.getLatitude() - 30.000025) < 1e-9));
    }

    private static BDLocation at(double lat, double lng) {
        BDLocation location = new BDLocation();
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    private static BDLocation appLocation(MyApplication app) throws Exception {
        Field field = MyApplication.class.getDeclaredField("location");
        field.setAccessible(true);
        return (BDLocation) field.get(app);
    }
}

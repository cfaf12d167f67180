/*
 * Robolectric test of LocationSmoother. It checks that a near fix moves the averaged location
 * halfway at once, and that the smoothed position moves a step at a time on the main looper. The
 * smoother's listener collects the reports it sends out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.BDLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Location: the smoother's own rules. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void smoothedPositionCreepsTowardsANearFixAndTheAverageGoesHalfway() {
        LocationSmoother smoother = new LocationSmoother();
        List<BDLocation> reports = new ArrayList<>();
        smoother.listener = reports::add;
        smoother.updateLocation(at(30.0, 120.0));
        // Runs the work the first fix posted before the second fix arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // About 5.5 m north: closer than 10 m, so the average lands halfway.
        smoother.updateLocation(at(30.00005, 120.0));
        // Halfway between 30.0 and 30.00005 is 30.000025.
        assertEquals(30.000025, smoother.averagedLocation.getLatitude(), 1e-9);

        double previous = smoother.smoothedPos.lat;
        for (int step = 0; step < 4; step++) {
            // Each 450 ms of looper time must move the smoothed latitude up, but never reach the
            // new fix, so it approaches gradually.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
            assertTrue("step " + step, smoother.smoothedPos.lat > previous);
            assertTrue(smoother.smoothedPos.lat < 30.00005);
            previous = smoother.smoothedPos.lat;
        }
        // The report loop hands out the average on the latest fix.
        assertTrue(reports.stream().anyMatch(r -> Math.abs(r.getLatitude() - 30.000025) < 1e-9));
    }

    /**
     * Builds a fix with only latitude and longitude set.
     */
    private static BDLocation at(double lat, double lng) {
        BDLocation location = new BDLocation();
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }
}

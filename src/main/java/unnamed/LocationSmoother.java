/*
 * Smooths a stream of location fixes and reports them to a listener on a timer. updateLocation
 * stores the latest fix as the target, seeds the smoothed position, keeps a running midpoint
 * average, and on its first call posts SmoothTask and ReportTask to the handler. Both tasks read
 * and write this object's package-private fields and repost themselves. Each gives the listener a
 * copy of the latest fix with new coordinates: SmoothTask uses the eased position and ReportTask
 * uses the average. Nothing is reported until listener is assigned.
 */
package unnamed;

import android.location.Location;
import android.os.Handler;

import com.baidu.location.BDLocation;

/**
 * 对定位结果做平滑处理并定时上报，防止画面抖动
 */
public final class LocationSmoother {
    /**
     * Milliseconds between ReportTask runs, and also the minimum gap between two SmoothTask
     * reports.
     */
    long interval = 450;

    /**
     * 收到新位置后，立即调整的系数
     */
    static final double kp = 0.2;

    /**
     * currentPos is the latest raw fix that SmoothTask eases smoothedPos toward; both stay null
     * until the first update.
     */
    Vec2 currentPos = null;
    Vec2 smoothedPos = null;

    /**
     * 前一次的误差
     */
    Vec2 prevError = new Vec2();
    Vec2 gain = new Vec2();
    /**
     * 误差(距离)
     */
    Vec2 error = new Vec2();

    /**
     * Running sum of the gap between the raw and smoothed positions at every tick, added to each
     * offset with a weight of 1/100.
     */
    Vec2 velocity = new Vec2();

    LocationListener listener;

    BDLocation lastLocation;
    BDLocation averagedLocation = null;

    /**
     * Starting at -1 lets SmoothTask's first report pass its interval check.
     */
    long lastReportTime = -1;

    boolean enabled = false;

    /**
     * Built without a Looper argument, so it posts to the looper of the thread that creates the
     * smoother, and both tasks run on that thread.
     */
    Handler handler = new Handler();

    private Runnable smoothTask = new SmoothTask(this);

    Runnable reportTask = new ReportTask(this);

    public final synchronized void updateLocation(BDLocation location) {
        double lat = location.getLatitude();
        double lng = location.getLongitude();

        lastLocation = location;

        currentPos = new Vec2(lat, lng);

        if (smoothedPos == null) {
            smoothedPos = new Vec2(lat, lng);
        }

        // 与上一次的位置取平均值，距离超过10米时直接采用新位置
        if (averagedLocation == null) {
            averagedLocation = new BDLocation(location);
        } else {
            double lastLat = averagedLocation.getLatitude();
            double lastLng = averagedLocation.getLongitude();
            double newLat = location.getLatitude();
            double newLng = location.getLongitude();
            float distance[] = new float[2];
            Location.distanceBetween(lastLat, lastLng, newLat, newLng, distance);
            // distance[0] receives metres. For example, an average latitude of 30.00000 and a new
            // fix at 30.00004 are about 4.4 m apart, so the average becomes 30.00002; a jump of
            // more than 10 m replaces the average outright.
            if (distance[0] > 10) {
                averagedLocation.setLatitude(newLat);
                averagedLocation.setLongitude(newLng);
            } else {
                averagedLocation.setLatitude((lastLat + newLat) / 2);
                averagedLocation.setLongitude((lastLng + newLng) / 2);
            }
        }
        // The first update starts both loops; they run on this smoother's handler from then on.
        if (!enabled) {
            enabled = true;
            handler.post(smoothTask);
            handler.post(reportTask);
        }
    }

    public interface LocationListener {
        void onLocation(BDLocation location);
    }

    /**
     * 二维向量
     */
    @SuppressWarnings("InnerClassMayBeStatic")
    final class Vec2 {
        public double lat;
        public double lng;

        public Vec2() {
            lat = 0;
            lng = 0;
        }

        public Vec2(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public Vec2(Vec2 v) {
            lat = v.lat;
            lng = v.lng;
        }

        /**
         * Every operation returns a new vector and never changes this one. Because Vec2 is an
         * inner class, code outside it creates vectors with owner.new Vec2.
         */
        public final Vec2 scale(double t) {
            return new Vec2(lat * t, lng * t);
        }

        public final Vec2 subtract(Vec2 v) {
            return new Vec2(lat - v.lat, lng - v.lng);
        }

        public final Vec2 add(Vec2 v) {
            return new Vec2(lat + v.lat, lng + v.lng);
        }
    }
}

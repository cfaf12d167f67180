/*
 * Each tick moves the smoothed position toward the latest raw fix with a PID-style step. It
 * reports the result to the listener at most once per interval and then reposts itself after 450
 * ms.
 */
package unnamed;

import com.baidu.location.BDLocation;

final class SmoothTask implements Runnable {
    final LocationSmoother owner;

    @Override
    public final void run() {
        // 缓动效果的偏移量
        LocationSmoother.Vec2 offset = null;

        LocationSmoother.Vec2 smoothedPos = owner.smoothedPos;
        if (owner.currentPos != null && smoothedPos != null) {
            // 一阶微分
            LocationSmoother.Vec2 positionChange = owner.currentPos.subtract(smoothedPos);

            // 累积偏差
            owner.velocity = owner.velocity.add(positionChange);

            // 两次一阶微分的差
            LocationSmoother.Vec2 diff = owner.error.subtract(owner.prevError);
            // prevError and error are shifted only after diff has been taken, so the derivative
            // term uses the gaps from the two previous ticks rather than the current one.
            owner.prevError = owner.new Vec2(owner.error);
            owner.error = owner.new Vec2(positionChange);

            // Example: on the first tick with a gap of 0.0001° in latitude, velocity becomes
            // 0.0001 and diff is 0, so the offset is 0.00002 + 0.000001 = 0.000021°.
            offset = positionChange.scale(LocationSmoother.kp)
                    .add(owner.velocity.scale(1/100.0))
                    .add(diff.scale(-1/50.0));
        }
        // The smoothed position advances only while a listener is set.
        if (offset != null && owner.listener != null) {
            smoothedPos = smoothedPos.add(offset);
            owner.smoothedPos = smoothedPos;
            long now = System.currentTimeMillis();
            double changeLat = Math.abs(offset.lat);
            double changeLng = Math.abs(offset.lng);
            // 偏移量极小时不上报
            boolean tinyChange = (changeLat > 0 && changeLat < 2e-6 && changeLng > 0 && changeLng < 2e-6);
            // A change counts as tiny only when both axes move by a nonzero amount below 2e-6°; a
            // zero move on either axis never counts as tiny.
            if (!tinyChange && now - owner.lastReportTime > owner.interval) {
                // The listener gets every other field from the latest fix, and only latitude and
                // longitude are replaced with the smoothed position.
                BDLocation location = new BDLocation(owner.lastLocation);
                location.setLatitude(smoothedPos.lat);
                location.setLongitude(smoothedPos.lng);
                owner.listener.onLocation(location);

                owner.lastReportTime = now;
            }
        }

        owner.handler.postDelayed(this, 450);
    }

    SmoothTask(LocationSmoother owner) {
        this.owner = owner;
    }
}

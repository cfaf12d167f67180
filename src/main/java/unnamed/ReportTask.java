/*
 * Each run reports the running average, if one exists and a listener is set, as a copy of the
 * latest fix with averaged coordinates. It then reposts itself after interval, so it keeps running
 * once started.
 */
package unnamed;

import com.baidu.location.BDLocation;

final class ReportTask implements Runnable {
    final LocationSmoother owner;

    @Override
    public final void run() {
        if (owner.averagedLocation != null && owner.listener != null) {
            BDLocation location = new BDLocation(owner.lastLocation);
            location.setLatitude(owner.averagedLocation.getLatitude());
            location.setLongitude(owner.averagedLocation.getLongitude());
            owner.listener.onLocation(location);
        }

        owner.handler.postDelayed(owner.reportTask, owner.interval);
    }

    ReportTask(LocationSmoother owner) {
        this.owner = owner;
    }
}

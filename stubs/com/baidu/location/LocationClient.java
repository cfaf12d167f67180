// Stand-in for Baidu's LocationClient (not served here): takes fixes from Android's LocationManager (network provider, plus GPS when the option opens it) and hands them to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final int MIN_SCAN_SPAN = 1000;

    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final LocationListener fixListener = this::onFix;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean indoorMode;

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Takes a copy of the option; it applies from the next start.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = new LocationClientOption(option);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks the providers for updates and reports the newest last known fix at once, if any.
     * Without the location permission the listeners get one result of type 167.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        long interval = Math.max(option.scanSpan, 0);
        Location newest = null;
        try {
            for (String provider : providers()) {
                locationManager.requestLocationUpdates(provider, interval, 0f, fixListener, Looper.getMainLooper());
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                    newest = known;
                }
            }
        } catch (SecurityException e) {
            locationManager.removeUpdates(fixListener);
            notifyListeners(BDLocation.failure(BDLocation.TYPE_NO_PERMISSION, "no location permission"));
            return;
        }
        if (newest != null) {
            onFix(newest);
        }
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(fixListener);
    }

    /**
     * Indoor mode asks for indoor results (floors); fixes from Android carry none, so it only
     * records the mode. Returns whether the mode was switched.
     */
    public boolean startIndoorMode() {
        boolean wasOff = !indoorMode;
        indoorMode = true;
        return wasOff;
    }

    public boolean stopIndoorMode() {
        boolean wasOn = indoorMode;
        indoorMode = false;
        return wasOn;
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        for (String provider : locationManager.getAllProviders()) {
            if (LocationManager.NETWORK_PROVIDER.equals(provider)
                    || (option.openGps && LocationManager.GPS_PROVIDER.equals(provider))) {
                providers.add(provider);
            }
        }
        return providers;
    }

    private void onFix(Location fix) {
        if (!started) {
            return;
        }
        // A scan span under a second (and no change notification) means one result per start.
        if (option.scanSpan < MIN_SCAN_SPAN && !option.locationNotify) {
            locationManager.removeUpdates(fixListener);
        }
        notifyListeners(BDLocation.fromFix(fix, option.isNeedAltitude));
    }

    private void notifyListeners(BDLocation location) {
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}

// Stand-in for Baidu's LocationClient (not served here): takes fixes from Android's LocationManager (network provider, plus GPS when the option opens it) and hands them to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Driven by messages to its handler: 1 starts, 2 stops, 3 applies the option it carries, 1300 and
 * 1400 register and unregister the listener they carry.
 */
public class LocationClient {

    private static final int MIN_SCAN_SPAN = 1000;
    private static final int COMMAND_INDOOR_ON = 110;
    private static final int COMMAND_INDOOR_OFF = 111;

    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final LocationListener fixListener = this::onFix;

    public LocationClientOption option = new LocationClientOption();
    /** Set once a start message has run, cleared by a stop message. */
    public boolean started;
    /** A stop is on its way: fixes arriving meanwhile are dropped. */
    public boolean stopRequested;
    /** Indoor mode, as switched by the commands 110 and 111. */
    public boolean commandEnabled;
    /** The newest result handed to the listeners. */
    public BDLocation lastLocation;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    start();
                    break;
                case 2:
                    stop();
                    break;
                case 3:
                    option = new LocationClientOption((LocationClientOption) msg.obj);
                    if (started) {
                        stop();
                        start();
                    }
                    break;
                case 1300:
                    if (!listeners.contains(msg.obj)) {
                        listeners.add((BDAbstractLocationListener) msg.obj);
                    }
                    break;
                case 1400:
                    listeners.remove(msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 110 turns indoor mode on and 111 off; a command is taken only when it switches the mode.
     * Indoor results (floors) never come from Android's fixes, so the mode changes no result here.
     */
    public boolean sendCommand(int command) {
        if (command == COMMAND_INDOOR_ON) {
            return !commandEnabled;
        }
        return command == COMMAND_INDOOR_OFF && commandEnabled;
    }

    /**
     * Asks the providers for updates and reports the newest last known fix at once, if it is not
     * older than the option's timeout. Without the location permission the listeners get one
     * result of type 167.
     */
    private void start() {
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
        if (newest != null && (option.timeout <= 0 || System.currentTimeMillis() - newest.getTime() <= option.timeout)) {
            onFix(newest);
        }
    }

    private void stop() {
        started = false;
        stopRequested = false;
        locationManager.removeUpdates(fixListener);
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
        if (!started || stopRequested) {
            return;
        }
        // A scan span under a second (and no change notification) means one result per start.
        if (option.scanSpan < MIN_SCAN_SPAN && !option.autoNotify) {
            locationManager.removeUpdates(fixListener);
        }
        notifyListeners(BDLocation.fromFix(fix, option.needAltitude));
    }

    private void notifyListeners(BDLocation location) {
        lastLocation = location;
        if (option.showDebugInfo) {
            Log.d("LocationClient", location.getLocType() + " " + location.getLatitude() + "," + location.getLongitude());
        }
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}

// Stand-in for Baidu's location SDK (not served here): the options of a LocationClient, set by the app field by field.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    /** Milliseconds between fixes; below 1000 the client locates once per start. */
    public int scanSpan;
    /** Milliseconds a last known fix stays usable when the client starts. */
    public int timeout;
    /** "all" asks for the address; no reverse geocoding is done here, so it stays empty. */
    public String addrType;
    /** Logs every result the client hands out. */
    public boolean showDebugInfo;
    /** Also use the GPS provider, not only the network one. */
    public boolean openGps;
    /** Keeps reporting changed fixes even when the scan span asks for one fix per start. */
    public boolean autoNotify;
    public int autoNotifyInterval;
    public boolean needLocationDescribe;
    public boolean needAltitude;
    public boolean needDeviceDirect;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        locationMode = other.locationMode;
        scanSpan = other.scanSpan;
        timeout = other.timeout;
        addrType = other.addrType;
        showDebugInfo = other.showDebugInfo;
        openGps = other.openGps;
        autoNotify = other.autoNotify;
        autoNotifyInterval = other.autoNotifyInterval;
        needLocationDescribe = other.needLocationDescribe;
        needAltitude = other.needAltitude;
        needDeviceDirect = other.needDeviceDirect;
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }
}

// Stand-in for Baidu's location SDK (not served here): the options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    /** Milliseconds between fixes; below 1000 the client locates once per start. */
    int scanSpan;
    int wifiCacheTimeOut;
    boolean isNeedAddress;
    /** Also use the GPS provider, not only the network one. */
    boolean openGps;
    boolean locationNotify;
    boolean isNeedLocationDescribe;
    boolean isNeedAltitude;
    boolean needDeviceDirect;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        locationMode = other.locationMode;
        scanSpan = other.scanSpan;
        wifiCacheTimeOut = other.wifiCacheTimeOut;
        isNeedAddress = other.isNeedAddress;
        openGps = other.openGps;
        locationNotify = other.locationNotify;
        isNeedLocationDescribe = other.isNeedLocationDescribe;
        isNeedAltitude = other.isNeedAltitude;
        needDeviceDirect = other.needDeviceDirect;
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setWifiCacheTimeOut(int timeOut) {
        wifiCacheTimeOut = timeOut;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setIsNeedAltitude(boolean isNeedAltitude) {
        this.isNeedAltitude = isNeedAltitude;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }
}

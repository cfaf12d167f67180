// Stand-in for Baidu's location SDK (not served here): one location result, made from an Android location fix or a failure code.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

    static final int TYPE_GPS = 61;
    static final int TYPE_NETWORK = 161;
    static final int TYPE_NO_PERMISSION = 167;

    private double latitude;
    private double longitude;
    private String time;
    private int locType;
    private String locTypeDescription;
    private float radius;
    private float speed;
    private double altitude;
    private boolean hasAltitude;
    private int satelliteNumber;
    private int gpsAccuracyStatus;
    private int operators;
    /** 1 inside China, 0 outside, -1 unknown; no region lookup is done here. */
    private int locationWhere = -1;
    /** -1 unknown; no indoor positioning here. */
    private int userIndoorState = -1;
    private String floor;
    private String locationDescribe;
    private Address address = new Address();

    public BDLocation() {
    }

    public BDLocation(BDLocation other) {
        latitude = other.latitude;
        longitude = other.longitude;
        time = other.time;
        locType = other.locType;
        locTypeDescription = other.locTypeDescription;
        radius = other.radius;
        speed = other.speed;
        altitude = other.altitude;
        hasAltitude = other.hasAltitude;
        satelliteNumber = other.satelliteNumber;
        gpsAccuracyStatus = other.gpsAccuracyStatus;
        operators = other.operators;
        locationWhere = other.locationWhere;
        userIndoorState = other.userIndoorState;
        floor = other.floor;
        locationDescribe = other.locationDescribe;
        address = other.address;
    }

    /**
     * A result from an Android fix: 61 from the GPS provider, 161 from any other.
     */
    static BDLocation fromFix(Location fix, boolean withAltitude) {
        BDLocation location = new BDLocation();
        boolean gps = LocationManager.GPS_PROVIDER.equals(fix.getProvider());
        location.locType = gps ? TYPE_GPS : TYPE_NETWORK;
        location.locTypeDescription = gps ? "GPS location successful" : "NetWork location successful";
        // Latitude and longitude are the Android fix's WGS84 values unchanged; Baidu's SDK returns
        // them in the coordinate system set on its option, such as GCJ-02 or BD-09.
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
        location.radius = fix.getAccuracy();
        location.speed = fix.getSpeed();
        if (withAltitude && fix.hasAltitude()) {
            location.hasAltitude = true;
            location.altitude = fix.getAltitude();
        }
        Bundle extras = fix.getExtras();
        if (extras != null) {
            location.satelliteNumber = extras.getInt("satellites", 0);
        }
        return location;
    }

    /**
     * A result that carries only a failure code and its description.
     */
    static BDLocation failure(int locType, String description) {
        BDLocation location = new BDLocation();
        location.locType = locType;
        location.locTypeDescription = description;
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return locTypeDescription;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public double getAltitude() {
        return altitude;
    }

    public boolean hasAltitude() {
        return hasAltitude;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public int getOperators() {
        return operators;
    }

    public int getLocationWhere() {
        return locationWhere;
    }

    public int getUserIndoorState() {
        return userIndoorState;
    }

    public String getFloor() {
        return floor;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public Address getAddress() {
        return address;
    }
}

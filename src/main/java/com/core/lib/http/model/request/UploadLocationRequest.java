/*
 * Holds one position as two doubles in degrees, latitude and then longitude in the constructor.
 * The no-arg constructor leaves both at 0.0, which is a real point, so set both fields before
 * sending.
 */
package com.core.lib.http.model.request;

public class UploadLocationRequest {
    private double latitude;
    private double longitude;

    public UploadLocationRequest() {
    }

    /**
     * The argument order is latitude first; passing the two values swapped gives a different
     * position.
     */
    public UploadLocationRequest(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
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
}

// Stand-in for Baidu's location SDK (not served here): the address parts of a BDLocation; no reverse geocoding is done here, so they stay empty.
package com.baidu.location;

public class Address {

    public String country;
    public String countryCode;
    public String city;
    public String cityCode;
    public String district;
    public String street;
    public String address;

    Address() {
    }
}

package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK's TencentLocation (com.tencent.map.geolocation): only the members
 * this app uses.
 */
public interface TencentLocation {

    int ERROR_OK = 0;
    int ERROR_UNKNOWN = 404;

    String getProvider();

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    float getBearing();
}

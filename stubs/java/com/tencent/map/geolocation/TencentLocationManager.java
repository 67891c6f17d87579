/*
 * Backed by Android's LocationManager rather than the Tencent positioning service, so latitude and
 * longitude are Android's WGS-84 values, while the Tencent SDK reports GCJ-02 by default.
 */
package com.tencent.map.geolocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tencent location SDK's TencentLocationManager (com.tencent.map.geolocation): only the
 * members this app calls. It reports Android's own location (LocationManager) through the listener.
 */
public final class TencentLocationManager {

    private static TencentLocationManager sInstance;

    private final LocationManager mLocationManager;

    private TencentLocationManager(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TencentLocationManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Reports the last known fix at once; without one, asks the first enabled provider for a single update.
     * Returns 0 when a fix was reported or asked for.
     */
    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        try {
            String provider = null;
            for (String name : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                if (!mLocationManager.isProviderEnabled(name)) {
                    continue;
                }
                if (provider == null) {
                    provider = name;
                }
                // A stored last-known fix is reported as it is, however old, and the request
                // argument is ignored; the SDK's single fresh request locates the device anew.
                final Location last = mLocationManager.getLastKnownLocation(name);
                if (last != null) {
                    handler.post(() -> listener.onLocationChanged(new AndroidLocation(last), TencentLocation.ERROR_OK, "OK"));
                    return 0;
                }
            }
            if (provider == null) {
                handler.post(() -> listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no location provider enabled"));
                return 1;
            }
            mLocationManager.requestSingleUpdate(provider,
                    location -> listener.onLocationChanged(new AndroidLocation(location), TencentLocation.ERROR_OK, "OK"), handler.getLooper());
            return 0;
        } catch (SecurityException e) {
            handler.post(() -> listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, e.getMessage()));
            return 2;
        }
    }

    private static final class AndroidLocation implements TencentLocation {

        private final Location mLocation;

        AndroidLocation(Location location) {
            mLocation = location;
        }

        @Override
        public String getProvider() {
            return mLocation.getProvider();
        }

        @Override
        public double getLatitude() {
            return mLocation.getLatitude();
        }

        @Override
        public double getLongitude() {
            return mLocation.getLongitude();
        }

        @Override
        public float getAccuracy() {
            return mLocation.getAccuracy();
        }

        @Override
        public float getBearing() {
            return mLocation.getBearing();
        }
    }
}

/*
 * Obtains one location fix and publishes it on the default EventBus. onCreate fetches the
 * LocationManager. onStartCommand registers this service as a listener on the network provider, or
 * on GPS if there is no network provider, or otherwise shows a toast. onStart records a label from
 * the "type" extra. onLocationChanged writes that label onto the fix, posts it, unregisters and
 * stops the service. onDestroy unregisters again, so no listener outlives the service.
 */
package com.hy.check.other;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Requests a single location fix, hands it to EventBus.getDefault().post, then stops itself.
 */
public class LocationSvc extends Service implements LocationListener {
    /**
     * Label from the "type" extra, written onto each posted Location in place of the real provider
     * name. It is empty until onStart runs, and it becomes null if the extras lack that key.
     */
    private String provider = "";
    private LocationManager locationManager;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onLocationChanged(Location loc) {
        // Subscribers see the label here, which may be empty or null, and not the name of the
        // provider that produced the fix.
        loc.setProvider(this.provider);
        EventBus.getDefault().post(loc);
        // Unregistering before stopSelf keeps a second fix from being posted while the service
        // shuts down.
        locationManager.removeUpdates(this);
        stopSelf();
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A sticky restart after the process died delivers a null intent.
        Bundle b = intent == null ? null : intent.getExtras();
        Timber.d("LocationSvcStart:");

        // Reset on every start, so a start without extras does not keep the label of an earlier
        // start.
        this.provider = "";
        if (b != null) {
            provider = b.getString("type");
            Timber.d("LocationSvcType:" + provider);
        }
    }

    @Override
    public void onDestroy() {
        // A service stopped before any fix arrived still has its listener registered.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both requests use a minimum time and distance of 0, so the first fix the provider
        // produces is delivered at once.
        if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null)
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        else if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null)
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        else
            Toast.makeText(this, "无法定位", Toast.LENGTH_SHORT).show();

        // The default onStartCommand calls onStart, so the label is set only after the request
        // above. Updates arrive on this thread's looper, so the label is in place before the first
        // onLocationChanged runs.
        return super.onStartCommand(intent, flags, startId);
    }
}

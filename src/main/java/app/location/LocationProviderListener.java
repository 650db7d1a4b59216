/*
 * Subscribes to one Android location provider, either network or GPS, and forwards each fix to a
 * LocationUpdateListener together with the previous fix and the delivery times of both. The
 * constructor picks the provider. start registers for updates once, while requesting is false.
 * onLocationChanged relays each delivered location and then stores it as the previous one. Owners
 * such as LocationTracker stop updates by calling removeUpdates and clearing requesting and
 * listener, which lets a later start register again.
 */
package app.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import app.notification2.DateConverter.Timestamps;

import java.util.concurrent.TimeUnit;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * This is a wrapper around the location manager class
*/
public class LocationProviderListener implements LocationListener {
    /**
     * Minimum time between updates passed to requestLocationUpdates: one minute, that is 60000 ms.
     */
    public static long MIN_UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1);
    public LocationUpdateListener listener;
    public LocationManager locationManager;
    public Context context;
    public String providerName;
    /**
     * Previous fix and its delivery time. Both are reset to null and 0 whenever a registration
     * starts, so the first callback after start reports no previous location.
     */
    public Location lastLocation;
    public long lastTime;
    /**
     * True while registered with the LocationManager; start checks it to avoid registering twice.
     */
    public boolean requesting;

    public LocationProviderListener(Context context, ProviderType type){
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Any type other than NETWORK, null included, selects the GPS provider.
        if (type == ProviderType.NETWORK) {
            providerName = LocationManager.NETWORK_PROVIDER;
        } else {
            providerName = LocationManager.GPS_PROVIDER;
        }
    }

    public void start(LocationUpdateListener listener){
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Registration happens only when not already requesting and a location permission is held.
        // Otherwise nothing is registered, but the listener is still replaced below.
        if (! requesting) {
            boolean accessGranted1 = (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED ||
                    androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED);
            boolean accessGranted2 = (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED ||
                    androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED);
            // Holding either fine or coarse permission satisfies the check.
            if (accessGranted1 && accessGranted2) {
                requesting = true;
                try {
                    // Asks for at most one update per minute, and only after the device has moved
                    // at least 1 metre.
                    locationManager.requestLocationUpdates(providerName, MIN_UPDATE_INTERVAL_MS, 1.0f, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If direct registration throws, updates are instead requested as a broadcast
                    // PendingIntent, which does not call this object's onLocationChanged.
                    Intent intent = new Intent(context,LocationProviderListener.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    locationManager.requestLocationUpdates(providerName, MIN_UPDATE_INTERVAL_MS, 1.0f, pendingIntent);
                }
                lastLocation = null;
                lastTime = 0;
            }
        }
        // The listener is replaced on every call, even when already requesting, so calling start
        // again redirects updates to a new listener.
        this.listener = listener;
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle){}
    @Override
    public void onProviderDisabled(String s){}
    @Override
    public void onProviderEnabled(String s){}

    @Override
    public void onLocationChanged(Location location) {
        // Times are taken on delivery from Timestamps.now(), not from the fix itself.
        long timeNow = Timestamps.now();
        // The listener receives the previous fix first; on the first delivery after start that is
        // null with time 0.
        if (listener != null)
            listener.onLocationUpdate(lastLocation, lastTime, location, timeNow);
        // The new fix is stored only after notifying, so the listener sees the old and new values
        // rather than the new one twice.
        lastLocation = location;
        lastTime = timeNow;
    }
    public enum ProviderType{
        NETWORK,
        GPS
    }
}

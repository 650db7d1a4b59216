/*
 * Combines a GPS and a network LocationProviderListener into one stream of locations for its own
 * listener. Each provider calls onLocationUpdate. It drops a non-GPS fix that arrives within one
 * second of a fix from the other provider. Accepted fixes are forwarded with the previously
 * accepted fix and then remembered. stop unregisters whichever provider is requesting and clears
 * all listeners, but only while tracking is true.
 */
package app.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationTracker implements LocationUpdateListener {
    public LocationProviderListener gpsProvider;
    public LocationProviderListener networkProvider;
    /**
     * stop does nothing unless this is true.
     */
    public boolean tracking;
    public Location lastLocation;
    public long lastTime;
    public LocationUpdateListener listener;

    public LocationTracker(Context context){
        gpsProvider = new LocationProviderListener(context, LocationProviderListener.ProviderType.GPS);
        networkProvider = new LocationProviderListener(context, LocationProviderListener.ProviderType.NETWORK);
    }

    @Override
    public void onLocationUpdate(Location oldLocation, long oldTime, Location newLocation, long newTime) {
        // If new location is not from the same provider
        // and it is different from the network one we can ignore
        // if maxTimeInterval has not passed yet
        boolean acceptLocation = true;
        // Filtering applies only when the provider changes. The first fix, and consecutive fixes
        // from the same provider, are always accepted.
        if ( lastLocation != null && !lastLocation.getProvider().equals(newLocation.getProvider())){
            // Example: after a gps fix at time 5000, a network fix at 5800 gives 800 <= 1000 and
            // is dropped, while one at 6200 is accepted. A GPS fix is accepted regardless of
            // timing.
            if (!newLocation.getProvider().equals(LocationManager.GPS_PROVIDER) && newTime - lastTime <= 1000) {
                acceptLocation = false;
            }
        }
        // If we accepted the new location then let's notify our listener
        if (acceptLocation){
            if (listener != null)
                listener.onLocationUpdate(lastLocation, lastTime, newLocation, newTime);
            lastLocation = newLocation;
            lastTime = newTime;
        }
    }

    public void stop(){
        if (tracking) {
            if (gpsProvider.requesting) {
                gpsProvider.locationManager.removeUpdates(gpsProvider);
                gpsProvider.requesting = false;
                gpsProvider.listener = null;
            }
            if (networkProvider.requesting) {
                networkProvider.locationManager.removeUpdates(networkProvider);
                networkProvider.requesting = false;
                networkProvider.listener = null;
            }
            tracking = false;
            listener = null;
        }
    }
}

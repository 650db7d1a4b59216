/*
 * Callback that receives the previous location and time alongside the new ones.
 */
package app.location;

import android.location.Location;

public interface LocationUpdateListener {
    void onLocationUpdate(Location lastLocation, long lastTime, Location currentLocation, long currentTime);
}

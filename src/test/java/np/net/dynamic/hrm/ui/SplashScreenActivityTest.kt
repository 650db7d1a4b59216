/*
 * Checks that SplashScreenActivity ends its countdown by starting LoginActivity, and starts it
 * once even when a GPS provider change arrives meanwhile. launchSplash, also used by
 * LoginActivityTest, prepares the shadow application so the startup checks pass, builds the
 * activity through its full lifecycle, runs the caller's hook, then moves the main looper clock on
 * by 3 seconds. Started activities are only recorded by Robolectric, not launched, and the tests
 * read them from that queue.
 */
package np.net.dynamic.hrm.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.location.LocationManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import np.net.dynamic.hrm.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Launches the app on a device with its permissions granted, GPS on and Play services installed, past the countdown. */
fun launchSplash(intent: Intent? = null, duringCountdown: () -> Unit = {}) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
    shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

    Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup()
    // The hook runs after setup but before the clock moves, so whatever it does lands inside the
    // countdown.
    duringCountdown()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
}

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {
    @Test
    fun cleanStartGoesToLoginAfterTheCountdown() {
        launchSplash()
        assertEquals(LoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
    }

    @Test
    fun aGpsChangeDuringTheCountdownStillOpensLoginOnce() {
        val app = RuntimeEnvironment.getApplication()
        launchSplash { app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION)) }
        // A further 3 seconds gives any second, delayed start time to be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // nextStartedActivity takes intents off the queue, so null here means LoginActivity was
        // started exactly once.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}

package np.net.dynamic.hrm

import android.app.Application
import android.content.Context
import android.location.Location
import androidx.work.Configuration
import androidx.work.WorkManager
import app.base.LocationViewModel
import app.bootstrap.AppBootstrap
import app.location.LocationProviderListener
import app.location.LocationTracker
import app.location.LocationUpdateListener
import app.repository.LocationRepository
import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.dao.RemarksDao
import np.net.dynamic.hrm.data.local.kojo.LocationWrapper
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.provider
import timber.log.Timber

class App : Application(), LocationUpdateListener {
    var locationUpdateInterval = LocationProviderListener.MIN_UPDATE_INTERVAL_MS
    private val tracker by lazy { LocationTracker(this) }
    private val kodein = Kodein {
        bind<RemarksDao>() with provider { AppDatabase.getDatabase().remarksDao() }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        if (Timber.treeCount() == 0) Timber.plant(Timber.DebugTree())
        // Without the manifest merger WorkManager's own initializer is absent; a test may have set it up already.
        try {
            @Suppress("DEPRECATION") WorkManager.getInstance()
        } catch (e: IllegalStateException) {
            WorkManager.initialize(this, Configuration.Builder().build())
        }
        AppBootstrap.initialize(this)
    }

    fun startLocationUpdates() {
        tracker.listener = this
        tracker.gpsProvider.start(tracker)
        tracker.networkProvider.start(tracker)
        tracker.tracking = true
    }

    fun stopLocationUpdates() = tracker.stop()

    fun configureLocationUpdates(startNow: Boolean) {
        LocationProviderListener.MIN_UPDATE_INTERVAL_MS = locationUpdateInterval
        if (startNow) startLocationUpdates()
    }

    override fun onLocationUpdate(lastLocation: Location?, lastTime: Long, currentLocation: Location, currentTime: Long) {
        val fix = LocationWrapper().apply {
            latitude = currentLocation.latitude
            longitude = currentLocation.longitude
            locationTimestamp = currentTime
        }
        LocationWrapper.lastKnownLocation = fix
        LocationViewModel.location.postValue(fix)
        LocationRepository().logLocation(fix)
    }

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getInstance(): Application = instance

        @JvmStatic
        fun appContext(): Context? = instance.applicationContext

        @JvmStatic
        fun get(): Context? = instance

        @JvmStatic
        fun kodein(): Kodein = instance.kodein
    }
}

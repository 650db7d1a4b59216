/*
 * Shows the splash screen, logs device details, checks Google Play services and GPS, and asks for
 * location and storage permissions before routing onward. Once the permissions are held,
 * logLocationAndStartCountDown reconfigures the App's location updates only when the stored
 * interval has changed. It then either starts a 3-second countdown when no login is saved, or
 * observes the feature list through FeatureListObserver. The countdown opens the dashboard when
 * "remember user" is set and the login screen otherwise, clearing the task in both cases. A
 * receiver active between onStart and onStop re-runs the permission path and toggles the GPS
 * header whenever location providers change.
 */
package np.net.dynamic.hrm.ui

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.helper.PermissionHelper
import android.Manifest
import android.accounts.AccountManager
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.tracking.LocalSettings
import app.ui.binding.HeaderCardBinding
import app.hrm.client.core.ui.FeatureListObserver
import app.base.LocationViewModel
import app.hrm.client.core.ui.SplashViewModel
import app.notification2.LocationSettings
import app.notification2.PermissionUtils
import pub.devrel.easypermissions.PermissionRequest
import java.util.Arrays
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit
import np.net.dynamic.hrm.App
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.remote.LoginResponse
import np.net.dynamic.hrm.ui.dashboard.DashboardActivity
import np.net.dynamic.hrm.ui.login.LoginActivity
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SplashScreenActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    lateinit var activitySplashScreenBinding: HeaderCardBinding
    lateinit var splashScreenActivityViewModel: SplashViewModel
    lateinit var runnable: Runnable
    private val handler = Handler()
    private val locationReceiver = LocationStateReceiver()

    /**
     * The annotation code 923 must match the request code used below. The method is reached from
     * onCreate, from onPermissionsGranted, from the annotation and from the receiver, so it can
     * run repeatedly; the interval check and the countdown reset keep repeats from stacking.
     */
    @pub.devrel.easypermissions.AfterPermissionGranted(923)
    private fun logLocationAndStartCountDown() {
        val perms = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (PermissionUtils.hasPermissions(this, *perms)) {
            logMessage("permission has been granted : logLocationAndStartCountDown()")
            (application as? App).let {
                it?.let {
                    timber.log.Timber.i("restarting location update...")
                    val previousInterval = it.locationUpdateInterval
                    it.locationUpdateInterval = LocalSettings.instance.getLong("KUI.key")
                    // A stored value of -1 is treated as unset and falls back to 5 minutes, which
                    // is 300000 ms.
                    if (it.locationUpdateInterval == -1L) {
                        it.locationUpdateInterval = TimeUnit.MINUTES.toMillis(5)
                    }
                    // For example, a previous value of 300000 and a new value of 300000 skip the
                    // restart entirely.
                    if (previousInterval == it.locationUpdateInterval) {
                        timber.log.Timber.i("Nothing has changed in old and new no need for redoing configuration ...")
                        return@let
                    }
                    // Updates are stopped before reconfiguring and started again afterwards so
                    // they pick up the new interval.
                    it.stopLocationUpdates()
                    it.configureLocationUpdates(false)
                    it.startLocationUpdates()
                }
            }

            val tracker = LocalSettings()
            val loginModel = Gson().fromJson(
                    tracker.getString("LF.login.model"),
                    LoginResponse::class.java
            )
            // A null model means no saved login, so the flow falls back to the countdown and
            // restarts location updates.
            if (loginModel == null) {
                startCountdown()
                reloadApp()
            } else {
                // The guard is needed because onCreate calls this method before it assigns the
                // view model itself.
                if (!::splashScreenActivityViewModel.isInitialized) {
                    splashScreenActivityViewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
                }
                val observer = FeatureListObserver(this)
                logMessage("we are requesting feature list from server.")
                splashScreenActivityViewModel.fetchFeatureList().observe(this, observer)
            }

            ViewModelProvider(this).get(LocationViewModel::class.java)

        } else {
            // perms has four entries, so the copy holds all of them.
            val requestedPerms = Arrays.copyOf(perms, 4)
            val helper = PermissionHelper.newInstance(this)
            val positiveText = helper.context.getString(android.R.string.ok)
            val negativeText = helper.context.getString(android.R.string.cancel)
            PermissionUtils.requestPermissions(
                    PermissionRequest.Builder(this, 923, *requestedPerms).setRationale(
                            "Location permission is mandatory. You can read about it Menu > Help.")
                                .setPositiveButtonText(positiveText).setNegativeButtonText(negativeText).build()
            )
        }
    }

    private fun startCountdown() {
        logMessage("we are initiating a count down.")
        timber.log.Timber.d("entered startCountdown()")

        // Handler() binds to the main looper. The runnable fires after 3 seconds (3000 ms); a
        // countdown still pending is dropped, so only the latest one opens the next screen.
        if (::runnable.isInitialized) handler.removeCallbacks(runnable)
        runnable = object : Runnable {
            override fun run() {
                // Any notification type and employee_id from the launching intent are forwarded,
                // defaulting to -1 when absent.
                if (LocalSettings().getBoolean("SP.remember_user")) {
                    val notificationType = intent.getIntExtra("Broad.NotificationReceived", -1)
                    val employeeId = intent.getIntExtra("employee_id", -1)
                    val intent = Intent(this@SplashScreenActivity, DashboardActivity::class.java)
                    intent.putExtra("Broad.NotificationReceived", notificationType)
                    intent.putExtra("employee_id", employeeId)
                    // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
                    // FLAG_ACTIVITY_NEW_TASK, hence the OR on the next line.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                    intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK
                    logMessage("we are launching activity with employee_id: $employeeId")
                    // The splash screen finishes before the dashboard starts, and the (0, 0)
                    // transition turns off the animation.
                    finish()
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                } else {
                    logMessage("remember is checked user will be automatically logged in.")
                    val source: Any = this@SplashScreenActivity
                    val activity: Activity? = if (source is Fragment) source.activity else source as Activity
                    val intent = Intent(activity, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                    intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK
                    activity?.finish()
                    timber.log.Timber.d("finishing : $activity")
                    activity?.startActivity(intent)
                    activity?.overridePendingTransition(0, 0)
                }
            }
        }
        handler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(3))
    }


    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        logLocationAndStartCountDown()
    }

    /**
     * Even with permissions denied, the countdown still runs so the app moves past the splash
     * screen; location settings open first when GPS is off.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        val locationViewModel = ViewModelProvider(this).get(LocationViewModel::class.java)
        val manager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LocationSettings.open(this)
        }
        startCountdown()
    }

    /**
     * Builds a single tab-separated device report for the debug log before any routing happens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var deviceInfo = "DEVICE INFO : "
        deviceInfo += "Device Information"
        // A null ANDROID_ID, or one equal to the listed value, is replaced by a random UUID, so
        // the logged ID then changes on every launch.
        deviceInfo += "\t\tDEVICE.ID : " + (Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).let {
            if (it == null || it.toLowerCase() == "9774d56d682e549c")
                null
            else it
        } ?: UUID.randomUUID().toString())
        var email = ""
        // The account email is read only when GET_ACCOUNTS is granted. The first account of type
        // "com.google" is used, otherwise the email stays empty.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            val accountManager = getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
            val accounts = accountManager.accounts

            for (account in accounts) {
                if (account.type.equals("com.google", ignoreCase = true)) {
                    email = account.name
                    break
                }
            }
        }
        deviceInfo += "\tUSER.ID : " + (email ?: "")
        deviceInfo += "\tAPP.VERSION : "
        // A failed lookup of the app's own package is rethrown and ends onCreate with an
        // exception.
        deviceInfo += try {
            packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            throw RuntimeException("Could not get package name: $e")
        }
        val pm = packageManager
        val launcherIntent = Intent(Intent.ACTION_MAIN)
        launcherIntent.addCategory(Intent.CATEGORY_HOME)
        // Resolves the default home app's package; a missing result or an exception both log an
        // empty value.
        val launcherPackageName = try {
            // Resolve information from device about default launcher
            val resolveInfoDefaultLauncher = pm.resolveActivity(launcherIntent, PackageManager.MATCH_DEFAULT_ONLY)
            if (resolveInfoDefaultLauncher != null && resolveInfoDefaultLauncher.activityInfo != null) {
                resolveInfoDefaultLauncher.activityInfo.packageName
            } else null
        } catch (e: Exception) {
            Log.e("AppUtils", "Exception : " + e.message)
            null
        }
        deviceInfo += "\tLAUNCHER.APP : " + (launcherPackageName ?: "")
        deviceInfo += "\tTIMEZONE : " + TimeZone.getDefault().id
        deviceInfo += "\tVERSION.RELEASE : " + Build.VERSION.RELEASE
        deviceInfo += "\tVERSION.INCREMENTAL : " + Build.VERSION.INCREMENTAL
        deviceInfo += "\tVERSION.SDK.NUMBER : " + Build.VERSION.SDK_INT
        deviceInfo += "\tBOARD : " + Build.BOARD
        deviceInfo += "\tBOOTLOADER : " + Build.BOOTLOADER
        deviceInfo += "\tBRAND : " + Build.BRAND
        deviceInfo += "\tCPU_ABI : " + Build.CPU_ABI
        deviceInfo += "\tCPU_ABI2 : " + Build.CPU_ABI2
        deviceInfo += "\tDISPLAY : " + Build.DISPLAY
        deviceInfo += "\tFINGERPRINT : " + Build.FINGERPRINT
        deviceInfo += "\tHARDWARE : " + Build.HARDWARE
        deviceInfo += "\tHOST : " + Build.HOST
        deviceInfo += "\tID : " + Build.ID
        deviceInfo += "\tMANUFACTURER : " + Build.MANUFACTURER
        deviceInfo += "\tMODEL : " + Build.MODEL
        deviceInfo += "\tPRODUCT : " + Build.PRODUCT
        deviceInfo += "\tSERIAL : " + Build.SERIAL
        deviceInfo += "\tTAGS : " + Build.TAGS
        deviceInfo += "\tTIME : " + Build.TIME
        deviceInfo += "\tTYPE : " + Build.TYPE
        deviceInfo += "\tUNKNOWN : " + Build.UNKNOWN
        deviceInfo += "\tUSER : " + Build.USER
        timber.log.Timber.d(deviceInfo)
        // Without "remember user", the saved login model is removed synchronously and location
        // updates stop. The permission path then finds no login and takes the countdown route.
        if (!LocalSettings().getBoolean("SP.remember_user")) {
            LocalSettings.sharedPreferences.edit()
                    .remove("LF.login.model")
                    .commit()
            (application as App).stopLocationUpdates()
        }
        // The header is hidden while GPS is on, and its action button opens location settings.
        activitySplashScreenBinding = DataBindingUtil.setContentView(this, R.layout.activity_splash_screen)
        activitySplashScreenBinding.let {
            val manager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            it.setHideHeader(manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            it.actionButton.let {
                it.setOnClickListener { view ->
                    LocationSettings.open(this)
                }
            }
        }
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(this)
        // 0 means play services are available
        if (resultCode != 0) {
            // Resolvable errors show the Play services dialog with request code 9000. In either
            // case onCreate returns before the permission flow, and only the provider-change
            // receiver can start it afterwards.
            if (apiAvailability.isUserResolvableError(resultCode)) {
                timber.log.Timber.d("we ahve : i odn't know")
                apiAvailability.getErrorDialog(this, resultCode, 9000)?.show()
            } else {
                timber.log.Timber.d("device is not supported for google play services.")
            }
            return
        }

        val manager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With GPS off, nothing routes from here; the flow waits for the receiver to see GPS turn
        // on.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            logLocationAndStartCountDown()
        }

        splashScreenActivityViewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        val channel = MutableLiveData<Long>()
        // postValue from the IO thread delivers on the main thread, where TimeObserver logs the
        // timestamp while the activity is started.
        CoroutineScope(Dispatchers.IO).launch { channel.postValue(System.currentTimeMillis()) }
        channel.observe(this, TimeObserver)
    }

    /**
     * This only delegates to BaseActivity, which also passes the result to PermissionUtils.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private object TimeObserver : Observer<Long> {
        override fun onChanged(t: Long?) {
            timber.log.Timber.d("we have this time : $t")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending countdown so it cannot open a screen after this activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onStart() {
        super.onStart()
        // Registration here pairs with the unregister in onStop; unregistering a receiver that is
        // not registered throws.
        registerReceiver(locationReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(locationReceiver)
    }

    private inner class LocationStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Only provider-change broadcasts pass this check.
            if (action != null && Regex(LocationManager.PROVIDERS_CHANGED_ACTION).matches(action)) {
                val manager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // This runs on both GPS on and off. It refreshes the header and re-enters the
                // permission path, which is where the flow starts if onCreate skipped it.
                activitySplashScreenBinding.setHideHeader(manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                logMessage("GPS status changed. isOn => ${activitySplashScreenBinding.hideHeader}")
                logLocationAndStartCountDown()
            }
        }
    }

}

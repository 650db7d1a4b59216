/*
 * Sets up app-wide services from an Application. It stores the Application, starts settings,
 * begins an asynchronous network time sync, configures the downloader and OneSignal push, and
 * schedules two periodic WorkManager jobs. The upload job is scheduled only when PermissionUtils
 * reports a valid user. Taps on push notifications reach NotificationHandler, which maps the
 * payload's "entityid" to a route: a local broadcast while DashboardActivity.isRunning, otherwise
 * a new task opened at SplashScreenActivity. initialize must run before any routing, since routing
 * reads the lateinit application field.
 */
package app.bootstrap

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.os.Build
import android.text.Html
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.instacart.library.truetime.TrueTimeRx
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.TimeUnit

import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.test.LocationWorkManager
import np.net.dynamic.hrm.ui.SplashScreenActivity
import np.net.dynamic.hrm.ui.dashboard.DashboardActivity
import np.net.dynamic.hrm.ui.temp.notice.NoticeActivity
import np.net.dynamic.hrm.workers.LocationUploadWorker

import timber.log.Timber

import app.notification2.AppContextHolder
import app.notification2.PermissionUtils
import app.tracking.LocalSettings
import app.bootstrap.location.WorkInfoListener
import app.bootstrap.location.DirectExecutor
import app.bootstrap.notification.NotificationReceiver

object AppBootstrap {
    /**
     * Reading this before initialize assigns it throws UninitializedPropertyAccessException, so
     * NotificationHandler depends on initialize having run.
     */
    lateinit var application: Application

    fun initialize(application: Application) {
        AppBootstrap.application = application

        LocalSettings.init(application)

        // The time request is not awaited: it runs on the computation scheduler and fails with a
        // timeout after 60 seconds. Either the time or the error is delivered to the two listeners
        // on the main thread.
        TrueTimeRx.build()
            .initializeRx("time.google.com")
            .timeout(60, TimeUnit.SECONDS, Schedulers.io())
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TrueTimeSuccessListener, TrueTimeErrorListener)

        // Both timeouts are in milliseconds, so 30000 means 30 seconds for reading and for
        // connecting.
        val config = PRDownloaderConfig.newBuilder()
            .setReadTimeout(30000)
            .setConnectTimeout(30000)
            .setDatabaseEnabled(true)
            .build()
        PRDownloader.initialize(application, config)


        // Notifications that arrive while the app is in front are shown as normal notifications.
        // Received payloads go to NotificationReceiver, and taps go to NotificationHandler.
        OneSignal.startInit(application)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .setNotificationReceivedHandler(NotificationReceiver())
            .setNotificationOpenedHandler(NotificationHandler())
            .init()


       Timber.i("trying to start location upload worker for each hour.")

        val workManager = WorkManager.getInstance(application.applicationContext)

        val workInfoByTag = workManager.getWorkInfosByTag(LocationWorkManager::class.java.simpleName)
        // get() blocks the calling thread until WorkManager returns the list of work with this
        // tag.
        val workInfos = workInfoByTag.get()

        // Work is enqueued only when nothing carries the tag, so later starts reuse the job. The
        // KEEP policy on the same unique name also leaves an existing job untouched.
        if (workInfos == null || workInfos.isEmpty()) {

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // 15 minutes is WorkManager's minimum periodic interval, and each run waits for a
            // connected network.
            val periodicWork =
                PeriodicWorkRequest.Builder(LocationWorkManager::class.java, 15, TimeUnit.MINUTES)
                    .addTag(LocationWorkManager::class.java.simpleName)
                    .setConstraints(constraints)
                    .build()
            workManager.enqueueUniquePeriodicWork(LocationWorkManager::class.java.simpleName, ExistingPeriodicWorkPolicy.KEEP, periodicWork)

            val workInfo = workManager.getWorkInfoById(periodicWork.id)
            workInfo.addListener(WorkInfoListener(workInfo), DirectExecutor.INSTANCE)


        } else {

            Timber.i("the work {" + LocationWorkManager::class.java.simpleName + "} already exists.")
        }

        val appContext = application.applicationContext
        val user = PermissionUtils.getCurrentUser()

        // An invalid user gets no upload job, while the location job above is scheduled either
        // way.
        if (user.isInvalidUser()) {
            Timber.i("The user id is 0 or less than 0.")
        } else {
            Timber.i("trying to start location upload worker for each hour.")

            val uploadWorkManager = WorkManager.getInstance(appContext.applicationContext)
            val uploadWorkInfoByTag = uploadWorkManager.getWorkInfosByTag(LocationUploadWorker::class.java.simpleName)
            // Existence is checked by tag, but the unique name given below is "Location". The tag
            // check and the KEEP policy each guard against a second copy.
            val uploadWorkInfos = uploadWorkInfoByTag.get()

            if (uploadWorkInfos == null || uploadWorkInfos.isEmpty()) {

                val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

                // Runs once per 60 minutes, and only while a network is connected.
                val periodicWork =
                    PeriodicWorkRequest.Builder(LocationUploadWorker::class.java, 60, TimeUnit.MINUTES)
                        .addTag(LocationUploadWorker::class.java.simpleName)
                        .setConstraints(constraints)
                        .build()

                uploadWorkManager.enqueueUniquePeriodicWork("Location", ExistingPeriodicWorkPolicy.KEEP, periodicWork)

                val workInfo = uploadWorkManager.getWorkInfoById(periodicWork.id)
                workInfo.addListener(WorkInfoListener(workInfo), DirectExecutor.INSTANCE)
            }

        }

        /**
         * To generate client identifier for you
         */
        if (!LocalSettings().getBoolean("SP.is_first_launch")) {
            LocalSettings().putBoolean("SP.is_first_launch", true)
            val settings = LocalSettings()
            // The identifier is written only while the first-launch flag is unset, so later
            // launches keep the same UUID.
            settings.putString("_client_identifier", UUID.randomUUID().toString())
        }
        LocalSettings().getString("_client_identifier")

        AppDatabase.init(application)
        // An application that AppContextHolder already holds is kept and not overwritten.
        if (AppContextHolder.application == null) {
            AppContextHolder.application = application
        }
    }

    /**
     * Receives taps on OneSignal notifications and turns the payload's entity id into a screen
     * route.
     */
    class NotificationHandler : OneSignal.NotificationOpenedHandler {

        @SuppressLint("LogNotTimber")
        override fun notificationOpened(result: OSNotificationOpenResult) {

            val data = result.notification.payload.additionalData
            Log.d("Bootstrap", "Data -> " + data.toString())

            // A notification without additional data routes nowhere; one without "entityid" is
            // routed as -1.
            data?.let {
                // Each listed id is routed as itself; any other value, such as 99, is routed as
                // -1.
                when(data.optInt("entityid", -1)) {
                    13 -> routeNotification(13)
                    14 -> routeNotification(14)
                    15 -> routeNotification(15)
                    // Unlike optInt, getInt throws a JSONException when "id" is missing or not a
                    // number. Ids 24, 78 and 77 pass this value on as the employee id.
                    24 -> routeNotificationWithId(24, data.getInt("id"))
                    45 -> routeNotification(45)
                    // Id 64 skips the dashboard check and opens NoticeActivity.
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity
                    // context.
                    64 -> {

                        AppBootstrap.application.applicationContext.run {

                            val intent = Intent(this, NoticeActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            AppBootstrap.application.startActivity(intent)
                        }
                    }
                    75 -> routeNotification(75)
                    78 -> routeNotificationWithId(78, data.getInt("id"))
                    84 -> routeNotification(84)
                    86 -> routeNotification(86)
                    77 -> routeNotificationWithId(77, data.getInt("id"))

                    11 -> routeNotification(11)
                    else -> routeNotification(-1)
                }

                Log.d("Bootstrap", "Payload JSON -> " + result.notification.payload.toJSONObject().toString())

                val obj = result.notification.payload.toJSONObject()
                // getString throws a JSONException if the payload has no "body".
                val content = obj.getString("body")
                // HTML markup is stripped to plain text, so "<b>Hi</b>" becomes "Hi". API 24 and
                // later pass the legacy mode flag; older versions use the one-argument form.
                @Suppress("DEPRECATION")
                val decode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                    content,
                    Html.FROM_HTML_MODE_LEGACY
                ).toString() else Html.fromHtml(content).toString()

                Timber.i("Content -> $decode")

                obj.put("body", decode)

            }

        }

        fun routeNotification(entityId: Int) {
            // If isRunning, the entity id goes out as a local broadcast. Otherwise the app
            // restarts at the splash screen with the id as an extra.
            if (DashboardActivity.isRunning) {
                val broadcastIntent = Intent("Broad.NotificationReceived")
                broadcastIntent.putExtra("Broad.NotificationReceived", entityId)
                // The action and the extra key are the same string, and the entity id is stored
                // under that key.
                LocalBroadcastManager.getInstance(application).sendBroadcast(broadcastIntent)
            } else {
                val intent = Intent(application, SplashScreenActivity::class.java)
                intent.putExtra("Broad.NotificationReceived", entityId)
                // These flags clear any existing task, so the splash screen starts as the only
                // activity in a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                application.startActivity(intent)
            }
        }

        /**
         * Routes the same way as routeNotification, and adds the id as "employee_id" on both the
         * broadcast and the splash intent.
         */
        fun routeNotificationWithId(entityId: Int, id: Int) {
            if (DashboardActivity.isRunning) {
                val broadcastIntent = Intent("Broad.NotificationReceived")
                broadcastIntent.putExtra("Broad.NotificationReceived", entityId)
                broadcastIntent.putExtra("employee_id", id)
                LocalBroadcastManager.getInstance(application).sendBroadcast(broadcastIntent)
            } else {
                val intent = Intent(application, SplashScreenActivity::class.java)
                intent.putExtra("Broad.NotificationReceived", entityId)
                intent.putExtra("employee_id", id)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                application.startActivity(intent)
            }
        }

    }
}

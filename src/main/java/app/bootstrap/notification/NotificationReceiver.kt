package app.bootstrap.notification

import com.onesignal.OSNotification
import com.onesignal.OneSignal
import timber.log.Timber

/** A push that arrives is shown by OneSignal itself (AppBootstrap sets that); here it is only logged. */
class NotificationReceiver : OneSignal.NotificationReceivedHandler {
    override fun notificationReceived(notification: OSNotification) {
        Timber.i("notification received : %s", notification.payload.toJSONObject())
    }
}

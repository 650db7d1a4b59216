/*
 * Gathers notification settings in its fields and the extras map. send then copies them onto a
 * NotificationHelper.NotificationBuilder, adds a progress bar of progress out of max, and shows
 * the result.
 */
package app.hrm.common.core.notification2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.notification2.NotificationHelper
import np.net.dynamic.hrm.App
import kotlin.reflect.KClass

/**
 * A sync progress notification ("title", "body", "channel_name", "channel_id" in [extras]) that opens
 * [targetActivity] when tapped; each title keeps one notification, which later sends replace.
 */
class SyncNotificationBuilder(context: Context?) {
    /**
     * A null context falls back to the application context, which must exist by then.
     */
    private val context = context ?: App.appContext()!!
    var targetActivity: KClass<*>? = null
    val extras = mutableMapOf<String, String>()
    var isOngoing = false
    var playSound = true
    var progress = 0
    var max = 0

    fun send() {
        NotificationHelper.NotificationBuilder(context).apply {
            title = extras["title"]
            body = extras["body"]
            channelName = extras["channel_name"]
            channelId = extras["channel_id"]
            ongoing = isOngoing
            playSound = this@SyncNotificationBuilder.playSound
            targetActivity?.let {
                // Request code 0 with FLAG_UPDATE_CURRENT makes every such intent share one
                // PendingIntent, updated to the latest target.
                contentIntent = PendingIntent.getActivity(context, 0, Intent(context, it.java), PendingIntent.FLAG_UPDATE_CURRENT)
            }
            configure()
            // With max and progress both 0, as by default, the platform shows no progress bar.
            builder.setProgress(max, progress, false)
            // The id is the title's hash, so a null title uses 0 and equal titles share one
            // notification.
            show(title.hashCode())
        }
    }
}

/*
 * Logs the time returned when the network time request in AppBootstrap.initialize succeeds.
 */
package app.bootstrap

import io.reactivex.functions.Consumer
import timber.log.Timber

import java.util.Date

object TrueTimeSuccessListener : Consumer<Date> {
    override fun accept(time: Date) {
        Timber.i("TrueTime was initialized and we have a time: " + time)
    }
}

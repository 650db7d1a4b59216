/*
 * Logs the message of any failure from the network time request started in
 * AppBootstrap.initialize.
 */
package app.bootstrap

import io.reactivex.functions.Consumer
import timber.log.Timber

object TrueTimeErrorListener : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.i("error generated from true time : %s", throwable.localizedMessage)
    }
}

package common.logging.tools

import timber.log.Timber

object Lg {
    @JvmStatic
    fun d(message: String) = Timber.d(message)
}

/*
 * startListening begins a platform fingerprint authentication whose results reach callback through
 * FingerprintHandler. stopListening cancels it through the stored CancellationSignal.
 */
package app.fingerprint

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import androidx.annotation.RequiresApi

/** Listens on the fingerprint sensor, when the device has one, between [startListening] and [stopListening]. */
@Suppress("DEPRECATION", "MissingPermission")
@RequiresApi(23)
class FingerprintAuthenticator(context: Context, private val callback: FingerprintHandler.FingerprintCallback) {
    private val manager: FingerprintManager? = context.getSystemService(FingerprintManager::class.java)
    private var cancellation: CancellationSignal? = null

    fun startListening() {
        // Without the service or a sensor it returns quietly, and the callback never hears
        // anything.
        if (manager == null || !manager.isHardwareDetected) return
        // With no finger enrolled, onKeyInvalidated is reported and no authentication starts.
        if (!manager.hasEnrolledFingerprints()) return callback.onKeyInvalidated()
        cancellation = CancellationSignal().also { manager.authenticate(null, it, 0, FingerprintHandler(callback), null) }
    }

    fun stopListening() {
        // Does nothing when not listening; clearing the signal lets a later start begin afresh.
        cancellation?.cancel()
        cancellation = null
    }
}

package app.fingerprint

import android.hardware.fingerprint.FingerprintManager
import androidx.annotation.RequiresApi

/** Hands the platform's fingerprint results to a [FingerprintCallback]. */
@Suppress("DEPRECATION")
@RequiresApi(23)
class FingerprintHandler(private val callback: FingerprintCallback) : FingerprintManager.AuthenticationCallback() {

    interface FingerprintCallback {
        /** No fingerprint is enrolled on the device. */
        fun onKeyInvalidated()
        /** A finger was not recognised. */
        fun onFingerprintError()
        /** The sensor is locked after too many attempts. */
        fun onFingerprintFailed()
        fun onFingerprintSucceeded()
    }

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) = callback.onFingerprintSucceeded()

    override fun onAuthenticationFailed() = callback.onFingerprintError()

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT)
            callback.onFingerprintFailed()
    }
}

/*
 * Turns fingerprint results into feedback on the attendance fragment. An invalidated key, an error
 * or a failure each show a short toast. Success simulates a tap on the action button and logs it.
 */
package app.attendance.fragment

import android.widget.Toast
import app.fingerprint.FingerprintHandler

class FingerprintCallback(private val fragment: AttendanceFragment) : FingerprintHandler.FingerprintCallback {

    override fun onKeyInvalidated() {
        Toast.makeText(fragment.requireActivity(), "Fingerprint has not been setup.", Toast.LENGTH_SHORT).show()
    }

    override fun onFingerprintError() {
        Toast.makeText(fragment.requireActivity(), "Fingerprint Not Recognized.", Toast.LENGTH_SHORT).show()
    }

    /**
     * If the binding or the button is null, the click is skipped but the message is still logged.
     */
    override fun onFingerprintSucceeded() {
        // after successful authentication, proceed with the action button click
        fragment.binding?.actionButton?.callOnClick()
        fragment.logMessage("user has authenticated -> FingerprintController.Callback.onAuthenticated()")
    }

    override fun onFingerprintFailed() {
        Toast.makeText(fragment.requireActivity(), "Too Many Wrong Attempts. Lock Your Phone And Try Again.", Toast.LENGTH_SHORT).show()
    }
}

/*
 * Handles the message dialog: cancel does nothing, and a setup request opens location settings.
 */
package app.attendance.fragment

import app.notification2.LocationSettings
import app.dialog.MessageDialog

class AuthCallback(private val fragment: AttendanceFragment) : MessageDialog.Callback {

    override fun onCancel() {}

    override fun onSetupRequested() {
        LocationSettings.open(fragment.activity)
    }
}

package app.attendance.fragment

import app.notification2.GpsSettings
import app.ui.dialog.MessageDialog

class AuthCallback(private val fragment: AttendanceFragment) : MessageDialog.Callback {

    override fun onCancel() {}

    override fun onSetupRequested() {
        GpsSettings.show(fragment.activity)
    }
}

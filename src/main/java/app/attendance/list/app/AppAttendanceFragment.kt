package app.attendance.list.app

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.core.view.ViewCompat
import app.attendance.list.AttendanceLogFragment
import np.net.dynamic.hrm.asianBiscuits.R

/** The attendance log opened on the punches made in the app (device list). */
class AppAttendanceFragment : AttendanceLogFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.requireViewById<RadioGroup>(view, R.id.alf_rg).check(R.id.alf_rg_device)
    }
}

/*
 * Handles taps on an attendance row's add-remarks button: it shows a toast and stops when the
 * record is not from today, otherwise passes the record and the row's position to the holder's
 * callback.
 */
package app.attendance.list

import android.view.View
import android.widget.Toast
import np.net.dynamic.hrm.data.local.entity.Attendance
import timber.log.Timber

class AddRemarksClickListener(
    private val holder: AttendanceAdapter.AttendanceViewHolder,
    private val notFromToday: Boolean,
    private val attendance: Attendance
) : View.OnClickListener {
    override fun onClick(view: View?) {
        Timber.d("time shown ::: $notFromToday")
        if (notFromToday) {
            Toast.makeText(
                holder.itemView.context,
                "You cannot edit this attendance anymore.",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // The position is read at tap time, so it follows any moves since binding.
        holder.onAddRemarksClickListener.onAddRemarksClick(
            attendance,
            holder.adapterPosition
        )
    }
}

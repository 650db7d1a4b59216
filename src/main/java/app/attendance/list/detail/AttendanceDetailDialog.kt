/*
 * Shows every field of one attendance day in an AlertDialog. newInstance stores the item as JSON
 * in the arguments and onCreateDialog parses it back, so the item survives the fragment being
 * recreated.
 */
package app.attendance.list.detail

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.kojo.ServerAttendanceUiKojo

/** The whole of one day of the server's attendance log. */
class AttendanceDetailDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Expects the JSON that newInstance put under ARG_ITEM; the item's fields are read
        // straight after.
        val item = Gson().fromJson(requireArguments().getString(ARG_ITEM), ServerAttendanceUiKojo::class.java)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.title_attendance_detail)
            .setMessage(getString(R.string.attendance_detail, item.englishDate, item.nepaliDate, item.attendanceStatus,
                item.timeIn, item.locationIn, item.timeOut, item.locationOut, item.remarks ?: "-"))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        private const val ARG_ITEM = "ADD.item"

        /** Every field of [item] is shown, whatever [itemCount] the caller passes. */
        @JvmStatic
        fun newInstance(@Suppress("UNUSED_PARAMETER") itemCount: Int, item: ServerAttendanceUiKojo) =
            AttendanceDetailDialog().apply { arguments = Bundle().apply { putString(ARG_ITEM, Gson().toJson(item)) } }
    }
}

/*
 * Builds one row per ServerAttendanceUiKojo held in the shared BaseRecyclerAdapter item list. The
 * view holder fills the date, status, in, out and remarks views and keeps the base class's click
 * wiring. The date kind follows DateTypeSettings at bind time. Each time shows a formatted
 * timestamp when one exists and the server's own text otherwise.
 */
package app.attendance.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseRecyclerAdapter
import app.notification2.DateTypeSettings
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.kojo.BaseModel
import np.net.dynamic.hrm.data.local.kojo.ServerAttendanceUiKojo
import java.text.SimpleDateFormat
import java.util.Locale

/** The server's attendance log, one day a row: date (AD or BS), status, in and out time with place, remarks. */
class ServerAttendanceAdapter : BaseRecyclerAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ServerAttendanceViewHolder(inflate(R.layout.item_server_attendance, parent))

    class ServerAttendanceViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val dateView = ViewCompat.requireViewById<TextView>(itemView, R.id.isa_date)
        private val statusView = ViewCompat.requireViewById<TextView>(itemView, R.id.isa_status)
        private val inView = ViewCompat.requireViewById<TextView>(itemView, R.id.isa_in)
        private val outView = ViewCompat.requireViewById<TextView>(itemView, R.id.isa_out)
        private val remarksView = ViewCompat.requireViewById<TextView>(itemView, R.id.isa_remarks)

        // super.bind sets the row click; the cast assumes every item in this adapter is a
        // ServerAttendanceUiKojo and throws ClassCastException otherwise.
        override fun bind(model: BaseModel, clickListener: ItemCallback) {
            super.bind(model, clickListener)
            val item = model as ServerAttendanceUiKojo
            val context = itemView.context
            dateView.text = if (DateTypeSettings.isEnglishDate()) item.englishDate else item.nepaliDate
            statusView.text = item.attendanceStatus
            // The time and the place go to the string resource as its format arguments, in that
            // order.
            inView.text = context.getString(R.string.attendance_in_details, time(item.timestampIn, item.timeIn), item.locationIn)
            outView.text = context.getString(R.string.attendance_out_details, time(item.timestampOut, item.timeOut), item.locationOut)
            remarksView.text = item.remarks
        }

        // A zero timestamp means none was recorded, so the raw text is used; otherwise a timestamp
        // at 14:05 local time shows as 02:05 PM, with Locale.ENGLISH keeping AM/PM in English.
        private fun time(timestamp: Long, text: String) =
            if (timestamp == 0L) text else SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(timestamp)
    }
}

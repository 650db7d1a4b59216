/*
 * Shows attendance records in a RecyclerView built on BaseRecyclerAdapter: each row gets the
 * photo, check-in or check-out label, location, time and an add-remarks button. Callers must set
 * onAddRemarksClickListener on the adapter before any row binds. Each bind copies that listener
 * onto the holder. The holder then wraps itself, the record and a not-from-today flag in an
 * AddRemarksClickListener, which reads the holder's listener only when tapped.
 */
package app.attendance.list

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseRecyclerAdapter
import app.base.BaseRecyclerAdapter.BaseViewHolder
import app.base.BaseRecyclerAdapter.ItemCallback
import app.notification2.DateConverter
import app.notification2.DateTypeSettings
import com.squareup.picasso.Picasso
import java.io.File
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.entity.Attendance
import np.net.dynamic.hrm.data.local.kojo.BaseModel

class AttendanceAdapter : BaseRecyclerAdapter() {

    /**
     * This is lateinit, so binding a row before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onAddRemarksClickListener: OnAddRemarksClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = AttendanceViewHolder(inflate(R.layout.item_attendance, parent))
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only AttendanceViewHolder.
        bindAttendance(holder as AttendanceViewHolder, position)
    }

    private fun bindAttendance(holder: AttendanceViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // This is set after the base bind, which is enough because the button's listener reads
        // this field only on a tap, not during binding.
        holder.onAddRemarksClickListener = onAddRemarksClickListener

    }

    class AttendanceViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val attendanceImage = itemView.findViewById<ImageView>(R.id.ia_image)
        private val attendanceStatus = itemView.findViewById<TextView>(R.id.ia_attendance_status)
        private val attendanceLocation = itemView.findViewById<TextView>(R.id.ia_location)
        private val attendanceTimestamp = itemView.findViewById<TextView>(R.id.ia_timestamp)
        private val remarksView = itemView.findViewById<TextView>(R.id.ia_remarks)
        private val addRemarksButton = itemView.findViewById<ImageButton>(R.id.ia_add_remarks)

        lateinit var onAddRemarksClickListener: AttendanceAdapter.OnAddRemarksClickListener

        override fun bind(model: BaseModel, clickListener: ItemCallback) {
            val attendance = model as Attendance
            super.bind(attendance, clickListener)
            //photograph
            Picasso.get().load(File(attendance.attendanceImage))
                .resize(512, 512)
                .into(attendanceImage)

            val current = DateConverter.Timestamps.isToday(attendance.timestamp)
            // A type of 1 reads as check in, and any other value reads as check out; for example,
            // type 2 stamped today shows "Check Out ( Today ) ".
            attendanceStatus.text =
                if (attendance.attendanceType == 1) "Check In${if (current) " ( Today ) " else ""}" else
                    "Check Out${if (current) " ( Today ) " else ""}"
            attendanceLocation.text = attendance.attendanceLocationAddress
            // The global date-type setting picks between the English and Nepali readable times.
            if (DateTypeSettings.isEnglishDate()) {
                attendanceTimestamp.text = attendance.readableTime
            } else {
                attendanceTimestamp.text = attendance.readableNepaliTime
            }

            //remarks
            // only attendance from today can still be edited
            val notFromToday = !DateConverter.Timestamps.isToday(attendance.timestamp)
            // A new listener on each bind keeps a recycled row from holding the previous record or
            // its today flag.
            addRemarksButton.setOnClickListener(AddRemarksClickListener(this, notFromToday, attendance))

        }


    }

    interface OnAddRemarksClickListener {
        fun onAddRemarksClick(attendance: Attendance, position: Int)
    }
}

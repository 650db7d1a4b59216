/*
 * Shows attendance rows in a RecyclerView, with one inflated item layout per CustomAttendanceRvUi
 * displaying its in details, out details and remarks.
 */
package app.attendance.appeal.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.ui.CustomAttendanceRvUi

class CustomAttendanceAdapter : RecyclerView.Adapter<CustomAttendanceAdapter.AttendanceViewHolder>() {

    /**
     * The caller fills this list directly and the adapter neither copies nor diffs it, so the
     * caller must notify the adapter after changing it.
     */
    val items = ArrayList<CustomAttendanceRvUi>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: AttendanceViewHolder, position: Int) {
        val item = items[position]
        holder.inDetailsView.text = item.inDetails
        holder.outDetailsView.text = item.outDetails
        holder.remarksView.text = item.remarks
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttendanceViewHolder {
        val layout = R.layout.item_custom_attendance
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return AttendanceViewHolder(view)
    }

    /**
     * Looks up the three text views once per inflated view, so binding only sets text.
     */
    class AttendanceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val inDetailsView: TextView = itemView.findViewById(R.id.textView116)
        val outDetailsView: TextView = itemView.findViewById(R.id.textView118)
        val remarksView: TextView = itemView.findViewById(R.id.textView119)
    }

}

/*
 * Spinner adapter over a mutable list of InOutModesUi that shows each item's name in a single-line
 * text row. The closed view and the dropdown rows both inflate the platform dropdown item layout
 * and reuse convertView when one is given. The list passed in is the one ArrayAdapter holds, so
 * items added through addAll appear in items.
 */
package app.attendance.appeal.create

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import np.net.dynamic.hrm.data.ui.attendanceappeal.InOutModesUi

class InOutModesAdapter(context: Context, resource: Int, val items : MutableList<InOutModesUi>)
    : ArrayAdapter<InOutModesUi>(context, resource, items) {

    private val inflater = LayoutInflater.from(context)

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view = convertView ?: inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false)
        val text = view.findViewById<TextView>(android.R.id.text1)
        text.text = items[position].name

        return view
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // Uses the same layout as getDropDownView, so the closed spinner looks like a dropdown
        // row.
        val view = convertView ?: inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false)
        val text = view.findViewById<TextView>(android.R.id.text1)
        text.text = items[position].name
        return view
    }
}

/*
 * Reports the row position of a detail view to the adapter's positionFocusListener whenever that
 * row's remarks or night-stay field gains focus.
 */
package app.monthlyexpense

import android.view.View

class FocusChangeListener(
        private val id: Int,
        private val adapter: ExpenseDetailsAdapter,
        private val dv: ExpenseDetailsAdapter.DetailViewHolder
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Ids 0 and 1 act the same; losing focus does nothing.
        when (id) {
            0 -> if (hasFocus) {

                adapter.positionFocusListener?.onPositionFocused(dv.adapterPosition)
            }
            1 -> if (hasFocus) {

                adapter.positionFocusListener?.onPositionFocused(dv.adapterPosition)
            }
            else -> throw NullPointerException()
        }
    }
}

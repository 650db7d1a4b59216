/*
 * Each IndexKojo in monthlyExpenses is one row; a Save tap passes the row's current position and
 * item to the listener, and enabled switches every Save button at the next bind.
 */
package app.monthlyexpense

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.kojo.monthlyexpenses.IndexKojo

/** The fixed left column of the expense grid: each day's date and weekday, and its Save button. */
class ExpenseIndexAdapter(private val listener: ItemUpdateListener) :
    RecyclerView.Adapter<ExpenseIndexAdapter.IndexViewHolder>() {

    /**
     * Has no custom setter, so a new list shows only after the adapter is notified.
     */
    var monthlyExpenses = ArrayList<IndexKojo>()
    /**
     * Read in onBindViewHolder only, so a change shows after the rows are rebound.
     */
    var enabled = true

    interface ItemUpdateListener {
        fun onItemUpdated(position: Int, monthlyExpense: IndexKojo)
    }

    override fun getItemCount() = monthlyExpenses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = IndexViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_monthly_expenses_claim_index, parent, false)
    )

    override fun onBindViewHolder(holder: IndexViewHolder, position: Int) {
        val expense = monthlyExpenses[position]
        // The blank first row stands beside the header of the details list.
        holder.itemView.visibility = if (expense.timestamp > 0) View.VISIBLE else View.INVISIBLE
        holder.dateView.text = expense.date.toString()
        holder.dayView.text = expense.day
        holder.saveButton.isEnabled = enabled
        holder.saveButton.setOnClickListener {
            // Reads adapterPosition at tap time, so a row moved since binding still reports its
            // present index.
            listener.onItemUpdated(holder.adapterPosition, monthlyExpenses[holder.adapterPosition])
        }
    }

    class IndexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateView: TextView = itemView.findViewById(R.id.tv_index_date)
        val dayView: TextView = itemView.findViewById(R.id.tv_index_day)
        val saveButton: Button = itemView.findViewById(R.id.btn_index_save)
    }
}

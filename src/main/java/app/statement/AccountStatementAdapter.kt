/*
 * Renders account statements as a list whose first position uses a header layout and every later
 * position uses a detail row. getItemViewType picks the type from the position, and
 * onCreateViewHolder inflates the matching layout. Each holder casts its model to
 * AccountStatementResponse. The header binds no fields, while the row fills ten TextViews and
 * substitutes placeholders for missing values.
 */
package app.statement

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseRecyclerAdapter
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.kojo.BaseModel
import np.net.dynamic.hrm.data.remote.response.AccountStatementResponse

class AccountStatementAdapter : BaseRecyclerAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 only ever comes from position 0, so a list of 5 items gives one header and 4
        // rows. The header takes the first item, which is why StatementObserver reports the size
        // minus one.
        return if (viewType == 1)
            HeaderHolder(inflate(R.layout.item_account_statement_header_row, parent))
        else
            RowHolder(inflate(R.layout.item_account_statement_row, parent))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Every holder created above extends StatementBaseHolder, so this cast holds for holders
        // from onCreateViewHolder; the base adapter's onBindViewHolder does the actual binding.
        super.onBindViewHolder(holder as StatementBaseHolder<out BaseModel>, position)
    }

    override fun getItemViewType(position: Int) = if (position == 0) 1 else 2

    open class StatementBaseHolder<T : BaseModel>(view: View) : BaseViewHolder(view)

    inner class HeaderHolder(view: View) : StatementBaseHolder<BaseModel>(view) {

        override fun bind(model: BaseModel, clickListener: ItemCallback) {
            // The cast only checks the type; a model of any other type throws ClassCastException.
            model as AccountStatementResponse
            super.bind(model, clickListener)

        }
    }

    inner class RowHolder(view: View) : StatementBaseHolder<BaseModel>(view) {

        val voucherNo:TextView = itemView.findViewById(R.id.textView132)
        val readableDate:TextView = itemView.findViewById(R.id.textView134)
        val dateBs:TextView = itemView.findViewById(R.id.textView135)
        val voucherName:TextView = itemView.findViewById(R.id.textView136)
        val narration:TextView = itemView.findViewById(R.id.textView137)
        val refNo:TextView = itemView.findViewById(R.id.textView138)
        val chequeNo:TextView = itemView.findViewById(R.id.textView139)
        val chequeRemarks: TextView = itemView.findViewById(R.id.textView140)
        val drAmount:TextView = itemView.findViewById(R.id.textView141)
        val crAmount:TextView = itemView.findViewById(R.id.textView142)

        override fun bind(model: BaseModel, clickListener: ItemCallback) {
            val statement = model as AccountStatementResponse
            super.bind(model, clickListener)
            setTextOrEmpty(voucherNo, statement.voucherNo)
            setTextOrEmpty(readableDate, statement.readableDate)
            setTextOrEmpty(dateBs, statement.dateBS)
            setTextOrEmpty(voucherName, statement.voucherName)
            setTextOrEmpty(narration, statement.narration)
            setTextOrEmpty(refNo, statement.refNo)
            // A null or empty cheque number shows as "-" rather than blank, unlike most other
            // fields; cheque remarks below are treated the same way.
            setTextOrEmpty(chequeNo, if (statement.chequeNo.isNullOrEmpty()) "-" else statement.chequeNo )
            setTextOrEmpty(chequeRemarks, if(statement.chequeRemarks.isNullOrEmpty()) "-" else statement.chequeRemarks)
            setTextOrEmpty(drAmount, statement.drAmount)
            setTextOrEmpty(crAmount, statement.crAmount)
        }

        fun setTextOrEmpty(view: TextView, text: String?) {
            // A null text becomes an empty string, so a recycled row never keeps the previous
            // item's value.
            view.text = text ?: ""
        }
    }

}

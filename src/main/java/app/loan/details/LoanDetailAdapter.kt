/*
 * Shows one loan per row. onCreateViewHolder inflates the row layout, and ViewHolder.bind copies a
 * LoanDetailResponse's fields into the row's text views, leaving click wiring to the base class's
 * bind.
 */
package app.loan.details

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseRecyclerAdapter
import app.base.BaseRecyclerAdapter.BaseViewHolder
import app.base.BaseRecyclerAdapter.ItemCallback
import app.notification2.toRs as formatToRs
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.kojo.BaseModel
import np.net.dynamic.hrm.data.remote.response.loan.LoanDetailResponse

class LoanDetailAdapter : BaseRecyclerAdapter() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(inflate(R.layout.item_loan_row, parent))
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val dateText: TextView = itemView.findViewById(R.id.textView92)
        val effectiveDateText: TextView = itemView.findViewById(R.id.textView90)
        val emiAmountText: TextView = itemView.findViewById(R.id.textView97)
        val interestRateText: TextView = itemView.findViewById(R.id.textView74)
        val principalText: TextView = itemView.findViewById(R.id.textView95)
        val loanPeriodText: TextView = itemView.findViewById(R.id.textView93)


        override fun bind(model: BaseModel, clickListener: ItemCallback) {
            // The cast runs before super.bind, so a model of another type throws before any click
            // wiring is done.
            model as LoanDetailResponse;
            super.bind(model, clickListener)

            dateText.text = model.date;
            effectiveDateText.text = model.effectiveDate
            // EMI and principal go through the imported toRs formatter, while the interest rate
            // below is shown as its raw toString value.
            emiAmountText.text = model.EMIAmount.formatToRs()
            principalText.text = model.principal.formatToRs()
            interestRateText.text = model.interestRate.toString()
            // Builds the period label: a loanPeriod of 12 gives "12 month(s).", with the trailing
            // period included.
            loanPeriodText.text = "${model.loanPeriod} month(s).";
        }


    }

}

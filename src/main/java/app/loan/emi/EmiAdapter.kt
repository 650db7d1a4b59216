/*
 * Shows a loan's EMI schedule rows in a RecyclerView built on BaseRecyclerAdapter. Each
 * EmiViewHolder looks up its views once, when it is created, and bind fills them from an
 * EMIDetail. Bind sets the serial number, schedule date, paid or pending status, and four amounts
 * formatted with toRs. The isPending flag drives three outputs together: the label, its color and
 * the icon.
 */
package app.loan.emi

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseRecyclerAdapter
import app.notification2.toRs
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.kojo.BaseModel
import np.net.dynamic.hrm.data.remote.response.loan.EMIDetail

class EmiAdapter : BaseRecyclerAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every viewType gets the same holder and layout.
        return EmiViewHolder(inflate(R.layout.item_emi_detail, parent))
    }

    class EmiViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val serialNumber = itemView.findViewById<TextView>(R.id.textView75)
        private val status = itemView.findViewById<TextView>(R.id.textView78)
        private val scheduleDate = itemView.findViewById<TextView>(R.id.textView76)
        private val principal = itemView.findViewById<TextView>(R.id.textView82)
        private val emiAmount = itemView.findViewById<TextView>(R.id.textView84)
        private val interest = itemView.findViewById<TextView>(R.id.textView86)
        private val statusIcon = itemView.findViewById<ImageView>(R.id.imageView11)
        private val balance = itemView.findViewById<TextView>(R.id.textView80)

        override fun bind(model: BaseModel, clickListener: ItemCallback) {
            // A model that is not an EMIDetail makes this cast throw ClassCastException.
            val data = model as EMIDetail
            super.bind(data, clickListener)
            serialNumber.text = data.sNo.toString()
            scheduleDate.text = data.scheduleDate
            // A pending row shows "Pending" in colorPrimaryDark with ic_cancel; a paid row shows
            // "Paid" in colorGreen with ic_success.
            status.text = if (data.isPending) "Pending" else "Paid"
            status.setTextColor(if (data.isPending) ContextCompat.getColor(itemView.context, R.color.colorPrimaryDark) else ContextCompat.getColor(itemView.context, R.color.colorGreen))
            statusIcon.setImageDrawable(if (data.isPending) ContextCompat.getDrawable(itemView.context, R.drawable.ic_cancel) else ContextCompat.getDrawable(itemView.context, R.drawable.ic_success))
            // Principal, EMI amount, interest and balance all use the same toRs formatting.
            principal.text = data.principal.toRs()
            emiAmount.text = data.emiAmount.toRs()
            interest.text = data.interest.toRs()
            balance.text = data.balance.toRs()
        }
    }

}

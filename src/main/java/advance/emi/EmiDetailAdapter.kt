/*
 * Binds each EMIDetail to a row showing its serial number, year-month and formatted amount, and
 * uses a side indicator to tell paid instalments from pending ones. The adapter only creates view
 * holders; BaseRecyclerAdapter supplies inflate and the item list, and calls bind with each model
 * and the click callback.
 */
package advance.emi

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseRecyclerAdapter
import app.base.BaseRecyclerAdapter.BaseViewHolder
import app.base.BaseRecyclerAdapter.ItemCallback
import app.notification2.PermissionUtils
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.kojo.BaseModel
import np.net.dynamic.hrm.data.remote.response.advance.EMIDetail

/**
 * Adapter class for displaying the EMI details of an advance.
 */

class EmiDetailAdapter : BaseRecyclerAdapter() {
    /**
     * The four child views are looked up once when the holder is created, so each bind only sets
     * text and colour.
     */
    class EmiDetailViewHolder(view: View) : BaseViewHolder(view) {
        private val serialNoView: TextView = view.findViewById(R.id.textView109)
        private val yearMonthView: TextView = view.findViewById(R.id.textView111)
        private val amountView: TextView = view.findViewById(R.id.textView114)
        private val indicatorView: View = view.findViewById(R.id.view23)
        override fun bind(model: BaseModel, clickListener: ItemCallback) {
            val emiDetail = model as EMIDetail
            // The model and callback go to the base holder before the views are filled.
            super.bind(emiDetail, clickListener)
            serialNoView.text = emiDetail.sNo.toString()
            yearMonthView.text = emiDetail.yearMonth
            amountView.text = PermissionUtils.formatAmount(emiDetail.emiAmount)
            // Both branches must set the indicator: a recycled holder keeps the previous row's
            // background, so clearing it for pending rows stops a green mark from a paid row
            // showing on them.
            if (!emiDetail.isPending) {
                indicatorView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorGreen))
            } else {
                indicatorView.background = null
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EmiDetailViewHolder(inflate(R.layout.item_adv_emi_detail, parent))
    }

}

/*
 * Shows Remarks entries in a RecyclerView: every row inflates item_remarks, and the holder copies
 * the entry's remarks text into its single TextView after the base holder's own binding.
 */
package app.remarks

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseRecyclerAdapter
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.entity.Remarks
import np.net.dynamic.hrm.data.local.kojo.BaseModel

class RemarksAdapter: BaseRecyclerAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RemarksHolder(inflate(R.layout.item_remarks, parent))
    }

    inner class RemarksHolder(view: View): BaseViewHolder(view) {

        val remarksText: TextView = itemView.findViewById(R.id.ir_text)

        override fun bind(model: BaseModel, clickListener: ItemCallback) {
            // Any model that is not a Remarks throws ClassCastException here, so this adapter must
            // only be given Remarks items.
            val remarks: Remarks = model as Remarks
            super.bind(remarks, clickListener)
            remarksText.text = remarks.remarksText
        }
    }
}

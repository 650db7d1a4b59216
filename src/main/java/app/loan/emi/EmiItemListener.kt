/*
 * Handles EMI row clicks by casting the model to EMIDetail.
 */
package app.loan.emi

import app.base.BaseRecyclerAdapter
import np.net.dynamic.hrm.data.remote.response.loan.EMIDetail

class EmiItemListener : BaseRecyclerAdapter.ItemCallback {
    override fun onItemClick(model: Any, position: Int) {
        model as EMIDetail

    }
}

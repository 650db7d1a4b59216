/*
 * Shows a short toast when an EMI row is tapped, telling a pending instalment's year-month and
 * formatted amount, or a fixed notice once it is paid.
 */
package advance.emi

import android.widget.Toast
import app.base.BaseRecyclerAdapter.ItemCallback
import app.notification2.PermissionUtils
import np.net.dynamic.hrm.data.remote.response.advance.EMIDetail

class EmiClickHandler(private val host: EmiListDialogFragment.Companion.EmiAdapterProvider) : ItemCallback {
    override fun onItemClick(model: Any, position: Int) {
        // The cast assumes the adapter holds EMIDetail items; any other model throws
        // ClassCastException.
        val emiDetail = model as EMIDetail
        val message = if (emiDetail.isPending) {
            StringBuilder().run {
                append("PENDING ")
                append(emiDetail.yearMonth)
                append(" @ ")
                append(PermissionUtils.formatAmount(emiDetail.emiAmount))
                toString()
            }
        } else {
            "Already PAID."
        }

        // requireActivity throws if the host fragment is no longer attached when the tap arrives.
        Toast.makeText(host.fragment.requireActivity(), message, Toast.LENGTH_SHORT).show()
    }
}

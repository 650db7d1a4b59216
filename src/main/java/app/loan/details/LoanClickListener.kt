/*
 * Opens a dialog listing a loan's EMI details when a loan row is clicked, and hosts that dialog in
 * the owning fragment's child fragment manager.
 */
package app.loan.details

import android.os.Bundle
import app.base.BaseRecyclerAdapter.ItemCallback
import app.loan.emi.EmiListDialogFragment
import np.net.dynamic.hrm.data.local.kojo.BaseModel
import np.net.dynamic.hrm.data.remote.response.loan.LoanDetailResponse

class LoanClickListener(private val owner: LoanDetailsFragment) : ItemCallback{

    override fun onItemClick(model: Any, position: Int) {
        // Any model other than LoanDetailResponse throws ClassCastException here.
        model as LoanDetailResponse;
        timber.log.Timber.d("user clicked : $position")
        val bundle = Bundle()
        bundle.putParcelableArrayList("KEY", model.emiDetailsAsArrayList)
        val fragment = EmiListDialogFragment()
        fragment.arguments = bundle
        fragment.show(owner.childFragmentManager, "test")
    }

}

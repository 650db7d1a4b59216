package app.loan.details

import android.os.Bundle
import app.AttendanceAdapter.ItemCallback
import app.loan.emi.EmiListDialogFragment
import np.net.dynamic.hrm.data.local.kojo.BaseModel
import np.net.dynamic.hrm.data.remote.response.loan.LoanDetailResponse

class LoanClickListener(private val owner: LoanDetailsFragment) : ItemCallback{

    override fun onItemClick(model: BaseModel, position: Int) {
        model as LoanDetailResponse;
        b0.a.a.c.a("user clicked : $position")
        val bundle = Bundle()
        // EmiListDialogFragment has to read the EMI list back from its arguments under this same
        // key.
        bundle.putParcelableArrayList("KEY", model.emiDetailsAsArrayList)
        val fragment = EmiListDialogFragment()
        fragment.arguments = bundle
        // Using the child fragment manager ties the dialog's lifecycle to this fragment.
        fragment.show(owner.childFragmentManager, "test")
    }

}

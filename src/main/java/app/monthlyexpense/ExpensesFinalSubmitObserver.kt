package app.monthlyexpense

import android.widget.Toast
import androidx.lifecycle.Observer
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.PutMExpDocumentsResponse

/** After the final submit has sent the documents: the month becomes read-only and the server's message is shown; a failure leaves it open. */
class ExpensesFinalSubmitObserver(private val fragHolder: MonthlyExpensesFragment.FragmentHolder) :
    Observer<ResponseWrapper<PutMExpDocumentsResponse>> {
    override fun onChanged(it: ResponseWrapper<PutMExpDocumentsResponse>) = with(fragHolder.fragment) {
        if (it.wasSuccessful()) resetAndDisableSubmit()
        Toast.makeText(context, it.getObject()?.responseMsg ?: it.errorMessage, Toast.LENGTH_SHORT).show()
    }
}

/*
 * Starts one asynchronous loan detail request with the default parameters on each fetchLoanDetails
 * call. It returns a fresh LiveData that the callback fills later, and nothing is cached between
 * calls.
 */
package app.loan.details

import androidx.lifecycle.MutableLiveData
import app.BaseViewModel
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.params.LoanDetailParam
import np.net.dynamic.hrm.data.remote.response.loan.LoanDetailResponse

class LoanDetailViewModel : BaseViewModel() {

    fun fetchLoanDetails(): MutableLiveData<ResponseWrapper<List<LoanDetailResponse>>>{

        val liveData = MutableLiveData<ResponseWrapper<List<LoanDetailResponse>>> ()

        apiEndpoints().getLoanDetails(LoanDetailParam.default)
            .enqueue(LoanDetailCallback(liveData))

        return liveData;

    }


}

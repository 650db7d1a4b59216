/*
 * Turns each outcome of the loan detail request into a ResponseWrapper posted to the given
 * LiveData, so observers see either a success carrying the list or a failure carrying a message.
 */
package app.loan.details

import androidx.lifecycle.MutableLiveData
import java.io.IOException
import np.net.dynamic.hrm.data.ErrorHandlingAdapter
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.response.loan.LoanDetailResponse
import retrofit2.Response

class LoanDetailCallback(private val liveData: MutableLiveData<ResponseWrapper<List<LoanDetailResponse>>>) : ErrorHandlingAdapter.DynamicCallback<List<LoanDetailResponse>>{


    override fun serverError(response: Response<*>) {
        // HTTP failures report the code and message, so 500 with "Internal Server Error" becomes
        // "500: Internal Server Error".
        liveData.postValue(ResponseWrapper.prepareFailure("${response.code()}: ${response.message()}"))
    }

    override fun clientError(response: Response<*>) {
        liveData.postValue(ResponseWrapper.prepareFailure("${response.code()}: ${response.message()}"))
    }

    override fun networkError(exception: IOException?) {
        // A null exception makes the template yield the text "null".
        liveData.postValue(ResponseWrapper.prepareFailure("${exception?.localizedMessage}"))
    }

    override fun unexpectedError(throwable: Throwable?) {
        throwable?.printStackTrace()
        liveData.postValue(ResponseWrapper.prepareFailure("${throwable?.localizedMessage}"))
    }

    override fun unauthenticated(response: Response<*>) {
        liveData.postValue(ResponseWrapper.prepareFailure("${response.code()}: ${response.message()}"))
    }

    override fun success(response: Response<List<LoanDetailResponse>>) {
        // A null or empty body counts as a failure, so observers never receive an empty success
        // list.
        if(response.body().isNullOrEmpty()){
            liveData.postValue(ResponseWrapper.prepareFailure("Data is empty."))
            return;
        }
        liveData.postValue(ResponseWrapper.prepareSuccess(response.body()!!));
    }
}

/*
 * Turns each outcome of an asset request handled by ErrorHandlingAdapter into exactly one
 * ResponseWrapper posted to the given LiveData. Every error kind becomes a failure from
 * AssetRepository.failureResponse, carrying either the HTTP code and message or the exception's
 * message.
 */
package app.repository

import java.io.IOException

import androidx.lifecycle.MutableLiveData
import np.net.dynamic.hrm.data.ErrorHandlingAdapter
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.response.CommonResponse

import retrofit2.Response

class AssetResponseCallback(private val repository: AssetRepository, private val liveData: MutableLiveData<ResponseWrapper<*>>) :
    ErrorHandlingAdapter.DynamicCallback<CommonResponse> {

    override fun clientError(response: Response<*>) {
        // Example: a 404 reply with message Not Found posts the text "code : 404 - msg : Not
        // Found".
        liveData.postValue(repository.failureResponse(String.format("code : %s - msg : %s", response.code(), response.message())))
    }

    override fun networkError(exception: IOException?) {
        // A null exception produces the text "msg : null".
        liveData.postValue(repository.failureResponse(String.format("msg : %s", exception?.localizedMessage)))
    }

    override fun serverError(response: Response<*>) {
        liveData.postValue(repository.failureResponse(String.format("code : %s - msg : %s", response.code(), response.message())))
    }

    override fun success(response: Response<CommonResponse>) {
        // A successful HTTP reply can still fail here. A body with isSuccess false posts its
        // responseMSG as a failure, and a missing body posts a fixed failure text.
        kotlin.run {
            val body = response.body()
            if (body != null) {
                if (body.isSuccess) {
                    liveData.postValue(ResponseWrapper.prepareSuccess(body))
                } else {
                    liveData.postValue(repository.failureResponse(body.responseMSG))
                }
            } else {
                liveData.postValue(repository.failureResponse("data is null from server"))
            }
        }
    }

    override fun unauthenticated(response: Response<*>) {
        liveData.postValue(repository.failureResponse(String.format("code : %s - msg : %s", response.code(), response.message())))
    }

    override fun unexpectedError(exception: Throwable?) {
        liveData.postValue(repository.failureResponse(String.format("msg : %s", exception?.localizedMessage)))
    }
}

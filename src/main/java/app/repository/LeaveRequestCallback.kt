/*
 * Maps each outcome of a leave request list call handled by ErrorHandlingAdapter into one
 * ResponseWrapper posted to the caller's LiveData. Success posts the list; every other case posts
 * a failure from LeaveRequestRepository.prepareFailure with a message for that case.
 */
package app.repository

import java.io.IOException

import androidx.lifecycle.MutableLiveData
import timber.log.Timber
import np.net.dynamic.hrm.data.ErrorHandlingAdapter
import np.net.dynamic.hrm.data.local.entity.LeaveRequest
import np.net.dynamic.hrm.data.remote.ResponseWrapper

import retrofit2.Response

internal class LeaveRequestCallback(private val repository: LeaveRequestRepository, private val liveData: MutableLiveData<ResponseWrapper<*>>) :
    ErrorHandlingAdapter.DynamicCallback<List<LeaveRequest>> {

    override fun clientError(response: Response<*>) {
        liveData.postValue(repository.prepareFailure("${response.code()} error occurred please notify developers."))
    }

    override fun networkError(exception: IOException?) {
        // Interpolating a null exception gives the text "null".
        liveData.postValue(repository.prepareFailure("${exception?.localizedMessage}"))
    }

    override fun serverError(response: Response<*>) {
        liveData.postValue(repository.prepareFailure("${response.code()}: server side error occurred."))
    }

    override fun success(response: Response<List<LeaveRequest>>) {
        val body = response.body()
        // Only a missing body fails; an empty list is still posted as a success.
        if (body != null) {
            liveData.postValue(ResponseWrapper.prepareSuccess(content = body))
        } else {
            liveData.postValue(repository.prepareFailure("Value is null."))
        }
    }

    override fun unauthenticated(response: Response<*>) {
        liveData.postValue(repository.prepareFailure("${response.code()}: the server requires authentication."))
    }

    override fun unexpectedError(exception: Throwable?) {
        // Users see a generic text; the exception detail goes only to the Timber.d call.
        liveData.postValue(repository.prepareFailure("There is an unforeseen error please notify developers."))
        Timber.d("an unknown error : %s", exception?.localizedMessage)
    }

}

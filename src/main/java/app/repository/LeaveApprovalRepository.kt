/*
 * Fetches leave requests awaiting approval and approves a batch of them one by one. The list
 * callbacks fill the shared approvalWrapper and post it to approvalLiveData. approvePending sends
 * one request per call and calls itself again from each reply, keeping its progress in
 * currentIndex, failureCount and message, and finally posts a summary to messageLiveData.
 */
package app.repository

import androidx.lifecycle.MutableLiveData
import app.network.ApiClient
import np.net.dynamic.hrm.data.remote.params.leave.LeaveRequestForApprovalParam
import np.net.dynamic.hrm.data.remote.params.leave.PutLeaveApprovalParam
import np.net.dynamic.hrm.data.remote.response.leave.LeaveRequestApprovalResponseWrapper
import np.net.dynamic.hrm.data.remote.response.leave.PutLeaveApprovalResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.util.ArrayList

class LeaveApprovalRepository {

    private val apiEndpoints = ApiClient.getEndpoints()

    val approvalWrapper = LeaveRequestApprovalResponseWrapper()

    val approvalLiveData = MutableLiveData<LeaveRequestApprovalResponseWrapper>()

    fun requestApprovalList(fromDate: String, toDate: String, ofMode: Int) {
        val param = LeaveRequestForApprovalParam.getFor(fromDate, toDate, ofMode)
        apiEndpoints.getLeaveRequestListFor(param).enqueue(LeaveRequestListCallback(this))
    }

    /**
     * Index of the request approvePending is on; it is reset to 0 when a batch ends.
     */
    var currentIndex = 0

    var failureCount = 0

    /**
     * responseMSG of the latest reply, shown only when no request failed.
     */
    var message = ""

    val messageLiveData = MutableLiveData<String>()

    /**
     * Progress lives in shared fields, so a new batch must wait for the last one to finish.
     * Example: with 3 params where the second fails, the index runs from 0 to 3, failureCount ends
     * at 1, and the failure-count text is posted.
     */
    fun approvePending(params: ArrayList<PutLeaveApprovalParam>) {
        if (currentIndex >= params.size) {
            currentIndex = 0
            messageLiveData.postValue("")
            if (params.size == 0) {
                messageLiveData.postValue("There are no pending request.")
                return
            }
            if (failureCount == 0) {
                messageLiveData.postValue(message)
                return
            }
            messageLiveData.postValue("Could not approve $failureCount requests. Please try again later.")
            failureCount = 0
            return
        }
        apiEndpoints.putPutApprovedLeave(params[currentIndex])
                .enqueue(object : Callback<PutLeaveApprovalResponse> {
                    override fun onFailure(call: Call<PutLeaveApprovalResponse>, t: Throwable) {
                        failureCount++
                        currentIndex++
                        approvePending(params)
                    }

                    override fun onResponse(call: Call<PutLeaveApprovalResponse>, response: Response<PutLeaveApprovalResponse>) {
                        // A non-2xx reply counts as a failure, but the walk still goes on.
                        if (!response.isSuccessful) failureCount++

                        currentIndex++
                        message = response.body()?.responseMSG ?: ""
                        approvePending(params)
                    }
                })
    }
}

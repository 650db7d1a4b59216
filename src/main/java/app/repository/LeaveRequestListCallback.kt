/*
 * Stores the pending leave request list in LeaveApprovalRepository's approvalWrapper and publishes
 * the wrapper. Every path, failures included, posts exactly once, so observers always get a reply.
 */
package app.repository

import np.net.dynamic.hrm.data.remote.response.leave.LeaveRequestForApprovalResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LeaveRequestListCallback(private val owner: LeaveApprovalRepository) : Callback<List<LeaveRequestForApprovalResponse>> {

    override fun onFailure(call: Call<List<LeaveRequestForApprovalResponse>>, t: Throwable) {
        owner.approvalLiveData.postValue(owner.approvalWrapper)
    }

    override fun onResponse(call: Call<List<LeaveRequestForApprovalResponse>>,
                            response: Response<List<LeaveRequestForApprovalResponse>>) {
        val body = response.body()

        // On an error or an empty list the earlier requestList is kept, so observers may see data
        // from a previous fetch.
        if (!response.isSuccessful || body == null || body.isEmpty()) {
            owner.approvalLiveData.postValue(owner.approvalWrapper)
            return
        }
        owner.approvalWrapper.requestList = body
        owner.approvalLiveData.postValue(owner.approvalWrapper)
    }

}

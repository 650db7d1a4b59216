/*
 * Handles the reply to an approval-types request for LeaveApprovalRepository. Whatever the
 * outcome, it then starts the leave request list fetch with the same dates and mode, so the list
 * is requested even when the types call fails.
 */
package app.repository

import np.net.dynamic.hrm.data.remote.response.leave.ApprovalType

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApprovalTypesCallback(private val owner: LeaveApprovalRepository,
    private val fromDate: String,
    private val toDate: String,
    private val ofMode: Int) : Callback<List<ApprovalType>> {
    override fun onFailure(call: Call<List<ApprovalType>>, t: Throwable) {
        owner.requestApprovalList(fromDate, toDate, ofMode)
    }

    override fun onResponse(call: Call<List<ApprovalType>>, response: Response<List<ApprovalType>>) {
        val body = response.body()
        // A failed, empty or bodyless reply leaves approvalWrapper.approvalTypes unchanged.
        if (!response.isSuccessful || body == null || body.isEmpty()) {
            owner.requestApprovalList(fromDate, toDate, ofMode)
            return
        }
        owner.approvalWrapper.approvalTypes = body
        owner.requestApprovalList(fromDate, toDate, ofMode)
    }

}

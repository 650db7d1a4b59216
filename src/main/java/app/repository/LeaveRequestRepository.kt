package app.repository

import np.net.dynamic.hrm.data.remote.ResponseWrapper

/**
 * Will handle leave requests information.
 */
class LeaveRequestRepository {

    /**
     * The DAO is fetched through LeaveRequestDaoProvider on first access, not at construction.
     */
    internal val leaveRequestDao by lazy(LeaveRequestDaoProvider)

    /**
     * Will prepare a failure message for a request.
     */
    fun prepareFailure(message: String): ResponseWrapper<Nothing> = ResponseWrapper.prepareFailure(message)

}

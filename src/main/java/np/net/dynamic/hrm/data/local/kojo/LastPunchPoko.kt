/*
 * The last punch time and attendance status, copied from a LastPunchResponse.
 */
package np.net.dynamic.hrm.data.local.kojo

import np.net.dynamic.hrm.data.remote.response.LastPunchResponse

data class LastPunchPoko(val lastPunchDateTime: String, val attendanceStatus: Int) {
    companion object {
        fun from(response: LastPunchResponse) = LastPunchPoko(response.lastPunchDateTime, response.attendanceStatus)
    }
}

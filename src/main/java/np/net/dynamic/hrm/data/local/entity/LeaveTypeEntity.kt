/*
 * Room row for a leave type, built from a server LeaveTypeResponse.
 */
package np.net.dynamic.hrm.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import np.net.dynamic.hrm.data.remote.response.LeaveTypeResponse

@Entity
class LeaveTypeEntity(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var leaveId: Int = 0,
    var name: String = "",
    var code: String = ""
) {
    companion object {
        /**
         * id is left at 0 so Room generates it, while leaveId keeps the server's id.
         */
        fun from(response: LeaveTypeResponse) = LeaveTypeEntity(leaveId = response.leaveId, name = response.name, code = response.code)
    }
}

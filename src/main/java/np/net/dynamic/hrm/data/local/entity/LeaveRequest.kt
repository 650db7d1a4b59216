package np.net.dynamic.hrm.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/** A leave request; the same shape comes back from the server's list. */
@Entity
class LeaveRequest(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var uuid: String = UUID.randomUUID().toString(),
    var employeeId: Int = 0,
    var leaveTypeId: Int = 0,
    var documentTypeId: Int = 0,
    var fromDate: String = "",
    var toDate: String = "",
    var reason: String = "",
    var documentPath: String = "",
    var status: String = "",
    var syncTimestamp: Long = 0,
    var isSyncedWithServer: Boolean = false
)

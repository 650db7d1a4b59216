/*
 * Room row caching one notification fetched for an employee code, keyed by uuid and keeping the
 * raw text besides the parsed fields.
 */
package np.net.dynamic.hrm.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class NotificationLogEntity {
    @PrimaryKey var uuid: String = ""
    var autoId: Int = 0
    var empCode: String = ""
    var title: String = ""
    var subject: String = ""
    var content: String = ""
    var entityName: String? = null
    var isRead: Boolean? = null
    var notificationAd: String = ""
    var notificationBs: String = ""
    var notificationGeneratedAt: Long? = null
    var fetchedFromServerAt: Long = 0
    var raw: String = ""
}

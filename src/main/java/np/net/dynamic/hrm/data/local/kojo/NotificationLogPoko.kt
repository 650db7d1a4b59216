/*
 * Display model for one notification, with a relativeTime string besides the stored log's fields;
 * its value is the uuid.
 */
package np.net.dynamic.hrm.data.local.kojo

class NotificationLogPoko : BaseModel {
    var autoId = 0
    var uuid = ""
    var title = ""
    var subject = ""
    var content = ""
    var entityName: String? = null
    var isRead: Boolean? = null
    var notificationAd = ""
    var notificationBs = ""
    var notificationGeneratedAt = 0L
    var relativeTime = ""

    override val value: String get() = uuid
}

package np.net.dynamic.hrm.data.remote.response

/** A notification as the server lists it; responseLog is JSON text holding its "id". */
class NotificationLogResponseItem(
    var autoId: Int = 0,
    var empCode: String = "",
    var heading: String = "",
    var subject: String = "",
    var content: String = "",
    var entityName: String? = null,
    var isRead: Boolean? = null,
    var logDateAD: String = "",
    var logDateBS: String = "",
    var responseLog: String = ""
)

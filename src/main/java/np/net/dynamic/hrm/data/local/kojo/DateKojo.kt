package np.net.dynamic.hrm.data.local.kojo

/** The month picked for the expense claim: its first day and, for a BS month, its length. */
class DateKojo {
    var timestamp = 0L
    var bsMaxDaysCount = 0
}

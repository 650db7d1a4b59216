package np.net.dynamic.hrm.data.remote.monthlyexpensesclaim

/** Names the day (uuid) whose documents are sent. */
class PutMExpDocumentsParam {
    var empId = 0
    var passKey = ""
    var uuid = ""
}

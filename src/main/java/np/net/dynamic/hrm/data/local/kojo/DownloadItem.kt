/*
 * Plain holder for one download: its location, file, URL, size and completion.
 */
package np.net.dynamic.hrm.data.local.kojo

class DownloadItem {
    var id = 0
    var location = ""
    var isComplete = false
    var fileName = ""
    var type = ""
    var downloadUrl = ""
    var size = 0L
    var timestamp = 0L
}

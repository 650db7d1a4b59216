/*
 * Holds the in and out details of one app attendance log entry as mutable strings, with helpers to
 * fill gaps for display and to test whether anything was set.
 */
package np.net.dynamic.hrm.data.ui.log.appattendancelog

data class AppAttendanceLogMoreDetailsUI(
    var serialNumber: Int = 0,
    var inTimeBody: String = "",
    var inLocationBody: String = "",
    var inRemarksBody: String = "",
    var inPhotoBody: String = "",
    var outTimeBody: String = "",
    var outLocationBody: String = "",
    var outRemarksBody: String = "",
    var outPhotoBody: String = ""
) {
    /**
     * Replaces only empty strings with "N/A"; whitespace-only strings stay, and serialNumber is
     * untouched. Afterwards isEmpty returns false even for a default instance.
     */
    fun fillEmptyFieldsWithNotAvailableValue() {
        if (inTimeBody.isEmpty()) inTimeBody = "N/A"
        if (inLocationBody.isEmpty()) inLocationBody = "N/A"
        if (inRemarksBody.isEmpty()) inRemarksBody = "N/A"
        if (inPhotoBody.isEmpty()) inPhotoBody = "N/A"
        if (outTimeBody.isEmpty()) outTimeBody = "N/A"
        if (outLocationBody.isEmpty()) outLocationBody = "N/A"
        if (outRemarksBody.isEmpty()) outRemarksBody = "N/A"
        if (outPhotoBody.isEmpty()) outPhotoBody = "N/A"
    }

    /**
     * True only when every field still holds its default, so a zero serialNumber alone is not
     * enough.
     */
    fun isEmpty(): Boolean {
        return (
            serialNumber == 0 &&
                inTimeBody.isEmpty() &&
                inLocationBody.isEmpty() &&
                inRemarksBody.isEmpty() &&
                inPhotoBody.isEmpty() &&
                outTimeBody.isEmpty() &&
                outLocationBody.isEmpty() &&
                outRemarksBody.isEmpty() &&
                outPhotoBody.isEmpty()
            )
    }
    fun isNotEmpty(): Boolean = !isEmpty()
}

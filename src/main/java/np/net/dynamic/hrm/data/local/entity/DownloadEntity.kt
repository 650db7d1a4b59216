/*
 * Builds Room download rows from a notice response. from() makes one row for each attachment URL
 * and one for a non-blank image path, each named after the file part of its URL and timestamped.
 * onlyAttachments and onlyImage blank out the other source on the caller's response before
 * delegating to from(). The hash is left empty until hash() is called.
 */
package np.net.dynamic.hrm.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.notification2.AttachmentUrls
import app.notification2.DateConverter.Timestamps
import common.utils.AppUtils
import np.net.dynamic.hrm.data.remote.response.notice.NoticeResponse
import java.io.File
import java.net.URL

@Entity(tableName = "table_download_details")
data class DownloadEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var fileName: String = "",
    var type: String = "",
    var location: String = "",
    var downloadUrl: String = "",
    var isComplete: Boolean = false,
    var downloadId: Int = 0,
    var hash: String = "",
    var fileSize: Long = 0,
    var timestamp: Long = 0
) {

    /**
     * Always joins the two parts with a dot, so fileName "report" with an empty type gives
     * "report.".
     */
    val nameWithExtension: String
        get() {
            return "$fileName.$type"
        }

    /**
     * from() never fills hash, so call this after downloadUrl is set, or hash stays empty.
     */
    fun hash() {
        hash = AppUtils.hashOf(downloadUrl)
    }

    fun isValidDownload(): Boolean {
        return downloadUrl.isNotEmpty()
    }

    companion object {

        fun from(noticeResponse: NoticeResponse): ArrayList<DownloadEntity> {

            val dList = ArrayList<DownloadEntity>()

            /**
             * Attachment URLs
             */
            val attachmentIsNotEmpty = noticeResponse.fileAttachmentColl.isNotEmpty()
            if (attachmentIsNotEmpty) noticeResponse.fileAttachmentColl.forEach { d ->
                val dE = DownloadEntity()
                dE.downloadUrl = AttachmentUrls.toDownloadUrl(d)
                // URL.file is the path plus any query, and File keeps its last segment:
                // ".../files/report.pdf" gives fileName "report" and type "pdf". The URL
                // constructor throws MalformedURLException if the converted string has no known
                // protocol.
                val f = File(URL(dE.downloadUrl).file)
                dE.fileName = f.nameWithoutExtension
                dE.type = f.extension
                dE.timestamp = Timestamps.now()
                dList.add(dE)
            }

            /**
             * Image URL
             */
            val imageIsNotEmpty = !noticeResponse.imagePath.isBlank()
            // isBlank also skips a path made only of whitespace, so no row is made for it.
            if (!noticeResponse.imagePath.isBlank()) {
                val dE = DownloadEntity()
                dE.downloadUrl = AttachmentUrls.toDownloadUrl(noticeResponse.imagePath)
                val f = File(URL(dE.downloadUrl).file)
                dE.fileName = f.nameWithoutExtension
                dE.type = f.extension
                dE.timestamp = Timestamps.now()
                dList.add(dE)
            }

            /**
             * Logging
             */
            timber.log.Timber.d("img path -> ${noticeResponse.imagePath}")
            timber.log.Timber.d("attachmentIsNotEmpty -> $attachmentIsNotEmpty")
            timber.log.Timber.d("imageIsNotEmpty -> $imageIsNotEmpty")

            return dList
        }

        fun onlyAttachments(noticeResponse: NoticeResponse): ArrayList<DownloadEntity> {
            // Changes the caller's object: its imagePath stays empty after this returns.
            noticeResponse.imagePath = ""
            return from(noticeResponse)
        }

        fun onlyImage(noticeResponse: NoticeResponse): ArrayList<DownloadEntity> {
            // Replaces the caller's attachment list with an empty one, so that object loses its
            // attachments afterwards.
            noticeResponse.fileAttachmentColl = ArrayList()
            return from(noticeResponse)
        }
    }
}

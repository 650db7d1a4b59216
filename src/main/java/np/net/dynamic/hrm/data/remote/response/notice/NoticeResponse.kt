/*
 * Holds one notice from the server: its headline, preamble, content and image paths, and a list of
 * attachment strings. Gson fills the fields from the JSON names, and the Parcelable methods let an
 * instance pass between Android components. The Parcel constructor must read fields in the same
 * order that writeToParcel writes them. actualContentPath and actualImagePath turn the stored
 * relative paths into full URLs by adding PermissionUtils.getBaseUrl() in front.
 */
package np.net.dynamic.hrm.data.remote.response.notice

import android.os.Parcel
import android.os.Parcelable
import app.notification2.PermissionUtils
import com.google.gson.annotations.SerializedName
import np.net.dynamic.hrm.data.local.kojo.BaseModel

data class NoticeResponse(
    @SerializedName("ContentPath")
    var contentPath: String = "",
    @SerializedName("FileAttachmentColl")
    var fileAttachmentColl: List<String> = emptyList(),
    @SerializedName("Headline")
    var headline: String = "",
    @SerializedName("ImagePath")
    var imagePath: String = "",
    @SerializedName("Preamble")
    var preamble: String = ""
) : Parcelable, BaseModel, Cloneable {
    /**
     * Null strings read from the parcel become empty strings, and a null list becomes an empty
     * list, so the fields are never null after unparcelling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.createStringArrayList() ?: arrayListOf(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty()
    )

    override fun clone(): Any = super.clone()
    /**
     * Object.clone makes a shallow copy, so the copy shares the same attachment list object.
     */
    val clone: NoticeResponse get() = clone() as NoticeResponse

    fun hasAttachments(): Boolean = fileAttachmentColl.isNotEmpty()

    override val value: String
        get() = contentPath

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentPath)
        parcel.writeStringList(fileAttachmentColl)
        parcel.writeString(headline)
        parcel.writeString(imagePath)
        parcel.writeString(preamble)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NoticeResponse> {
        override fun createFromParcel(parcel: Parcel): NoticeResponse {
            return NoticeResponse(parcel)
        }

        override fun newArray(size: Int): Array<NoticeResponse?> {
            return arrayOfNulls(size)
        }
    }

    // Repeated slashes are collapsed to one, except right after a colon (the URL scheme)
    val actualContentPath: String
        get() {
            val path = if (contentPath.isNullOrEmpty().not()) {
                (PermissionUtils.getBaseUrl() + contentPath.replace(
                    "\\",
                    "/"
                ).replace("(?<=[^:\\s])(\\/+\\/)".toRegex(), "/")
                ).replace("(?<=[^:\\s])(\\/+\\/)".toRegex(), "/")
            } else {
                ""
            }

            // A contentPath made only of slashes collapses back to the bare base URL, and that
            // case returns an empty string.
            return if (path != PermissionUtils.getBaseUrl()) {
                // This removes every "api/" in the string, not just the first one.
                path.replace("api/", "")
            } else {
                ""
            }
        }

    val actualImagePath: String
        get() {
            val photo = if (imagePath.isNullOrEmpty().not()) {
                (PermissionUtils.getBaseUrl() + imagePath.replace(
                    "\\",
                    "/"
                ).replace("(?<=[^:\\s])(\\/+\\/)".toRegex(), "/")
                ).replace("(?<=[^:\\s])(\\/+\\/)".toRegex(), "/")
            } else {
                ""
            }
            // This has no bare-base check, so an image path made only of slashes still returns the
            // base URL with "api/" removed.
            return photo.replace("api/", "")
        }
}

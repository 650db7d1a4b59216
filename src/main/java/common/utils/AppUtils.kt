package common.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

object AppUtils {
    /** The same text always gives the same (name-based) uuid. */
    @JvmStatic
    fun generateUuid(text: String) = UUID.nameUUIDFromBytes(text.toByteArray()).toString()

    /** MD5 of [text] in hex. */
    @JvmStatic
    fun hashOf(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun formatDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)

    /** The file path behind a picked file's uri, or null when the provider gives none. */
    @JvmStatic
    fun getFilePath(context: Context?, uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        context?.contentResolver?.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0)
        }
        return null
    }
}

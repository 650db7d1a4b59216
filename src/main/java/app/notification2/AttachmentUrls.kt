package app.notification2

object AttachmentUrls {
    /** The absolute URL of a server file path, built like NoticeResponse builds its paths. */
    @JvmStatic
    fun toDownloadUrl(path: String) = (PermissionUtils.getBaseUrl() + path.replace("\\", "/"))
        .replace("(?<=[^:\\s])(\\/+\\/)".toRegex(), "/")
        .replace("api/", "")
}

package app.notification2

import app.tracking.LocalSettings

/** Whether dates are shown in AD (English) or, by default, in BS (Nepali). */
object DateTypeSettings {
    const val KEY = "DTS.english_date"

    @JvmStatic
    fun isEnglishDate() = LocalSettings().getBoolean(KEY)
}

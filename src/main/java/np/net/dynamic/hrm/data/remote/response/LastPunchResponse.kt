package np.net.dynamic.hrm.data.remote.response

import android.text.format.DateUtils
import app.tracking.LocalSettings
import com.google.gson.Gson

/** The employee's last punch and today's attendance status (0 none, 1 checked in, 2 complete). */
class LastPunchResponse(var lastPunchDateTime: String = "", var attendanceStatus: Int = 0) {

    /** Keeps this last punch and the moment it was fetched. */
    fun saveToPreference() {
        LocalSettings().putString(KEY, Gson().toJson(this))
        LocalSettings().putLong(KEY_UPDATED_AT, System.currentTimeMillis())
    }

    companion object {
        private const val KEY = "LPR.last_punch"
        private const val KEY_UPDATED_AT = "LPR.updated_at"

        /** Whether the last punch was fetched from the server today. */
        @JvmStatic
        val isLastUpdateToday: Boolean get() = DateUtils.isToday(LocalSettings().getLong(KEY_UPDATED_AT))
    }
}

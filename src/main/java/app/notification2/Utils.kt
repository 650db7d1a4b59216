package app.notification2

import com.instacart.library.truetime.TrueTimeRx
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object Utils {
    object Date {
        /** Network (true) time once TrueTime has synced, the device clock before that. */
        @JvmStatic
        fun now(): Long = if (TrueTimeRx.isInitialized()) TrueTimeRx.now().time else System.currentTimeMillis()

        @JvmStatic
        fun formattedTime(): String = SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH).format(java.util.Date(now()))

        @JvmStatic
        fun greeting(): String {
            val hour = Calendar.getInstance().apply { timeInMillis = now() }.get(Calendar.HOUR_OF_DAY)
            return when {
                hour < 12 -> "Good Morning"
                hour < 17 -> "Good Afternoon"
                else -> "Good Evening"
            }
        }
    }
}

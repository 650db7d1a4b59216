package app.notification2

import java.util.Locale

/** An amount in rupees, e.g. 1234.5 gives "Rs. 1,234.50". */
fun Number?.toRs(): String = String.format(Locale.US, "Rs. %,.2f", this?.toDouble() ?: 0.0)

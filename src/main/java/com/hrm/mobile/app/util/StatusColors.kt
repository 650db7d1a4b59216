package com.hrm.mobile.app.util

import android.graphics.Color

/** Text colours of an approved and a rejected request. */
object StatusColors {
    val approvedColor = Color.rgb(46, 125, 50)
    val rejectedColor = Color.rgb(198, 40, 40)
}

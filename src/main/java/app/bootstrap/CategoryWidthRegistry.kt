package app.bootstrap

import android.util.SparseArray

/** Column widths (px) of the expense grid, measured once from the category names. */
object CategoryWidthRegistry {
    /** Group id → width of all its categories. */
    val widthOfEachHeading = SparseArray<Float>()
    /** Category id → width. */
    val widthOfEachView = SparseArray<Float>()
    /** CRC-32 of a category name → width. */
    val widthOfEachSubHeading = HashMap<Long, Int>()
}

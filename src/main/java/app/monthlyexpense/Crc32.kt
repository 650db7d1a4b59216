package app.monthlyexpense

import java.util.zip.CRC32

/** The CRC-32 of this text: the key of a category's column width. */
fun String.getCRC32(): Long = CRC32().also { it.update(toByteArray()) }.value

/*
 * Carries one monthly instalment of an advance, shown by its year-month, and lets it travel in an
 * Intent or Bundle as a Parcelable.
 */
package np.net.dynamic.hrm.data.remote.response.advance

import android.os.Parcel
import android.os.Parcelable
import np.net.dynamic.hrm.data.local.kojo.BaseModel

/** One monthly instalment of an advance. */
class EMIDetail(var sNo: Int = 0, var yearMonth: String = "", var emiAmount: Double = 0.0, var isPending: Boolean = false) :
    BaseModel, Parcelable {
    override val value: String get() = yearMonth

    /**
     * Fields go out in exactly the order createFromParcel reads them back; the boolean travels as
     * an int, 1 for pending and 0 otherwise.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(sNo)
        parcel.writeString(yearMonth)
        parcel.writeDouble(emiAmount)
        parcel.writeInt(if (isPending) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<EMIDetail> {
        /**
         * A null string read back becomes empty, so yearMonth is never null after a round trip.
         */
        override fun createFromParcel(parcel: Parcel) =
            EMIDetail(parcel.readInt(), parcel.readString().orEmpty(), parcel.readDouble(), parcel.readInt() != 0)

        override fun newArray(size: Int) = arrayOfNulls<EMIDetail>(size)
    }
}

/*
 * Carries one loan instalment with its principal, interest and remaining balance, shown by its
 * schedule date, and lets it travel in an Intent or Bundle as a Parcelable.
 */
package np.net.dynamic.hrm.data.remote.response.loan

import android.os.Parcel
import android.os.Parcelable
import np.net.dynamic.hrm.data.local.kojo.BaseModel

/** One instalment of a loan. */
class EMIDetail(
    var sNo: Int = 0,
    var scheduleDate: String = "",
    var isPending: Boolean = false,
    var principal: Double = 0.0,
    var emiAmount: Double = 0.0,
    var interest: Double = 0.0,
    var balance: Double = 0.0
) : BaseModel, Parcelable {
    override val value: String get() = scheduleDate

    /**
     * The write order here (int, string, boolean as int, then four doubles) must match the read
     * order in createFromParcel; swapping two doubles would silently swap their values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(sNo)
        parcel.writeString(scheduleDate)
        parcel.writeInt(if (isPending) 1 else 0)
        parcel.writeDouble(principal)
        parcel.writeDouble(emiAmount)
        parcel.writeDouble(interest)
        parcel.writeDouble(balance)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<EMIDetail> {
        /**
         * Reads back in the written order; a null date string becomes empty and any nonzero int
         * means pending.
         */
        override fun createFromParcel(parcel: Parcel) = EMIDetail(
            parcel.readInt(), parcel.readString().orEmpty(), parcel.readInt() != 0,
            parcel.readDouble(), parcel.readDouble(), parcel.readDouble(), parcel.readDouble()
        )

        override fun newArray(size: Int) = arrayOfNulls<EMIDetail>(size)
    }
}

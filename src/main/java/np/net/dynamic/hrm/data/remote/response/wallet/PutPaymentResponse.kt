/*
 * Holds the result of a payment submission call: the server message, a success flag and a response
 * value string. The Creator rebuilds an instance from a parcel in the same order that
 * writeToParcel writes it.
 */
package np.net.dynamic.hrm.data.remote.response.wallet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import np.net.dynamic.hrm.data.local.kojo.BaseModel

data class PutPaymentResponse(
    @SerializedName("ResponseMSG")
    var responseMsg: String = "",
    @SerializedName("IsSuccess")
    var isSuccess: Boolean,
    @SerializedName("ResponeValues")
    var responseValues: String = ""
) : BaseModel, Parcelable {

    override val value: String
        get() = TODO("Not yet implemented")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(responseMsg)
        // The flag is stored as 1 or 0, and createFromParcel treats any nonzero value as true.
        parcel.writeInt(if (isSuccess) 1 else 0)
        parcel.writeString(responseValues)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PutPaymentResponse> {
        override fun createFromParcel(parcel: Parcel): PutPaymentResponse {
            // The !! on either string throws if that string was parcelled as null.
            return PutPaymentResponse(parcel.readString()!!, parcel.readInt() != 0, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PutPaymentResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PutPaymentResponse> = Creator()
    }

}

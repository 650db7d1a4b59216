/*
 * Holds one payment gateway entry from the server, and uses its name as the BaseModel value. It is
 * parcelled as the name, then tranId.
 */
package np.net.dynamic.hrm.data.remote.response.wallet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import np.net.dynamic.hrm.data.local.kojo.BaseModel

data class PaymentGatewayResponseItem(
    @SerializedName("Name")
    var name: String = "",
    @SerializedName("TranId")
    var tranId: Int = 0
) : BaseModel, Parcelable {

    override val value: String
        get() = name

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(tranId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PaymentGatewayResponseItem> {
        override fun createFromParcel(parcel: Parcel): PaymentGatewayResponseItem {
            // Fields are read in the order they were written. The !! throws if the name was
            // parcelled as null.
            return PaymentGatewayResponseItem(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<PaymentGatewayResponseItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentGatewayResponseItem> = Creator()
    }
}

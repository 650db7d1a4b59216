/*
 * Holds the result of a payment confirmation call: the server message, a success flag and a
 * response value string, with declared defaults for each.
 */
package np.net.dynamic.hrm.data.remote.response.wallet

import com.google.gson.annotations.SerializedName
import np.net.dynamic.hrm.data.local.kojo.BaseModel

data class PutPaymentConfirmResponse(
    @SerializedName("ResponseMSG")
    var responseMsg: String = "",
    @SerializedName("IsSuccess")
    var isSuccess: Boolean = false,
    @SerializedName("ResponseValues")
    var responseValues: String = ""
) : BaseModel {
    override val value: String
        get() = TODO("Not yet implemented")
}

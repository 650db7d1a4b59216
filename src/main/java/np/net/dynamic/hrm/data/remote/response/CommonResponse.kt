/*
 * Maps the server's IsSuccess flag and ResponseMSG text, defaulting to false and empty.
 */
package np.net.dynamic.hrm.data.remote.response

import com.google.gson.annotations.SerializedName

class CommonResponse(
    @SerializedName("IsSuccess") val isSuccess: Boolean = false,
    @SerializedName("ResponseMSG") val responseMSG: String = ""
)

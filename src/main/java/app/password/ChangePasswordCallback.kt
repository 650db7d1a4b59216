package app.password

import np.net.dynamic.hrm.data.remote.response.CommonResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Hands the server's answer, or the failure as an unsuccessful one, to the view model. */
class ChangePasswordCallback(private val viewModel: ChangePasswordViewModel) : Callback<CommonResponse> {
    override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {
        viewModel.changePasswordResult.postValue(response.body() ?: CommonResponse(false, "${response.code()}: ${response.message()}"))
    }

    override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
        viewModel.changePasswordResult.postValue(CommonResponse(false, "${t.localizedMessage}"))
    }
}

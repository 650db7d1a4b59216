package app.password

import androidx.lifecycle.MutableLiveData
import app.BaseViewModel
import np.net.dynamic.hrm.data.remote.response.CommonResponse

class ChangePasswordViewModel : BaseViewModel() {
    @JvmField
    val changePasswordResult = MutableLiveData<CommonResponse>()
}

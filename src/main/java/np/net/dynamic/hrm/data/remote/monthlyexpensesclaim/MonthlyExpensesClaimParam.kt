package np.net.dynamic.hrm.data.remote.monthlyexpensesclaim

import app.notification2.PermissionUtils
import com.google.gson.annotations.SerializedName
import timber.log.Timber

/**
 * Constructed directly, this sends an empty pass key and employee id 0.
 */
data class MonthlyExpensesClaimParam(
    @SerializedName("PassKey")
    var passKey:String = "",
    @SerializedName("EmployeeId")
    var employeeId:Int = 0
) {
    companion object {
        // Builds the parameters from the fixed pass key and the signed-in employee.
        fun getDefault(): MonthlyExpensesClaimParam {
            Timber.d("user id ${PermissionUtils.getCurrentUser().employeeId}")
            // getCurrentUser() is called again here, so the logged id and the sent id come from separate
            // calls.
            return MonthlyExpensesClaimParam(
                "YOUR_PASS_KEY",
                PermissionUtils.getCurrentUser().employeeId
            )
        }
    }
}

/*
 * Models one expense group read from claim data.
 */
package np.net.dynamic.hrm.data.remote.monthlyexpensesclaim

import com.google.gson.annotations.SerializedName

data class ExpensesGroupColl(
        @SerializedName("SNo")
        var sNo: Int = 0,
        @SerializedName("ExpensesGroupId")
        var expensesGroupId: Int = 0,
        @SerializedName("Name")
        var name: String = "",
        @SerializedName("NoOfCategory")
        var noOfCategory: Int = 0,
        var noOfChild:Int = 0
)

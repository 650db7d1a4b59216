/*
 * Models one expense category, tied to its group through expensesGroupId.
 */
package np.net.dynamic.hrm.data.remote.monthlyexpensesclaim

import com.google.gson.annotations.SerializedName

data class ExpensesCategoryColl(
        @SerializedName("SNo")
        var sNo: Int = 0,
        @SerializedName("ExpensesGroupId")
        var expensesGroupId: Int = 0,
        @SerializedName("ExpensesCategoryId")
        var expenseCategoryId: Int = 0,
        @SerializedName("Name")
        var name: String = "",
        @SerializedName("CanEdit")
        var canEdit: Boolean = false,
        @SerializedName("Rate")
        var rate: Double = 0.0,
        var isSelected:Boolean = false,
        var isFilledIn:Boolean = false,
        var setRate:Double = 0.0,
        var isManualInput:Boolean = false
)

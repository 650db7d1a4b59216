/*
 * Holds one day's groups and categories by id, and mapCategoryKeysByGroup builds from them the
 * category keys per group and one position order running group after group.
 */
package np.net.dynamic.hrm.data.local.kojo.monthlyexpenses

import android.util.SparseArray
import android.util.SparseIntArray
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesCategoryColl
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.ExpensesGroupColl

/** One day row of the monthly expense claim grid. */
class IndexKojo {
    var uuid = ""
    var timestamp = 0L
    var date = 0
    var day = ""
    val expensesGroupCollList = SparseArray<ExpensesGroupColl>()
    val expensesCategoryCollList = SparseArray<ExpensesCategoryColl>()
    /** Group id → keys of its categories. */
    val mappedKeysByGroup = SparseArray<ArrayList<Int>>()
    /** Position → category key, group after group. */
    val flattenedMappedKeysByGroup = SparseIntArray()
    var documentList = ArrayList<String>()
    var nightStay = ""
    var remarks = ""
    var grandTotal = 0.0
    var inLocation = ""
    var outLocation = ""
    var attendanceStatus = ""
    var inTime = "-"
    var outTime = "-"
    val numberOfDocument get() = documentList.size
    var isUpdated = false

    /**
     * Clears both maps first, so a second call rebuilds instead of appending. Groups 5 and 9 with
     * categories 11 and 13 in group 5 and 12 in group 9 give 5 → [11, 13], 9 → [12] and positions
     * 0 → 11, 1 → 13, 2 → 12, since SparseArray walks keys in ascending order; a category whose
     * group is absent gets no position.
     */
    fun mapCategoryKeysByGroup() {
        mappedKeysByGroup.clear()
        flattenedMappedKeysByGroup.clear()
        for (g in 0 until expensesGroupCollList.size()) {
            val groupId = expensesGroupCollList.keyAt(g)
            val keys = ArrayList<Int>()
            for (c in 0 until expensesCategoryCollList.size()) {
                if (expensesCategoryCollList.valueAt(c).expensesGroupId == groupId) keys.add(expensesCategoryCollList.keyAt(c))
            }
            mappedKeysByGroup.put(groupId, keys)
            keys.forEach { flattenedMappedKeysByGroup.put(flattenedMappedKeysByGroup.size(), it) }
        }
    }
}

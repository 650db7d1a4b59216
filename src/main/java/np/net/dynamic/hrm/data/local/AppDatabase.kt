package np.net.dynamic.hrm.data.local

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import np.net.dynamic.hrm.data.local.dao.AssetDao
import np.net.dynamic.hrm.data.local.dao.AttendanceDao
import np.net.dynamic.hrm.data.local.dao.CustomAttendanceDao
import np.net.dynamic.hrm.data.local.dao.CustomAttendanceDao_Impl
import np.net.dynamic.hrm.data.local.dao.DocumentTypeDao
import np.net.dynamic.hrm.data.local.dao.DocumentTypeDao_Impl
import np.net.dynamic.hrm.data.local.dao.DownloadDao
import np.net.dynamic.hrm.data.local.dao.LeaveRequestDao
import np.net.dynamic.hrm.data.local.dao.LeaveTypeDao
import np.net.dynamic.hrm.data.local.dao.LocationDao
import np.net.dynamic.hrm.data.local.dao.NotificationLogDao
import np.net.dynamic.hrm.data.local.dao.RemarksDao
import np.net.dynamic.hrm.data.local.dao.me.ExpensesCategoryDao
import np.net.dynamic.hrm.data.local.dao.me.ExpensesGroupDao
import np.net.dynamic.hrm.data.local.dao.me.ExpensesPivotDao
import np.net.dynamic.hrm.data.local.dao.me.MonthlyExpensesDao
import np.net.dynamic.hrm.data.local.dao.me.MonthlyExpensesDao_Impl
import np.net.dynamic.hrm.data.local.entity.AssetEntity
import np.net.dynamic.hrm.data.local.entity.Attendance
import np.net.dynamic.hrm.data.local.entity.CustomAttendanceEntity
import np.net.dynamic.hrm.data.local.entity.DocumentTypeEntity
import np.net.dynamic.hrm.data.local.entity.DownloadEntity
import np.net.dynamic.hrm.data.local.entity.LeaveRequest
import np.net.dynamic.hrm.data.local.entity.LeaveTypeEntity
import np.net.dynamic.hrm.data.local.entity.LocationEntity
import np.net.dynamic.hrm.data.local.entity.NotificationLogEntity
import np.net.dynamic.hrm.data.local.entity.Remarks
import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpenseData
import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpenseHeading
import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpensePivot
import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpenseSubHeading

/**
 * The app's Room database. The three hand-kept *_Dao_Impl classes are handed out by the open accessors;
 * room-compiler fills the abstract ones.
 */
@Database(
    entities = [Attendance::class, Remarks::class, CustomAttendanceEntity::class, LocationEntity::class,
        LeaveTypeEntity::class, LeaveRequest::class, AssetEntity::class, NotificationLogEntity::class, DownloadEntity::class,
        DocumentTypeEntity::class, MonthlyExpenseData::class, MonthlyExpenseHeading::class, MonthlyExpenseSubHeading::class,
        MonthlyExpensePivot::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun attendance(): AttendanceDao
    open fun customAttendance(): CustomAttendanceDao = CustomAttendanceDao_Impl(this)
    abstract fun remarksDao(): RemarksDao
    abstract fun locationDao(): LocationDao
    abstract fun leaveType(): LeaveTypeDao
    abstract fun leaveRequest(): LeaveRequestDao
    abstract fun assetDao(): AssetDao
    abstract fun notificationLogDao(): NotificationLogDao
    abstract fun downloadDao(): DownloadDao
    open fun documentTypeDao(): DocumentTypeDao = DocumentTypeDao_Impl(this)
    open fun monthlyExpensesDao(): MonthlyExpensesDao = MonthlyExpensesDao_Impl(this)
    abstract fun expensesGroupDao(): ExpensesGroupDao
    abstract fun expensesCategoryDao(): ExpensesCategoryDao
    abstract fun expensesPivotDao(): ExpensesPivotDao

    companion object {
        private lateinit var instance: AppDatabase

        @JvmStatic
        fun init(application: Application) {
            instance = Room.databaseBuilder(application, AppDatabase::class.java, "hrm.db").build()
        }

        @JvmStatic
        fun getDatabase() = instance
    }
}

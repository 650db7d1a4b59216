package app.repository

import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.dao.LeaveTypeDao

/**
 * Serves as the lazy initializer in LeaveTypeRepository, so it runs once per repository instance.
 */
object LeaveTypeDaoFactory : () -> LeaveTypeDao {
    override fun invoke(): LeaveTypeDao {
        return AppDatabase.getDatabase().leaveType()
    }
}

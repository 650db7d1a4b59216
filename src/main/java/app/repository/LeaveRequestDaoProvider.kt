/*
 * Supplies the database's leave request DAO for LeaveRequestRepository's lazy leaveRequestDao.
 */
package app.repository

import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.dao.LeaveRequestDao

internal object LeaveRequestDaoProvider : () -> LeaveRequestDao {
    override fun invoke() = AppDatabase.getDatabase().leaveRequest()
}

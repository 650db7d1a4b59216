package app.repository

import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.dao.LocationDao

/**
 * Serves as the lazy initializer for LocationRepository's dao and runs on first access.
 */
object LocationDaoFactory : () -> LocationDao {
    override fun invoke(): LocationDao {
        return AppDatabase.getDatabase().locationDao()
    }
}

/*
 * Supplies the database's asset DAO for AssetRepository's lazy assetDao property.
 */
package app.repository

import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.dao.AssetDao

internal object AssetDaoProvider : () -> AssetDao {
  override fun invoke() = AppDatabase.getDatabase().assetDao()
}

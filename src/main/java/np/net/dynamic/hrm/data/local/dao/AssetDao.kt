package np.net.dynamic.hrm.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import np.net.dynamic.hrm.data.local.entity.AssetEntity

@Dao
interface AssetDao {
    @Insert
    fun insert(assets: ArrayList<AssetEntity>): List<Long>
}

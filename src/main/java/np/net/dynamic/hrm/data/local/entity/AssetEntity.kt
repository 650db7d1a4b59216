package np.net.dynamic.hrm.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class AssetEntity(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var product: String = "",
    var remarks: String = ""
)

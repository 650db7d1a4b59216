/*
 * Stores a document type as a Room row, and from() copies a DocumentTypeResponse into it with key
 * 0 so that Room assigns a new docId on insert.
 */
package np.net.dynamic.hrm.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import np.net.dynamic.hrm.data.remote.response.DocumentTypeResponse

@Entity
data class DocumentTypeEntity(
    @PrimaryKey(autoGenerate = true)
    var docId: Long = 0,
    var code: String = "",
    var documentTypeId: Int = 0,
    var name: String = ""
) {
    /**
     * Returns only name, so anything that renders this object as text shows the display name.
     */
    override fun toString(): String {
        return name
    }

    companion object {

        fun from(documentTypeResponse: DocumentTypeResponse) = DocumentTypeEntity(
            0, documentTypeResponse.code, documentTypeResponse.documentTypeId, documentTypeResponse.name
        )
    }
}

/*
 * Declares the storage operations on document type rows: single and list forms of insert, delete
 * and update, a row count, a lookup by documentTypeId and a read of all rows.
 */
package np.net.dynamic.hrm.data.local.dao;

import java.util.List;

import np.net.dynamic.hrm.data.local.entity.DocumentTypeEntity;

/** Implemented by the hand-kept DocumentTypeDao_Impl, which AppDatabase hands out. */
public interface DocumentTypeDao {
    long insert(DocumentTypeEntity documentTypeEntity);

    List<Long> insert(List<? extends DocumentTypeEntity> documentTypeEntity);

    void delete(DocumentTypeEntity documentTypeEntity);

    void delete(List<? extends DocumentTypeEntity> documentTypeEntity);

    void update(DocumentTypeEntity documentTypeEntity);

    void update(List<? extends DocumentTypeEntity> documentTypeEntity);

    long count();

    DocumentTypeEntity get(int documentTypeId);

    List<DocumentTypeEntity> getAll();
}

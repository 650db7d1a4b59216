/*
 * Anko async task body that saves changes to one Remarks entry through the remarks repository's
 * DAO update.
 */
package app.repository

import np.net.dynamic.hrm.data.local.entity.Remarks
import org.jetbrains.anko.AnkoAsyncContext

class RemarksUpdater(private val repository: RemarksRepository, private val remarks: Remarks) : (AnkoAsyncContext<RemarksRepository>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<RemarksRepository>) {
        repository.dao.update(remarks)
    }
}

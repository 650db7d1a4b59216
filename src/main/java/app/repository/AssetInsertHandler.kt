/*
 * Inserts asset entities through the repository's DAO as an Anko async task body. It reports the
 * outcome as a ResponseWrapper holding a CommonResponse, and postValue lets that be sent from a
 * background thread.
 */
package app.repository

import java.util.ArrayList

import androidx.lifecycle.MutableLiveData
import np.net.dynamic.hrm.data.local.entity.AssetEntity
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.response.CommonResponse
import org.jetbrains.anko.AnkoAsyncContext

internal class AssetInsertHandler(private val repository: AssetRepository, private val entities: ArrayList<AssetEntity>, private val liveData: MutableLiveData<ResponseWrapper<*>>) : (AnkoAsyncContext<AssetRepository>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<AssetRepository>) {
        // An empty result from insert posts a failure. Any non-empty result counts as success,
        // even if fewer results than entities came back.
        if (repository.assetDao.insert(entities).isEmpty()) {
            liveData.postValue(
                ResponseWrapper.prepareFailure(
                    message = "error.",
                    content = CommonResponse(
                        false,
                        "Could not insert values in database."
                    )
                )
            )
        } else {
            liveData.postValue(
                ResponseWrapper.prepareSuccess(
                    CommonResponse(
                        true,
                        "Successfully inserted values locally."
                    )
                )
            )
        }
    }
}

package app.repository

import android.util.SparseArray
import np.net.dynamic.hrm.data.local.entity.LeaveTypeEntity
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.response.LeaveTypeResponse
import org.jetbrains.anko.doAsync
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LeaveTypeCallback(private val repository: LeaveTypeRepository) : Callback<List<LeaveTypeResponse>> {
    override fun onFailure(call: Call<List<LeaveTypeResponse>>, t: Throwable) {
        repository.leaveTypes.postValue(ResponseWrapper.prepareFailure(t.localizedMessage))
    }

    override fun onResponse(call: Call<List<LeaveTypeResponse>>, response: Response<List<LeaveTypeResponse>>) {
        if (!response.isSuccessful) {
            val error = response.errorBody()
            // Uses the error body text when there is one, otherwise the status code, for example
            // "Error Code :: 404".
            val message = error?.string() ?: "Error Code :: ${response.code()}"
            repository.leaveTypes.postValue(ResponseWrapper.prepareFailure(message))
            return
        }

        val data = response.body()
        if (data == null) {
            repository.leaveTypes.postValue(ResponseWrapper.prepareFailure("Data received is null."))
            return
        }
        // Database work runs on a background thread, so every result from here on is delivered
        // with postValue.
        doAsync {

            // DELETE NON-PRESENT LEAVE TYPES
            val array = SparseArray<LeaveTypeEntity>()
            // Local rows are keyed by leaveId. If two local rows share an id, the later one
            // replaces the earlier.
            for (entity in repository.leaveTypeDao.getAll()) {
                array.put(entity.leaveId, entity)
            }
            // Removing every id the server returned leaves only the types that exist locally but
            // not remotely.
            for (value in data) {
                array.remove(value.leaveId)
            }
            val toDelete = ArrayList<LeaveTypeEntity>()
            for (i in 0 until array.size()) {
                toDelete.add(array.valueAt(i))
            }
            // let the leave request side handle each leave type that is about to be removed
            for (nonPresentRecord in toDelete) {
                // Each removal gets its own repository and background task. These tasks are not
                // awaited, so they may still be running after the deletes below.
                val lrRepo = LeaveRequestRepository()
                lrRepo.doAsync(task = LeaveRequestsOfTypeDeleter(lrRepo, nonPresentRecord))
            }
            for (nonPresentRecord in toDelete) {
                repository.leaveTypeDao.delete(nonPresentRecord)
            }

            // UPDATE EXISTING VALUES
            for (value in data) {
                // Ids not yet stored locally are skipped here and inserted in the next pass.
                val entity = repository.leaveTypeDao.get(value.leaveId) ?: continue
                entity.also {
                    it.name = value.name
                    it.code = value.code
                }

                repository.leaveTypeDao.update(entity)
            }

            // INSERT NON-EXISTING VALUES
            val nonExisting = ArrayList<LeaveTypeEntity>()
            for (value in data) {
                val entity = repository.leaveTypeDao.get(value.leaveId)
                if (entity != null) {
                    repository.leaveTypeDao.update(entity)
                    continue
                }
                // Only ids with no local row reach this point. The row id returned by insert is
                // written back onto the new entity.
                val newEntity = LeaveTypeEntity.from(value)
                newEntity.id = repository.leaveTypeDao.insert(newEntity)
                nonExisting.add(newEntity)
            }

            // Posts the whole table after the sync, not the server list as received.
            repository.leaveTypes.postValue(ResponseWrapper.prepareSuccess(repository.leaveTypeDao.getAll()))
        }
    }
}

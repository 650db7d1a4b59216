package app.repository

import androidx.lifecycle.MutableLiveData
import np.net.dynamic.hrm.data.local.dao.LeaveTypeDao
import np.net.dynamic.hrm.data.local.entity.LeaveTypeEntity
import np.net.dynamic.hrm.data.remote.ResponseWrapper

class LeaveTypeRepository {
    /**
     * The DAO is looked up from the database on first access, not when the repository is
     * constructed.
     */
    private val dao by lazy(LeaveTypeDaoFactory)
    val leaveTypeDao: LeaveTypeDao get() = dao

    var leaveTypes = MutableLiveData<ResponseWrapper<List<LeaveTypeEntity>>>()
}

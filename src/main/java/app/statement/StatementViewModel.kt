package app.statement

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.BaseViewModel
import np.net.dynamic.hrm.data.remote.params.EmployeeParam
import np.net.dynamic.hrm.data.remote.response.AccountStatementResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StatementViewModel : BaseViewModel() {
    /** Each call asks the server again and answers on a new LiveData. */
    fun getAccountStatements(): LiveData<ResourceState<List<AccountStatementResponse>>> {
        val data = MutableLiveData<ResourceState<List<AccountStatementResponse>>>()
        apiEndpoints().getAccountStatement(EmployeeParam.getDefault()).enqueue(object : Callback<List<AccountStatementResponse>> {
            override fun onResponse(call: Call<List<AccountStatementResponse>>, response: Response<List<AccountStatementResponse>>) {
                // the adapter shows the first item as the header row, so an empty statement leads the server's records
                data.postValue(if (response.isSuccessful) ResourceState.Success(response.body()?.let { listOf(AccountStatementResponse()) + it })
                else ResourceState.Error("${response.code()}: ${response.message()}"))
            }

            override fun onFailure(call: Call<List<AccountStatementResponse>>, t: Throwable) {
                data.postValue(ResourceState.Error("${t.localizedMessage}"))
            }
        })
        return data
    }
}

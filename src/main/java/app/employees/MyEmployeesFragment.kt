/*
 * Requests the supervisor's employees when the view is created and lists each one as its name
 * followed by the employee code in brackets. The fragment is its own Retrofit callback. Both
 * callbacks check that the view still exists, because the reply can arrive after it is destroyed.
 * An empty result shows the me_empty view.
 */
package app.employees

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import app.base.BaseFragment
import app.network.ApiClient
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.remote.params.EmployeeParam
import np.net.dynamic.hrm.data.remote.response.EmployeeResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The supervisor's employees. */
class MyEmployeesFragment : BaseFragment(), Callback<List<EmployeeResponse>> {
    private lateinit var list: ListView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.my_employees_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list = view.findViewById(R.id.me_list)
        list.emptyView = view.findViewById(R.id.me_empty)
        ApiClient.getEndpoints().getMyEmployees(EmployeeParam.getDefault()).enqueue(this)
    }

    override fun onResponse(call: Call<List<EmployeeResponse>>, response: Response<List<EmployeeResponse>>) {
        if (view == null) return
        // A failed response still lists its body, or nothing when it is null, and then shows the
        // HTTP code, e.g. "Error Code :: 500".
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, response.body().orEmpty().map { "${it.name} (${it.empCode})" })
        if (!response.isSuccessful) showMessage("Error Code :: ${response.code()}")
    }

    override fun onFailure(call: Call<List<EmployeeResponse>>, t: Throwable) {
        // Network or parsing failures show the throwable's message, which may be null.
        if (view != null) showMessage(t.localizedMessage)
    }
}

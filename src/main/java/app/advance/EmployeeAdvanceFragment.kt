/*
 * Fetches the signed-in employee's advances once the view exists and lists each one as its date,
 * formatted amount and purpose. A tap opens EmiListDialogFragment with that advance's emiDetails
 * under the "AELDF.data" key. The fragment is itself the Retrofit callback, so the reply can come
 * after the view is destroyed, and each callback checks for that before touching the list.
 */
package app.advance

import advance.emi.EmiListDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import app.base.BaseFragment
import app.network.ApiClient
import app.notification2.PermissionUtils
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.remote.params.EmployeeParam
import np.net.dynamic.hrm.data.remote.response.advance.AdvanceResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The employee's advances; a tap shows that advance's instalments. */
class EmployeeAdvanceFragment : BaseFragment(), Callback<List<AdvanceResponse>> {
    private lateinit var list: ListView
    /**
     * Stays in step with the adapter rows, so a row's position indexes straight into it; it is
     * empty until the reply arrives.
     */
    private var advances: List<AdvanceResponse> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.employee_advance_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list = view.findViewById(R.id.ea_list)
        list.emptyView = view.findViewById(R.id.ea_empty)
        list.setOnItemClickListener { _, _, position, _ ->
            EmiListDialogFragment().apply { arguments = Bundle().apply { putParcelableArrayList("AELDF.data", advances[position].emiDetails) } }
                .show(parentFragmentManager, "AELDF")
        }
        ApiClient.getEndpoints().getAdvances(EmployeeParam.getDefault()).enqueue(this)
    }

    override fun onResponse(call: Call<List<AdvanceResponse>>, response: Response<List<AdvanceResponse>>) {
        // A reply that lands after the view is gone is dropped, since list belongs to the old
        // view.
        if (view == null) return
        advances = response.body().orEmpty()
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, advances.map {
            "${it.date}  ${PermissionUtils.formatAmount(it.amount)}\n${it.purpose}"
        })
        // An error response still fills the list from its body, empty when null, before the code
        // is shown.
        if (!response.isSuccessful) showMessage("Error Code :: ${response.code()}")
    }

    override fun onFailure(call: Call<List<AdvanceResponse>>, t: Throwable) {
        if (view != null) showMessage(t.localizedMessage)
    }
}

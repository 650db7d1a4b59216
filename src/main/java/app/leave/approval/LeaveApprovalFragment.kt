/*
 * Shows the pending requests and approval types held in the repository's approvalWrapper. reload
 * clears the request list and starts the approval-type call, whose callback gets the date window;
 * approvalLiveData then redraws the spinner and the checkable list. Approve sends one
 * PutLeaveApprovalParam per checked row, and any non-blank message that follows is shown and
 * triggers a reload.
 */
package app.leave.approval

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import app.base.BaseFragment
import app.network.ApiClient
import app.repository.ApprovalTypesCallback
import app.repository.LeaveApprovalRepository
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.remote.params.EmployeeParam
import np.net.dynamic.hrm.data.remote.params.leave.PutLeaveApprovalParam
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The supervisor's pending leave requests (a year back to a year ahead); the checked ones get the chosen approval type. */
class LeaveApprovalFragment : BaseFragment() {
    private val repository = LeaveApprovalRepository()
    private lateinit var typeSpinner: Spinner
    private lateinit var list: ListView
    private lateinit var empty: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.leave_approval_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        typeSpinner = view.findViewById(R.id.la_approval_type)
        list = view.findViewById(R.id.la_list)
        empty = view.findViewById(R.id.la_empty)
        repository.approvalLiveData.observe(viewLifecycleOwner) { wrapper ->
            typeSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, wrapper.approvalTypes.map { it.name })
            // A new adapter also clears the ListView's checked positions, so each redraw starts
            // with nothing checked.
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_multiple_choice, wrapper.requestList.map {
                "${it.employeeName}: ${it.leaveTypeName}\n${it.fromDate} – ${it.toDate}\n${it.reason}"
            })
            empty.visibility = if (wrapper.requestList.isEmpty()) View.VISIBLE else View.GONE
        }
        repository.messageLiveData.observe(viewLifecycleOwner) {
            // Blank messages are ignored; any other one is shown and the lists are fetched again.
            if (it.isNotBlank()) {
                showMessage(it)
                reload()
            }
        }
        view.findViewById<View>(R.id.la_approve).setOnClickListener {
            // With no types loaded the type is null and 0 is sent as the approval type id.
            val type = repository.approvalWrapper.approvalTypes.getOrNull(typeSpinner.selectedItemPosition)
            val checked = list.checkedItemPositions
            // Rows line up with requestList because the adapter is built from it; a position never
            // touched reads false, so rows 0 and 2 checked give two params.
            val params = ArrayList(repository.approvalWrapper.requestList.filterIndexed { i, _ -> checked[i] }.map {
                PutLeaveApprovalParam(currentUser().employeeId, it.leaveRequestId, type?.approvalTypeId ?: 0)
            })
            repository.approvePending(params)
        }
        reload()
    }

    override fun reload() {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The window runs from the same day one year back to the same day one year ahead,
        // formatted with Locale.US digits.
        val from = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }
        val to = Calendar.getInstance().apply { add(Calendar.YEAR, 1) }
        // Cleared before the call, so until the callback fills it again the approve button finds
        // no rows.
        repository.approvalWrapper.requestList = emptyList()
        ApiClient.getEndpoints().getApprovalTypes(EmployeeParam.getDefault())
            .enqueue(ApprovalTypesCallback(repository, format.format(from.time), format.format(to.time), 0))
    }
}

/*
 * Builds a LeaveRequest from the chosen leave type, the two date fields, the reason and an
 * optional copied document, and saves it on the device through LeaveRequestInserter; the insertId
 * event then clears part of the form and reloads the list. The radio group picks which list is
 * drawn: device rows loaded into localLeaves, or the server's rows fetched into serverLeaves. Each
 * observer drops results that arrive while the other button is checked. LeaveSyncService's
 * completion broadcast reloads the list, and leave types arriving later redraw it with type names.
 */
package app.leave

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseFragment
import app.network.ApiClient
import app.repository.LeaveRequestCallback
import app.repository.LeaveRequestInserter
import app.repository.LeaveRequestLoader
import app.repository.LeaveRequestRepository
import app.repository.LeaveTypeFetchAction
import app.repository.LeaveTypeRepository
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.SingleEventLiveData
import np.net.dynamic.hrm.data.local.entity.LeaveRequest
import np.net.dynamic.hrm.data.local.entity.LeaveTypeEntity
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.params.EmployeeParam
import np.net.dynamic.hrm.service.LeaveSyncService
import org.jetbrains.anko.doAsync
import java.io.File

/** Requests leave (type, dates, reason, optional document) and lists the requests on the device or on the server. */
class LeaveRequestFragment : BaseFragment() {
    /**
     * Read when the view is created to pick the list checked at start; being in the companion, one
     * value serves every instance of this fragment.
     */
    companion object {
        var initialRadioGroupId = R.id.rg_local
    }

    private val typeRepository = LeaveTypeRepository()
    private val requestRepository = LeaveRequestRepository()
    /**
     * Handed to LeaveRequestInserter; its observer ignores the id and only reacts to a finished
     * save.
     */
    private val insertId = SingleEventLiveData<Long>()
    private val localLeaves = MutableLiveData<List<LeaveRequest>>()
    /**
     * Star-projected, so its observer casts the object to a list of LeaveRequest.
     */
    private val serverLeaves = MutableLiveData<ResponseWrapper<*>>()
    /**
     * Empty until the type fetch answers; submit then finds no type and refuses.
     */
    private var types: List<LeaveTypeEntity> = emptyList()
    /**
     * Kept so a later arrival of leave types can redraw the same rows with type names.
     */
    private var shown: List<LeaveRequest> = emptyList()
    /**
     * Empty means no document; otherwise the path of the private copy made in onActivityResult.
     */
    private var documentPath = ""
    private lateinit var typeSpinner: Spinner
    private lateinit var fromDate: EditText
    private lateinit var toDate: EditText
    private lateinit var reason: EditText
    private lateinit var document: TextView
    private lateinit var radioGroup: RadioGroup
    private lateinit var list: ListView

    /**
     * Reloads whichever list is checked when the sync finishes; registered from onViewCreated
     * until onDestroyView.
     */
    private val syncReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = loadList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.leave_request_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        typeSpinner = view.findViewById(R.id.lr_leave_type)
        fromDate = view.findViewById(R.id.lr_from_date)
        toDate = view.findViewById(R.id.lr_to_date)
        reason = view.findViewById(R.id.lr_reason)
        document = view.findViewById(R.id.lr_document)
        radioGroup = view.findViewById(R.id.lr_radio_group)
        list = view.findViewById(R.id.lr_list)

        typeRepository.leaveTypes.observe(viewLifecycleOwner) {
            // On failure the earlier types are kept and the spinner is rebuilt from them.
            if (it.wasSuccessful()) types = it.getObject().orEmpty() else showMessage(it.errorMessage)
            typeSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, types.map { t -> t.name })
            show(shown)
        }
        typeRepository.doAsync(task = LeaveTypeFetchAction(typeRepository))

        view.findViewById<View>(R.id.lr_attach).setOnClickListener {
            // Any content type may be picked; the chosen content is copied in onActivityResult.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), 1)
        }
        view.findViewById<View>(R.id.lr_submit).setOnClickListener { submit() }
        view.findViewById<View>(R.id.lr_sync).setOnClickListener {
            requireContext().startService(Intent(requireContext(), LeaveSyncService::class.java).setAction("START"))
        }
        // The id itself is unused; a save resets the reason and the document, leaves type and
        // dates as they were, and reloads the list.
        insertId.observe(viewLifecycleOwner) {
            showMessage(getString(R.string.leave_saved))
            reason.text.clear()
            documentPath = ""
            document.text = ""
            loadList()
        }
        localLeaves.observe(viewLifecycleOwner) { if (radioGroup.checkedRadioButtonId == R.id.rg_local) show(it) }
        serverLeaves.observe(viewLifecycleOwner) {
            if (radioGroup.checkedRadioButtonId != R.id.rg_server) return@observe
            @Suppress("UNCHECKED_CAST")
            if (it.wasSuccessful()) show(it.getObject() as List<LeaveRequest>) else showMessage(it.errorMessage)
        }
        // Set before the check below, so the initial check can load the first list through it.
        radioGroup.setOnCheckedChangeListener { _, _ -> loadList() }
        radioGroup.check(initialRadioGroupId)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(syncReceiver, IntentFilter("srv.leave.complete"))
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(syncReceiver)
        super.onDestroyView()
    }

    private fun submit() {
        // getOrNull gives null while types is empty or nothing is selected (position -1); dates
        // are only checked for being non-blank, not parsed.
        val type = types.getOrNull(typeSpinner.selectedItemPosition)
        if (type == null || fromDate.text.isBlank() || toDate.text.isBlank()) {
            showMessage(getString(R.string.leave_incomplete))
            return
        }
        val request = LeaveRequest(
            employeeId = currentUser().employeeId, leaveTypeId = type.leaveId, fromDate = fromDate.text.toString(),
            toDate = toDate.text.toString(), reason = reason.text.toString(), documentPath = documentPath
        )
        requestRepository.doAsync(task = LeaveRequestInserter(requestRepository, request, insertId))
    }

    private fun loadList() {
        if (radioGroup.checkedRadioButtonId == R.id.rg_server) {
            // The reply goes through LeaveRequestCallback into serverLeaves, observed in
            // onViewCreated.
            ApiClient.getEndpoints().getLeaveRequests(EmployeeParam.getDefault()).enqueue(LeaveRequestCallback(requestRepository, serverLeaves))
        } else {
            requestRepository.doAsync(task = LeaveRequestLoader(requestRepository, localLeaves))
        }
    }

    private fun show(leaves: List<LeaveRequest>) {
        shown = leaves
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, leaves.map {
            // Falls back to the numeric type id when no loaded type matches, e.g. type id 3 with
            // no types loaded reads "3: from – to".
            val type = types.firstOrNull { t -> t.leaveId == it.leaveTypeId }?.name ?: it.leaveTypeId.toString()
            // Server rows show their status; device rows show whether they have reached the
            // server.
            val state = if (radioGroup.checkedRadioButtonId == R.id.rg_server) it.status
            else getString(if (it.isSyncedWithServer) R.string.leave_synced else R.string.leave_not_synced)
            "$type: ${it.fromDate} – ${it.toDate}\n${it.reason}\n$state"
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data ?: return
        if (resultCode != Activity.RESULT_OK) return
        // Named after the text past the last slash of the URI's last segment, so "Docs/sick.pdf"
        // gives filesDir/sick.pdf; a same-named earlier copy is overwritten.
        val file = File(requireContext().filesDir, uri.lastPathSegment?.substringAfterLast('/') ?: "document")
        requireContext().contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        documentPath = file.path
        document.text = file.name
    }
}

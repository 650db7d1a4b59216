/*
 * Shows two attendance lists in one RecyclerView, one read from the device database for the
 * logged-in employee and one fetched from the server, with a radio group choosing which adapter is
 * installed. onActivityCreated starts three loads: device rows and the unsynced count are read in
 * background blocks that post to LiveData, and the server log comes from AttendanceLogViewModel;
 * each result is observed here and pushed into an adapter or the message TextView. The sync menu
 * item starts AttendanceSyncService, and syncReceiver, registered only between onResume and
 * onPause, turns its result code into a message or toast.
 */
package app.attendance.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attendance.list.detail.AttendanceDetailDialog
import app.base.BaseFragment
import app.base.BaseRecyclerAdapter
import app.base.dialog.RemarksDialog
import app.remarks.RemarksFragment
import app.tracking.LocalSettings
import timber.log.Timber
import com.google.gson.Gson
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.AppDatabase
import np.net.dynamic.hrm.data.local.entity.Attendance
import np.net.dynamic.hrm.data.local.kojo.ServerAttendanceUiKojo
import np.net.dynamic.hrm.data.remote.LoginResponse
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.service.AttendanceSyncService
import org.jetbrains.anko.doAsync

open class AttendanceLogFragment : BaseFragment() {

    private lateinit var viewModel: AttendanceLogViewModel

    /**
     * Both adapters live as long as the fragment and keep their items, so switching the radio
     * group only swaps the adapter without reloading data; their click callbacks are attached in
     * onViewCreated.
     */
    private val serverAttendanceAdapter = ServerAttendanceAdapter()
    private val deviceAttendanceAdapter = AttendanceAdapter()
    /**
     * Set when the sync service is started and cleared by syncReceiver, or on resume since a result
     * sent while paused is missed. While it is set, the sync menu item starts nothing.
     */
    private var syncInProgress: Boolean = false
    private lateinit var filterGroup: RadioGroup

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(AttendanceLogViewModel::class.java)

        run {
            // Local LiveData bridges the background database read to the main thread; the run
            // block keeps it out of the rest of the method.
            val liveData = MutableLiveData<List<Attendance>>()
            viewModel.doAsync {
                val tracker = LocalSettings()
                // The login model is stored as JSON under "LF.login.model"; when it parses to null
                // nothing is posted and the device list stays empty.
                val loginResponse: LoginResponse? =
                    Gson()
                        .fromJson(
                            tracker.getString("LF.login.model"), LoginResponse::class.java
                        )
                if (loginResponse != null) {
                    val fetched =
                        AppDatabase.getDatabase().attendance().getAll(loginResponse.employeeId)
                    // postValue is required here because this runs off the main thread, where
                    // setValue would throw.
                    liveData.postValue(fetched)
                }
            }
            // Observing with the fragment as lifecycle owner delivers the list only while the
            // fragment is at least started.
            liveData.observe(this, object : Observer<List<Attendance>> {
                override fun onChanged(attendances: List<Attendance>) {
                    deviceAttendanceAdapter.setItems(attendances)
                }

            })
        }

        val unsyncedCountLiveData = MutableLiveData<Int>()
        viewModel.doAsync {
            val tracker = LocalSettings()
            val response: LoginResponse? = Gson().fromJson(
                tracker.getString("LF.login.model"),
                LoginResponse::class.java
            )
            // Unlike the device list, a missing login does not skip the query here; it falls back
            // to employee id 0.
            val employeeId: Long = response?.employeeId?.toLong() ?: 0L
            val allUnSynced =
                AppDatabase.getDatabase().attendance().getAllUnSynced(
                    employeeId
                )
            val unSyncedSize: Int = allUnSynced.size
            unsyncedCountLiveData.postValue(unSyncedSize)
            Timber.d("there are these number of un-synced attendance :: $unSyncedSize")
        }
        unsyncedCountLiveData.observe(this, object : Observer<Int> {
            override fun onChanged(count: Int) {
                // For example a count of 3 shows "there are 3 un-synced attendance please sync it
                // soon.", while 0 hides the message.
                if (count > 0) {
                    // alf_messaage is the same TextView that syncReceiver later rewrites after a
                    // sync.
                    val viewById: TextView = requireView().findViewById<TextView>(R.id.alf_messaage)
                    viewById.visibility = View.VISIBLE
                    val sb: StringBuilder = StringBuilder()
                    viewById.setText(sb.append("there are ").append(count).append(" un-synced attendance please sync it soon.").toString())
                } else {
                    val viewById: TextView = requireView().findViewById<TextView>(R.id.alf_messaage)
                    viewById.visibility = View.GONE
                }
            }

        })

        // Called with no arguments, so the view model uses its default date range and employee;
        // each call returns a new LiveData and sends a new request.
        val ld = viewModel.fetchAttendanceLog()
        ld.observe(this, object : Observer<ResponseWrapper<List<ServerAttendanceUiKojo>>> {
            override fun onChanged(wrapper: ResponseWrapper<List<ServerAttendanceUiKojo>>) {
                Timber.d("%s", wrapper.getObject())
                // On failure the error is shown and the server adapter keeps whatever items it
                // already had.
                if (wrapper.wasFailure()) {
                    showError(wrapper.errorMessage)
                    return
                }
                // A success wrapper is expected to carry a list; the !! throws if it does not.
                serverAttendanceAdapter.setItems(wrapper.getObject()!!)
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is not called and the sync item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.attendance_log, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.attendance_log_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The sync item always returns true, consuming the click whether or not a sync was started.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_sync_attendance -> {
                if (syncInProgress) {
                    Timber.d("attendance sync is already in progress.")
                } else {
                    val activity = activity
                    if (activity != null) {
                        // The flag is set before the service starts so repeated taps are ignored
                        // until syncReceiver or onResume clears it.
                        syncInProgress = true
                        val extraBundle = Bundle()
                        val intent = Intent(activity, AttendanceSyncService::class.java)
                        // The service is started with the action "START" and an empty extras
                        // bundle.
                        intent.action = "START"
                        intent.putExtras(extraBundle)
                        activity.startService(intent)
                        Timber.d("")
                    }
                    // This is logged even when there is no activity and nothing was started.
                    Timber.d("starting attendance sync.")
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        getActivity()?.let {
            // Pairs with the registration in onResume, so the receiver is active only while the
            // fragment is resumed.
            LocalBroadcastManager.getInstance(it).unregisterReceiver(syncReceiver)
        }
    }

    override fun onResume() {
        super.onResume()
        syncInProgress = false
        getActivity()?.let {
            // The action matches the prefix of the "srv.attd.complete_data" extra that
            // syncReceiver reads.
            LocalBroadcastManager.getInstance(it).registerReceiver(syncReceiver,
                IntentFilter("srv.attd.complete"));
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView: RecyclerView = view.findViewById(R.id.alf_recycler_view)
        // Tapping a device row opens RemarksFragment for that attendance's uuid; the cast assumes
        // this adapter only passes Attendance items.
        deviceAttendanceAdapter.itemCallback = object : BaseRecyclerAdapter.ItemCallback {

            override fun onItemClick(model: Any, position: Int) {
                val uuid: String = (model as Attendance).attendanceUuid
                val remarksFragment = RemarksFragment()
                remarksFragment.titleResId = R.string.title_frag_remarks_list
                remarksFragment.uuid = uuid
                navigateTo(remarksFragment)
            }
        }
        serverAttendanceAdapter.itemCallback = object : BaseRecyclerAdapter.ItemCallback {

            override fun onItemClick(model: Any, position: Int) {
                val item = model as ServerAttendanceUiKojo
                // A server row opens AttendanceDetailDialog in the child fragment manager so it is
                // tied to this fragment.
                AttendanceDetailDialog.newInstance(10, item).show(childFragmentManager, "asdasd")
            }

        }
        // The add-remarks button opens a RemarksDialog whose RemarksInputListener saves the text
        // and marks this attendance unsynced.
        deviceAttendanceAdapter.onAddRemarksClickListener = object : AttendanceAdapter.OnAddRemarksClickListener {

            override fun onAddRemarksClick(attendance: Attendance, position: Int) {
                Timber.d("user is trying to edit remarks at $position ... $attendance")
                val dialog = RemarksDialog()
                dialog.callback = RemarksInputListener(attendance)
                dialog.show(childFragmentManager, dialog.tag)
            }
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        filterGroup = view.findViewById(R.id.alf_rg)
        // The listener is set before check() so the initial check fires it and installs the server
        // adapter.
        filterGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                when (checkedId) {
                    R.id.alf_rg_device -> {
                        recyclerView.adapter = deviceAttendanceAdapter
                    }
                    R.id.alf_rg_server -> {
                        recyclerView.adapter = serverAttendanceAdapter
                    }
                }
            }
        })
        filterGroup.check(R.id.alf_rg_server)
    }

    val syncReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            syncInProgress = false
            // 0: everything synced, -2: no network, -1: nothing left to sync
            val syncStatus = intent?.getIntExtra("srv.attd.complete_data", -99)
            // Status 0 hides the message; the text set next is not seen until something makes the
            // view visible again.
            if (syncStatus == 0) {
                requireView().findViewById<TextView>(
                    R.id.alf_messaage
                ).visibility = View.GONE
                requireView().findViewById<TextView>(
                    R.id.alf_messaage
                ).text = "all attendance are now synced with server."
            } else if (syncStatus == -2) {
                requireView().findViewById<TextView>(
                    R.id.alf_messaage
                ).visibility = View.VISIBLE
                requireView().findViewById<TextView>(
                    R.id.alf_messaage
                ).text = "there is no internet connection."
            } else if (syncStatus == -1) {
                Toast.makeText(
                    requireActivity(),
                    "Everything is already in sync with server.",
                    Toast.LENGTH_SHORT
                ).show()
                // When nothing was left to sync, all of the app's shown notifications are cleared
                // as well.
                activity?.let { NotificationManagerCompat.from(it).cancelAll() }
            } else {
                Toast.makeText(requireActivity(), "an unknown error occurred.", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

}

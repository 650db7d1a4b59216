/*
 * Drives a screen where the user picks an in/out mode from a spinner, records a check-in or
 * check-out, and sees a list of attendance rows. onCreateView inflates the layout, onViewCreated
 * wires the spinner, the list and the button listeners, and onActivityCreated fetches and binds
 * the view model, so viewModel is usable only after that last step. A spinner selection is written
 * into the view model's attendanceUi. Its property-change callback then reloads the list, copies
 * the chosen mode back in and refreshes the check-in state. Loading, syncing and creating records
 * run as coroutines on the IO dispatcher in the view model's scope, and their results come back
 * through LiveData observed on the view lifecycle.
 */
package app.attendance.appeal.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast
import androidx.databinding.Observable
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import np.net.dynamic.hrm.data.SingleEventLiveData
import np.net.dynamic.hrm.data.local.entity.CustomAttendanceEntity
import np.net.dynamic.hrm.data.ui.CustomAttendanceRvUi
import np.net.dynamic.hrm.data.ui.attendanceappeal.InOutModesUi
import app.attendance.appeal.create.CustomAttendanceCreateViewModel.CreateResult.Failure
import app.attendance.appeal.create.CustomAttendanceCreateViewModel.CreateResult.Success
import app.base.BaseFragment
import app.ui.binding.CustomAttendanceCreateBinding
import timber.log.Timber

class CustomAttendanceCreateFragment : BaseFragment() {
    /**
     * Left empty; view setup happens in onViewCreated and onActivityCreated below.
     */
    override fun initViews() {

    }

    private lateinit var binding: CustomAttendanceCreateBinding
    private lateinit var viewModel: CustomAttendanceCreateViewModel
    /**
     * Spinner adapter of in/out modes, filled when the modes loader delivers its list.
     */
    private lateinit var adapter: InOutModesAdapter
    private lateinit var rvAdapter: CustomAttendanceAdapter
    /**
     * Kept so onDestroyView can detach this exact callback instance from attendanceUi.
     */
    private var modeCallback: Observable.OnPropertyChangedCallback? = null

    /**
     * Each call creates a fresh LiveData, starts the loader on IO with it, and observes it with
     * attendanceObserver. It runs on every mode change and after each successful create.
     */
    private fun loadAttendanceData() {
        val data = SingleEventLiveData<List<CustomAttendanceRvUi>>()
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            AttendanceListLoader(viewModel, data)()
        }

        data.observe(this.viewLifecycleOwner, attendanceObserver)
    }

    /**
     * Replaces the whole list, so an empty result still clears the old rows after showing a
     * message. With 5 old rows and 3 new ones, rows 0 to 4 are reported removed, then the 3 are
     * added and a full refresh follows.
     */
    private val attendanceObserver = object: Observer<List<CustomAttendanceRvUi>> {
        override fun onChanged(list: List<CustomAttendanceRvUi>) {
            Timber.d("we received ${list.size}")
            if (list.isEmpty()) {
                showMessage("There is no attendance data.")
            }
            // The size is captured before clearing because notifyItemRangeRemoved needs the old
            // count.
            val oldSize = rvAdapter.items.size
            rvAdapter.items.clear()
            rvAdapter.notifyItemRangeRemoved(0, oldSize)
            rvAdapter.items.addAll(list)
            rvAdapter.notifyDataSetChanged()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment, so the same instance is returned for as long as the fragment
        // lives.
        viewModel = ViewModelProvider(this)
            .get(CustomAttendanceCreateViewModel::class.java)
        // Binding the UI state must come after viewModel is assigned.
        binding.setAttendanceUi(viewModel.attendanceUi)
        // regular mumbo jumbo to data bind data.

        val data = SingleEventLiveData<List<InOutModesUi>>()
        this.viewModel.viewModelScope.launch(Dispatchers.IO) {
            InOutModesLoader(viewModel, data)()
        }

        data.observe(this.viewLifecycleOwner, object : Observer<List<InOutModesUi>> {
            override fun onChanged(list: List<InOutModesUi>?) {
                // Appends the loaded modes to the spinner's list, and ArrayAdapter notifies the
                // spinner of the change.
                adapter.addAll(list)
            }
        })

        // also() stores the callback in modeCallback so onDestroyView can remove it.
        viewModel.attendanceUi.addOnPropertyChangedCallback(
            object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    // the ids are auto generated.
                    if (propertyId == 12) {
                        Timber.e(
                            "we have changed our selection : ${viewModel.attendanceUi.caSelectedPosition}"
                        )
                        // The list is reloaded first. Then the spinner item at caSelectedPosition
                        // is copied into caInOutMode before the view model updates the check-in
                        // state.
                        loadAttendanceData()
                        // The local adapter shadows the field. If the spinner's adapter is not an
                        // InOutModesAdapter, caInOutMode is left unchanged.
                        val adapter = binding.modeSpinner.adapter as? InOutModesAdapter
                        adapter?.let {
                            val selected =
                                adapter.getItem(viewModel.attendanceUi.caSelectedPosition) as InOutModesUi
                            viewModel.attendanceUi.caInOutMode = selected
                        }
                        viewModel.updateCheckInState()
                    }
                }
            }.also { modeCallback = it }
        )
    }

    /**
     * Mode 0 records TYPE_IN and mode 1 records TYPE_OUT, while any other mode does nothing. Each
     * click starts a new doAttendance and observes the LiveData it returns with the shared result
     * observer.
     */
    class ObserveOnClickListener(
        private val mode: Int,
        private val fragment: CustomAttendanceCreateFragment,
        private val observer: Observer<CustomAttendanceCreateViewModel.CreateResult>
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (this.mode) {
                0 -> {
                    val data = fragment.viewModel
                        .doAttendance(CustomAttendanceEntity.TYPE_IN)
                    data.observe(fragment.viewLifecycleOwner, observer)
                }
                1 -> {
                    val data = fragment.viewModel
                        .doAttendance(CustomAttendanceEntity.TYPE_OUT)
                    data.observe(fragment.viewLifecycleOwner, observer)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding must be set here because onViewCreated and onActivityCreated both read it.
        binding = CustomAttendanceCreateBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Starts with an empty list that the modes loader fills later.
        adapter = InOutModesAdapter(
            requireContext(),
            android.R.layout.simple_list_item_1,
            mutableListOf()
        )
        binding.modeSpinner.adapter = adapter
        binding.modeSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    selectedView: View?,
                    position: Int,
                    id: Long
                ) {
                    if (position != Int.MIN_VALUE) {
                        // Writing the position triggers the attendanceUi property callback
                        // registered in onActivityCreated.
                        viewModel.attendanceUi.caSelectedPosition = position
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }

        rvAdapter = CustomAttendanceAdapter()
        binding.logList.adapter = rvAdapter
        binding.logList.layoutManager = LinearLayoutManager(requireContext())
        binding.logList.setHasFixedSize(true)

        // A Failure shows its message in a long toast. A Success triggers a server sync and
        // reloads the list.
        val resultObserver = object : Observer<CustomAttendanceCreateViewModel.CreateResult> {
            override fun onChanged(createResult: CustomAttendanceCreateViewModel.CreateResult) {
                when (createResult) {
                    is Failure -> {
                        Timber.d("there was a failure ${createResult.message}")

                        Toast.makeText(this@CustomAttendanceCreateFragment.requireActivity(),
                            createResult.message,
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                    is Success -> {
                        // callOnClick runs the sync listener below as if the button were tapped,
                        // toast included.
                        binding.syncButton.callOnClick()
                        loadAttendanceData()
                    }
                }
            }
        }

        binding.checkInButton.setOnClickListener(ObserveOnClickListener(0, this, resultObserver))
        binding.checkOutButton.setOnClickListener(ObserveOnClickListener(1, this, resultObserver))
        binding.syncButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clickedView: View?) {
                Toast.makeText(requireActivity(), "Syncing with server.", Toast.LENGTH_LONG).show()
                // The sync runs in the view model's scope, and no result is observed here.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    SyncWithServerCoroutine(viewModel)()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // the view model outlives this view; a callback left on it would reach a destroyed view
        modeCallback?.let { viewModel.attendanceUi.removeOnPropertyChangedCallback(it) }
    }

}

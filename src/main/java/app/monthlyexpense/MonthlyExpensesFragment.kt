/*
 * Shows one month of daily expense rows as two lists kept in step: a narrow index list tagged 0
 * and a wide details list tagged 1 inside a horizontal scroll view. Picking a date in
 * DateSelectedListener sets currentDate and dateRange, loads the rows, puts a blank row in front,
 * hands the same row objects to both adapters, then lays attendance over them when the saved
 * attendance changes. Editing an index row clears its isUpdated flag and saves that row on the IO
 * dispatcher; both submit buttons refuse to run while any row still has isUpdated set. The views
 * are bound in onViewCreated and the view models and column widths are set up in
 * onActivityCreated, which runs after it. The accelerometer listener is registered in onStart,
 * onResume and onActivityResult and unregistered in onPause and onDestroyView.
 */
package app.monthlyexpense

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.DatePicker
import android.widget.HorizontalScrollView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attendance.list.AttendanceLogViewModel
import app.base.BaseFragment
import app.bootstrap.CategoryWidthRegistry
import app.bootstrap.SpacingDecoration
import app.calendar.NepaliDate
import app.notification2.DateConverter
import app.notification2.DateConverter.Timestamps
import app.notification2.DateTypeSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.kojo.DateKojo
import np.net.dynamic.hrm.data.local.kojo.ServerAttendanceUiKojo
import np.net.dynamic.hrm.data.local.kojo.monthlyexpenses.IndexKojo
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.monthlyexpensesclaim.PutMonthlyExpensesResponse
import androidx.core.widget.TextViewCompat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Implements SensorEventListener so each accelerometer event can re-apply the requested
 * orientation from the system auto-rotate setting.
 */
class MonthlyExpensesFragment : BaseFragment(), SensorEventListener {

    private lateinit var viewModel: MonthlyExpensesClaimViewModel
    lateinit var categoryViewModel: CategoryViewModel
    /**
     * Created on first use and scoped to this fragment; it is first used in onDateSet or in
     * AttendanceObserver.
     */
    private val attendanceViewModel: AttendanceLogViewModel by lazy {
        ViewModelProvider(this).get(AttendanceLogViewModel::class.java)
    }
    var rotationLockCount = 0
    private lateinit var sensorManager: SensorManager
    private lateinit var accelerometer: Sensor
    /**
     * Starts as ORIENTATION_UNDEFINED, so the first onStart does not request landscape.
     */
    private var savedOrientation = Configuration.ORIENTATION_UNDEFINED
    /**
     * Holds the start and end values from getDateRange for the picked month; it is assigned only
     * in onDateSet, so it holds a value only after a date has been picked.
     */
    private lateinit var dateRange: kotlin.Pair<Long, Long>
    /**
     * Holds the tag of the list touched last (0 index, 1 details). Because scrollListener only
     * mirrors scrolls from this list, the scrollBy it calls on the other list does not echo back.
     */
    private var activeScrollTag = 0
    private var lastSensorUpdate: Long = 0

    private lateinit var detailsScrollView: HorizontalScrollView
    private lateinit var progressBar: ProgressBar
    private lateinit var selectDateText: TextView
    private lateinit var selectDateButton: Button
    private lateinit var submitButton: Button
    private lateinit var finalSubmitButton: Button
    private lateinit var indexRecyclerView: RecyclerView
    private lateinit var indexAdapter: ExpenseIndexAdapter
    private lateinit var detailsRecyclerView: RecyclerView
    private lateinit var detailsAdapter: ExpenseDetailsAdapter
    /**
     * Holds the first day of the picked month (and for BS its day count); submit clicks rebuild
     * the date range from it.
     */
    private var currentDate = DateKojo()
    /**
     * Rows of the shown month with the blank header row at index 0; the same list object is given
     * to indexAdapter and its items are copied into detailsAdapter.indexList.
     */
    private var monthlyExpenses = ArrayList<IndexKojo>()

    /**
     * Runs after an index row is edited: it refreshes the matching details row, clears isUpdated
     * in both lists so the submit checks pass, refreshes the index row, then saves that row.
     */
    private val indexItemListener = object : ExpenseIndexAdapter.ItemUpdateListener {
        override fun onItemUpdated(position: Int, monthlyExpense: IndexKojo) {
            monthlyExpenses = indexAdapter.monthlyExpenses
            detailsAdapter.notifyItemChanged(position)
            monthlyExpenses[position].isUpdated = false
            detailsAdapter.indexList[position].isUpdated = false
            indexAdapter.notifyItemChanged(position)
            // The save runs on the IO dispatcher in its own scope, so the UI thread does not wait
            // for it; the row is read from indexAdapter.monthlyExpenses at the same position.
            CoroutineScope(Dispatchers.IO).launch { SaveExpensesCoroutine(viewModel, indexAdapter.monthlyExpenses[position]).save() }
        }
    }
    /**
     * When the horizontal scroll view moves, any vertical fling running in either list is stopped.
     */
    private val scrollChangeListener = View.OnScrollChangeListener { _, _, _, _, _ ->
        detailsRecyclerView.stopScroll()
        indexRecyclerView.stopScroll()
    }
    var expandedRows = ArrayList<Int>()

    // Remembers which list the user touched so only that one drives the synced scrolling
    private val touchListener = object : RecyclerView.OnItemTouchListener {
        override fun onTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) {

        }

        override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {
            // The tags are the Ints 0 and 1 set in onViewCreated.
            activeScrollTag = recyclerView.tag as Int
            if (indexRecyclerView.isInTouchMode) {
                detailsRecyclerView.stopScroll()
            }
            if (detailsRecyclerView.isInTouchMode) {
                indexRecyclerView.stopScroll()
            }
            // Returning false lets the RecyclerView handle the touch itself; this listener only
            // records which list was touched.
            return false
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

        }
    }

    // Mirrors the scroll of the touched list onto the other list
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (recyclerView.tag == activeScrollTag) {
                // Walks tags 0 and 1 and scrolls the list whose tag differs from the scrolled one;
                // when the fragment view is null nothing is scrolled.
                for (viewTag in 0..1) {
                    if (viewTag != recyclerView.tag as Int) {
                        view?.findViewWithTag<RecyclerView>(viewTag)?.scrollBy(dx, dy)
                    }
                }
            }
        }
    }
    private var calendarDate = DateKojo()
    /**
     * One observer instance is reused for every attendance fetch started in onDateSet.
     */
    private val attendanceObserver = AttendanceObserver(this)

    private val submitObserver =
        object : Observer<ResponseWrapper<PutMonthlyExpensesResponse>> {
            override fun onChanged(wrapper: ResponseWrapper<PutMonthlyExpensesResponse>) {
                // After a successful submit the documents are sent. On failure only a toast is
                // shown.
                if (wrapper.wasSuccessful()) {
                    // The documents' answer goes to ExpensesSubmitObserver, with the fragment
                    // wrapped in a FragmentHolder.
                    viewModel.submitDocuments().observe(viewLifecycleOwner, ExpensesSubmitObserver(FragmentHolder(this@MonthlyExpensesFragment)))
                } else {
                    Toast.makeText(context, "No data saved to Submit", Toast.LENGTH_SHORT).show()
                }
            }
        }
    private val finalSubmitObserver =
        object : Observer<ResponseWrapper<PutMonthlyExpensesResponse>> {
            override fun onChanged(wrapper: ResponseWrapper<PutMonthlyExpensesResponse>) {
                // This does the same as submitObserver, but hands the documents' answer to the
                // final-submit observer.
                if (wrapper.wasSuccessful()) {
                    viewModel.submitDocuments().observe(viewLifecycleOwner, ExpensesFinalSubmitObserver(FragmentHolder(this@MonthlyExpensesFragment)))
                } else {
                    Toast.makeText(context, "No data saved to Submit", Toast.LENGTH_SHORT).show()
                }
            }
        }

    override fun onDataRefresh() {

    }

    /**
     * Turns off editing in both adapters and rebinds every row so the flag takes effect, then
     * disables both submit buttons.
     */
    fun resetAndDisableSubmit() {
        detailsAdapter.enabled = false
        indexAdapter.enabled = false
        detailsAdapter.notifyDataSetChanged()
        indexAdapter.notifyDataSetChanged()
        submitButton.isEnabled = false
        finalSubmitButton.isEnabled = false
    }

    /**
     * Runs after onViewCreated, so the view fields are set; at first only the prompt text and the
     * select-date button are shown.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        submitButton.visibility = View.GONE
        finalSubmitButton.visibility = View.GONE

        indexRecyclerView.visibility = View.GONE
        detailsRecyclerView.visibility = View.GONE
        progressBar.visibility = View.GONE
        selectDateText.visibility = View.VISIBLE
        selectDateButton.visibility = View.VISIBLE
        // State 0 makes this button open the date picker.
        selectDateButton.setOnClickListener(ActionClickListener(currentState = 0, activity = this))

        categoryViewModel = ViewModelProvider(this).get(CategoryViewModel::class.java)
        // prepareParam runs before the two fetches; each runBlocking call blocks the calling
        // thread until its block and its child coroutines finish, so GroupFetch completes before
        // CategoryFetch starts and both complete before subHeadings is read below.
        categoryViewModel.prepareParam()
        runBlocking(block = GroupFetch(this))
        runBlocking(block = CategoryFetch(this))
        val context = requireContext()
        // Column widths are measured from the sub-heading names and shared by the sticky lists; they
        // are measured again when a category has none yet, e.g. one added since the last measuring.
        val subHeadingsNow = categoryViewModel.subHeadings
        // Widths are measured again only when some sub-heading name, keyed by its getCRC32 value,
        // has no stored width.
        if ((0 until subHeadingsNow.size()).any { CategoryWidthRegistry.widthOfEachSubHeading[subHeadingsNow.valueAt(it).shName.getCRC32()] == null }) {
            // Heading widths are built up as sums below, so they are cleared first; without this a
            // second measuring would add onto the old totals. The other two maps are simply
            // overwritten per key.
            CategoryWidthRegistry.widthOfEachHeading.clear()
            // A TextView styled like the sub-header cells is used only to measure text, so the
            // widths match how the names will be drawn.
            val measureView = TextView(context)
            measureView.background = ContextCompat.getDrawable(context, R.drawable.bg_sub_header)
            TextViewCompat.setTextAppearance(measureView, R.style.textTheme)
            measureView.gravity = Gravity.CENTER_HORIZONTAL
            measureView.setTextColor(Color.WHITE)
            val subHeadings = categoryViewModel.subHeadings
            for (i in 0 until subHeadings.size()) {
                val key = subHeadings.keyAt(i)
                val subHeading = subHeadings.valueAt(i)
                val textWidth = measureView.paint.measureText(subHeading.shName)
                // Text up to 200 px gets a fixed 250 px column; wider text gets 25% extra, e.g.
                // 180 px gives 250 and 320 px gives 400.
                val width = if (textWidth <= 200) 250f else textWidth * 1.25f
                CategoryWidthRegistry.widthOfEachView.put(key, width)
                CategoryWidthRegistry.widthOfEachSubHeading.put(subHeading.shName.getCRC32(), width.toInt())
                // A heading's width is the sum of its sub-heading widths: sub-headings of 250 and
                // 400 under one heading give that heading 650.
                if (CategoryWidthRegistry.widthOfEachHeading[subHeading.fkHeadingId] == null) {
                    CategoryWidthRegistry.widthOfEachHeading.put(
                        subHeading.fkHeadingId,
                        CategoryWidthRegistry.widthOfEachView[key]
                    )
                } else {
                    CategoryWidthRegistry.widthOfEachHeading.put(
                        subHeading.fkHeadingId,
                        CategoryWidthRegistry.widthOfEachHeading[subHeading.fkHeadingId] + width
                    )
                }
            }
        }
        // The claim view model is obtained here, so date picks and submit clicks need this method
        // to have run first.
        this.viewModel = ViewModelProvider(this).get(MonthlyExpensesClaimViewModel::class.java)
        // State 1 submits with the final flag false and state 2 submits with it true.
        submitButton.setOnClickListener(ActionClickListener(currentState = 1,activity = this))
        finalSubmitButton.setOnClickListener(ActionClickListener(currentState = 2, activity = this))

        // Draws a header above position 0 of the index list, which lines up with the blank first
        // row of the loaded month.
        indexRecyclerView.addItemDecoration(
            SpacingDecoration(
                resId = R.layout.item_monthly_expenses_claim_index_header,
                providerPosition = 0,
                headerDecoration = true,
                headerProvider = ExpenseHeaderProvider()
            )
        )
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Coming back from the picker activity restores landscape if it was saved in onPause, and
        // restarts the sensor listener.
        if (savedOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        registerSensor()
        val adapter = detailsAdapter
        // Only request code 2 with RESULT_OK and data is handled: several picked items arrive in
        // clipData, a single one in data.data.
        if (resultCode == Activity.RESULT_OK && requestCode == 2 && data != null) {
            // imagePaths is cleared first so only the images from this pick are appended to the
            // selected row's documentList.
            adapter.imagePaths.clear()
            if (data.clipData != null) {
                val clipData = data.clipData!!
                for (i in 0 until clipData.itemCount) {
                    val uri = data.clipData!!.getItemAt(i).uri
                    adapter.addImageFromUri(uri)
                }
            } else if (data.data != null) {
                val uri = data.data as Uri
                adapter.addImageFromUri(uri)
            }
            // The new images go to the row at adapter.selectedPosition, and updateDocuments is
            // then called for that same row.
            adapter.indexList[adapter.selectedPosition].documentList.addAll(adapter.imagePaths)
            adapter.updateDocuments(adapter.selectedPosition)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // The sensor manager and accelerometer are looked up once here and reused by
        // registerSensor and the unregister calls.
        sensorManager = context?.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_monthly_expenses, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_monthly_expenses_claim, container, false)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onDestroyView() {
        super.onDestroyView()
        // Records the orientation for a later onStart, stops sensor updates, and leaves the
        // activity with an unspecified requested orientation.
        savedOrientation = activity?.resources?.configuration?.orientation ?: throw NullPointerException()
        sensorManager.unregisterListener(this)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_monthly_expenses_calendar -> {
                // Returning true marks the calendar item as handled; other items go to the default
                // handling.
                showCalendarDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showCalendarDialog() {
        // The picked date is handled by DateSelectedListener.onDateSet on this fragment.
        DateConverter.showDatePicker(context, DateSelectedListener(this), childFragmentManager, true)
    }

    override fun onPause() {
        super.onPause()
        // The current orientation is saved before the sensor stops, so onStart and
        // onActivityResult can restore landscape. onResume starts the sensor again.
        savedOrientation = activity?.resources?.configuration?.orientation ?: throw NullPointerException()
        sensorManager.unregisterListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Restarts sensor updates that onPause stopped.
        registerSensor()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onSensorChanged(event: SensorEvent?) {
        // On each accelerometer event the system auto-rotate setting is read again: 1 lets the
        // activity follow the sensor, any other value locks the activity in its current
        // orientation.
        if (event!= null && event.sensor != null && event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            val rotationPrefValue = Settings.System.getInt(
                context?.contentResolver,
                Settings.System.ACCELEROMETER_ROTATION, 0
            )
            if (rotationPrefValue == 1) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            } else {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onStart() {
        super.onStart()
        // Restores landscape if the orientation recorded in onPause or onDestroyView was
        // landscape, then starts sensor updates.
        if (savedOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        registerSensor()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.pb_monthly_expense)
        selectDateText = view.findViewById(R.id.tv_select_date)
        selectDateButton = view.findViewById(R.id.btn_select_date)
        submitButton = view.findViewById(R.id.btnSubmit)
        finalSubmitButton = view.findViewById(R.id.btnFinalSubmit)
        detailsScrollView = view.findViewById(R.id.hsv_details)

        // The index adapter reports edited rows to indexItemListener.
        indexAdapter = ExpenseIndexAdapter(indexItemListener)
        indexRecyclerView = view.findViewById<RecyclerView>(R.id.rv_index).apply {
            layoutManager = LinearLayoutManager(view.context)
            adapter = indexAdapter
            // Tag 0 identifies this list to touchListener and scrollListener.
            tag = 0
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            isClickable = false
            addOnItemTouchListener(touchListener)
            addOnScrollListener(scrollListener)
        }
        detailsRecyclerView = view.findViewById<RecyclerView>(R.id.rv_details).apply {
            detailsAdapter = ExpenseDetailsAdapter(requireContext(), this@MonthlyExpensesFragment)
            layoutManager = LinearLayoutManager(view.context)
            adapter = detailsAdapter
            // Tag 1 identifies the details list; both lists share the same touch and scroll
            // listeners so each can drive the other.
            tag = 1
            setHasFixedSize(true)
            // With no item animator, notifyItemChanged redraws the row without a change animation.
            itemAnimator = null
            isNestedScrollingEnabled = false
            addOnItemTouchListener(touchListener)
            addOnScrollListener(scrollListener)
        }
        // Called by the details adapter when a row gains focus; a global-layout listener then
        // waits for the keyboard layout before scrolling.
        detailsAdapter.positionFocusListener = object: ExpenseDetailsAdapter.PositionFocusListener {
            override fun onPositionFocused(position: Int) {
                detailsRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // A large height difference means the soft keyboard is showing
                        val diff = view.rootView.height - view.height
                        // A root-to-view height gap above 400 px is taken as the keyboard being
                        // shown. Both lists then scroll to the focused row so it is not hidden.
                        // The listener is removed once it has scrolled, so it cannot scroll to this
                        // row again after another row is focused.
                        if (diff > 400) {
                            indexRecyclerView.smoothScrollToPosition(position)
                            detailsRecyclerView.smoothScrollToPosition(position)
                            detailsRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                })
            }
        }
        detailsScrollView.isSmoothScrollingEnabled = true
        detailsScrollView.setOnScrollChangeListener(scrollChangeListener)
    }

    /**
     * Parses an AD date string, converts its day to BS and returns the BS month name and year.
     * Calendar.MONTH is zero-based, hence the +1 before conversion, and bs.month indexes
     * bsMonthNames directly.
     */
    fun formatMonthYear(dateStr: String): kotlin.Pair<String, String> {
        val calendar = DateConverter.toCalendar(dateStr)
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val bs = NepaliDate(year, month, day).toNepaliDate()
        return kotlin.Pair(DateConverter.bsMonthNames[bs.month], bs.year.toString())
    }

    /**
     * Returns the AD month range holding the timestamp when English dates are set; otherwise
     * returns the BS month range built from the timestamp and bsMaxDaysCount.
     */
    fun getDateRange(dateKojo: DateKojo): kotlin.Pair<Long, Long>{
        return if (DateTypeSettings.isEnglishDate())
            DateConverter.getAdMonthRange(Date(dateKojo.timestamp))
        else
            DateConverter.getBsMonthRange(Date(dateKojo.timestamp), dateKojo.bsMaxDaysCount)
    }

    /**
     * Saves each fetched attendance response on the IO dispatcher; the rows get their attendance
     * from the savedAttendance observer set in onDateSet, not from this response directly.
     */
    class AttendanceObserver(private val fragment: MonthlyExpensesFragment):
        Observer<ResponseWrapper<List<ServerAttendanceUiKojo>>> {

        override fun onChanged(attendance: ResponseWrapper<List<ServerAttendanceUiKojo>>) {
            CoroutineScope(Dispatchers.IO).launch {
                fragment.attendanceViewModel.saveAttendance(attendance)
            }
        }
    }

    /**
     * Wraps the fragment so the submit observers can be given it.
     */
    class FragmentHolder(val fragment: MonthlyExpensesFragment)

    /**
     * Shows the month of the picked date (AD or BS, after the date setting): one row per day,
     * laid over with the month's attendance.
     */
    class DateSelectedListener(private val fragment: MonthlyExpensesFragment) : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
            with(fragment) {
                currentDate = DateKojo().apply {
                    if (DateTypeSettings.isEnglishDate()) {
                        // For AD dates the picker's month is already zero-based, as
                        // GregorianCalendar expects, and the day is forced to 1.
                        timestamp = GregorianCalendar(year, month, 1).timeInMillis
                    } else {
                        // For BS dates the picked AD day (month + 1 because the picker is
                        // zero-based) is converted to BS, and the timestamp is the AD time of day
                        // 1 of that BS month.
                        val bs = NepaliDate(year, month + 1, dayOfMonth).toNepaliDate()
                        timestamp = NepaliDate.toEnglishDate(bs.year, bs.month, 1).timeInMillis
                        // Month 12 wraps to month 1 of the next BS year to find the start of the
                        // following month.
                        val next = if (bs.month == 12) NepaliDate.toEnglishDate(bs.year + 1, 1, 1)
                        else NepaliDate.toEnglishDate(bs.year, bs.month + 1, 1)
                        // The day count is the gap between the two month starts in days, e.g.
                        // 2,678,400,000 ms / 86,400,000 = 31; rounding absorbs a gap that is off
                        // by part of a day.
                        bsMaxDaysCount = Math.round((next.timeInMillis - timestamp) / 86_400_000.0).toInt()
                    }
                }
                dateRange = getDateRange(currentDate)
                progressBar.visibility = View.VISIBLE
                // The loading and all view updates run on the main dispatcher, so the adapters and
                // views are touched on the UI thread.
                CoroutineScope(Dispatchers.Main).launch {
                    monthlyExpenses = MonthlyExpenseLoader(viewModel, currentDate).load()
                    // The details list shows its header at position 0: a blank first row keeps both lists on the same days.
                    monthlyExpenses.add(0, IndexKojo())
                    indexAdapter.monthlyExpenses = monthlyExpenses
                    // detailsAdapter.indexList is refilled with the same row objects, so
                    // attendance written into a row below shows in both lists.
                    detailsAdapter.indexList.clear()
                    detailsAdapter.indexList.addAll(monthlyExpenses)
                    indexAdapter.notifyDataSetChanged()
                    detailsAdapter.notifyDataSetChanged()
                    progressBar.visibility = View.GONE
                    selectDateText.visibility = View.GONE
                    selectDateButton.visibility = View.GONE
                    for (v in listOf(indexRecyclerView, detailsRecyclerView, submitButton, finalSubmitButton)) v.visibility = View.VISIBLE
                    // Earlier observers are removed so that picking another month does not leave
                    // an older overlay attached.
                    attendanceViewModel.savedAttendance.removeObservers(viewLifecycleOwner)
                    // Each row takes the first attendance entry whose englishDate starts with the
                    // row's formatted date; rows with no match keep their old values.
                    attendanceViewModel.savedAttendance.observe(viewLifecycleOwner, Observer { log ->
                        for (row in monthlyExpenses) log.firstOrNull { it.englishDate.startsWith(Timestamps.formatDate(row.timestamp)) }?.let {
                            row.attendanceStatus = it.attendanceStatus
                            row.inTime = it.timeIn
                            row.outTime = it.timeOut
                            row.inLocation = it.locationIn
                            row.outLocation = it.locationOut
                        }
                        indexAdapter.notifyDataSetChanged()
                        detailsAdapter.notifyDataSetChanged()
                    })
                    // Fetches attendance for the picked month's range; attendanceObserver saves
                    // the answer.
                    attendanceViewModel.fetchAttendanceLog(dateRange.first, dateRange.second).observe(viewLifecycleOwner, attendanceObserver)
                }
            }
        }
    }

    class ActionClickListener(
        private val currentState: Int,
        private val activity: MonthlyExpensesFragment
    ): View.OnClickListener {

        override fun onClick(view: View?) {
            // State 0 opens the date picker, state 1 submits, and state 2 submits with the final
            // flag set. Any other state throws. Both submits are refused while a row has unsaved
            // edits.
            when (currentState) {
                0 -> activity.showCalendarDialog()
                1 -> {
                    // Submitting is refused while any row still has unsaved edits.
                    for (expense in activity.indexAdapter.monthlyExpenses)
                        if (expense.isUpdated) {
                            Toast.makeText(
                                activity.context,
                                "Edited input not save. Save before submitting",
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                    // The range is rebuilt from currentDate at click time; false marks a normal
                    // submit, and its answer goes to submitObserver.
                    activity.viewModel.submitExpenses(
                            activity.getDateRange(activity.currentDate),
                            false)
                        .observe(activity.viewLifecycleOwner, activity.submitObserver)
                }
                // The same unsaved-edit check, written with any; when it passes, a final submit is
                // sent and its answer goes to finalSubmitObserver.
                2 -> if (activity.indexAdapter.monthlyExpenses.any { it.isUpdated })
                    Toast.makeText(activity.context, "Edited input not save. Save before submitting", Toast.LENGTH_SHORT).show()
                else activity.viewModel.submitExpenses(
                        activity.getDateRange(activity.currentDate),
                        true)
                    .observe(activity.viewLifecycleOwner, activity.finalSubmitObserver)
                else -> throw NullPointerException()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * Marks only position 0 as a header and gives it a single space as text, so the header takes
     * space but shows no words.
     */
    private class ExpenseHeaderProvider: SpacingDecoration.Provider {
        override fun isHeader(providerPosition: Int): Boolean {
            return providerPosition == 0
        }

        override fun getHeaderText(position: Int): CharSequence {
            return " "
        }
    }

    /**
     * Registers for accelerometer events at SENSOR_DELAY_GAME; it is called from onStart, onResume
     * and onActivityResult.
     */
    fun registerSensor() {
        sensorManager.registerListener(
            this,
            accelerometer,
            SensorManager.SENSOR_DELAY_GAME
        )
    }
}

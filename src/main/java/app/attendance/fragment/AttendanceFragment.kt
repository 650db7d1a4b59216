/*
 * Runs the attendance screen. It shows the user's greeting, a live clock, the date, the GPS state
 * and a check-in/check-out button whose label follows an integer status from AttendanceViewModel.
 * Pressing the button re-reads the stored login model and refuses if attendance is already
 * complete or the last location fix is older than 15 minutes. Otherwise it takes a selfie, which
 * is downscaled on the IO dispatcher, or goes straight to the remarks dialog. Submitting from that
 * dialog records an Attendance plus Remarks, and the resulting status returns through
 * statusObserver. Fingerprint listening and a GPS receiver are armed in onStart and released in
 * onStop.
 */
package app.attendance.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import app.attendance.list.AttendanceLogFragment
import app.base.BaseFragment
import app.base.LocationViewModel
import app.calendar.NepaliDate
import app.dialog.MessageDialog
import app.base.dialog.RemarksDialog
import app.base.dialog.RemarksDialog.RemarksCallback
import app.fingerprint.FingerprintAuthenticator
import app.notification2.DateTypeSettings
import app.notification2.LocationSettings
import app.notification2.Utils
import app.tracking.LocalSettings
import app.ui.binding.DashboardFragmentBinding
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import np.net.dynamic.hrm.App
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.camera.CaptureImage
import np.net.dynamic.hrm.data.local.entity.Attendance
import np.net.dynamic.hrm.data.local.entity.Remarks
import np.net.dynamic.hrm.data.local.kojo.LastPunchPoko
import np.net.dynamic.hrm.data.local.kojo.LocationWrapper
import np.net.dynamic.hrm.data.local.kojo.ProgressBarStatusPoko
import np.net.dynamic.hrm.data.local.kojo.User
import np.net.dynamic.hrm.data.remote.LoginResponse
import np.net.dynamic.hrm.data.remote.ResponseWrapper
import np.net.dynamic.hrm.data.remote.response.FeatureListResponse
import np.net.dynamic.hrm.data.remote.response.LastPunchResponse
import np.net.dynamic.hrm.ui.temp.attendance.custom.CustomActionActivity
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber

class AttendanceFragment
    : BaseFragment(),
    EasyPermissions.PermissionCallbacks {

    // Parsed once on first access from the "LF.login.model" setting, so later changes to that
    // setting are not seen here. The click handler and recordAttendance re-parse the setting each
    // time instead. It may be null, so every reader uses ?. with a fallback.
    private val loginResponse by lazy {
        DefaultLoginProvider.invoke()
    }

    init {
        // Set in the constructor so the title resource is in place before any lifecycle callback
        // runs.
        titleResId = R.string.title_activity_attendance
    }

    // Shared progress state. recordAttendance marks it incomplete with an upload message, the
    // syncResult observer completes it on success or puts the error text in it on failure, and
    // onCreateView resets it to complete.
    private val progressBarStatus by lazy {
        ProgressBarStatusPoko().apply {
            alreadyComplete = true
            message = "please wait while we update."
        }
    }

    // Bound to the layout. Its greeting is set on each onCreateView, and its time is rewritten
    // every 500 ms from the clock timer thread.
    private val user by lazy {
        User().apply {
            name = loginResponse?.name ?: "{{ name_empty }}"
        }
    }

    // Assigned only once both location permissions are held, inside askPermissionAndStartLocating.
    // Nothing else reads it.
    private lateinit var locationViewModel: LocationViewModel
    // Starts with a placeholder address and is bound to the layout. Its contents are replaced in
    // place on every location emission, so the binding keeps the same object.
    private val locationWrapper by lazy {
        DefaultLocationProvider.invoke()
    }

    // Reset to false before each button-driven attempt. The first successful syncResult after that
    // shows the server message once. Later successes skip the toast but still re-arm the
    // fingerprint.
    private var responseHandled: Boolean = false

    // Stays null when attendance is not allowed or the API level is below 23, so every use goes
    // through ?.
    private var fingerprintHelper: FingerprintAuthenticator? = null

    // Kept so onDestroyView can cancel the clock thread started in onViewCreated.
    private var clockTimer: Timer? = null

    // Non-null only between onCreateView and onDestroyView. Observers, the receiver and lifecycle
    // methods all reach it with ?. so they do nothing while no view exists.
    var binding: DashboardFragmentBinding? = null

    // Scoped to this fragment, so repeated view creations share the same view model and its
    // LiveData.
    private val attendanceViewModel: AttendanceViewModel by lazy {
        ViewModelProviders.of(this).get(AttendanceViewModel::class.java)
    }

    // Request code 923 must match the one passed to requestPermissions, so EasyPermissions
    // re-invokes this method once all three permissions are granted.
    @AfterPermissionGranted(923)
    private fun askPermissionAndLaunchCamera() {
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(requireContext(), *perms))
            // The capture result comes back through onActivityResult and is accepted only when its
            // request code equals CaptureImage.REQUEST_IMAGE_CAPTURE.
            CaptureImage(this).openCameraToTakePicture()
        else
            EasyPermissions.requestPermissions(this,
                "Camera permission is required for attendance.",
                923,
                *perms)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.d("IMAGE -----> we have capture result.")
        Timber.d("IMAGE -----> resultCode = $resultCode && requestCode = $requestCode && CaptureImage.REQUEST_IMAGE_CAPTURE = ${CaptureImage.REQUEST_IMAGE_CAPTURE}")
        // Cancelled captures and other request codes are ignored. The photo path is read from
        // CaptureImage.mCurrentPhotoPath rather than from the result intent.
        if (resultCode == Activity.RESULT_OK && requestCode == CaptureImage.REQUEST_IMAGE_CAPTURE) {
            val path = CaptureImage.mCurrentPhotoPath
            Timber.d("IMAGE -----> we have path = $path")
            val handler = AttendanceExceptionHandler(this)
            // The scope contains only the exception handler, so launch starts on
            // Dispatchers.Default. ProcessCapturedImage switches dispatchers for each step, and
            // any exception it throws reaches AttendanceExceptionHandler.
            CoroutineScope(handler).launch {
                ProcessCapturedImage(this@AttendanceFragment, path).execute()
            }
        }
    }

    // A denial does nothing here; pressing the button again asks once more.
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // asking for location permission.
        askPermissionAndStartLocating()
        // fetch last punch to check the correct status to display on screen.
        val connectivityManager = App.appContext()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // activeNetworkInfo is null when there is no network, which makes this null and sends the
        // flow to the offline branch.
        val isNetworkedOn = connectivityManager?.activeNetworkInfo?.isConnected
        if (isNetworkedOn != null && isNetworkedOn) {
            // Online, the status load waits for the last punch from the server, because
            // attendanceResponseObserver calls refreshStatus when it arrives. Offline, the status
            // is loaded immediately.
            attendanceViewModel
                .fetchLastPunch()
                .observe(this.viewLifecycleOwner, attendanceResponseObserver)
        } else {
            observeStatus()
        }
        attendanceViewModel
            .syncResult
            .observe(this.viewLifecycleOwner, Observer {
                // On failure the error is shown and copied into progressBarStatus, but the
                // fingerprint is not restarted here.
                if (it.wasFailure()) {
                    Toast
                        .makeText(
                            requireActivity(),
                            it.errorMessage,
                            Toast.LENGTH_SHORT).show()
                    progressBarStatus.message = it.errorMessage
                } else {
                    if (!responseHandled) {
                        responseHandled = true
                        progressBarStatus.alreadyComplete = true
                        // Success is expected to carry a response object. The !! throws if it does
                        // not.
                        Toast
                            .makeText(
                                requireActivity(),
                                it.getObject()!!.responseMSG,
                                Toast.LENGTH_SHORT).show()
                    }
                    // Runs on every success, even when the toast was skipped, so the sensor is
                    // re-armed after each sync.
                    restartFingerprint(this)
                }
            })
        // set profile image to the photoView.
        val profileImageUrl = loginResponse?.fullPhotoPath?.trim() ?: ""
        // A missing or blank photo path skips Picasso and leaves the layout's default image.
        if (profileImageUrl.isNotEmpty()) {
            val photoView = requireView()
                .findViewById<CircleImageView>(R.id.imageView3)
            Picasso
                .get()
                .load(profileImageUrl)
                .into(photoView)
        }
        // update text on screen if attendance state is disabled.
        if (!currentUser().allowAttendance) {
            // Only the label changes here; a later status emission through statusObserver rewrites
            // this text.
            binding?.actionButton?.text = "Attendance Disabled"
        }
    }

    // Handles failures of the captured-image pipeline. It logs the exception, records it in
    // Crashlytics and pushes unsent reports. It then shows a toast on the UI thread, because it
    // may be called from a background dispatcher. If the fragment is no longer attached to an
    // activity, the toast is skipped.
    private class AttendanceExceptionHandler(private val fragment: AttendanceFragment) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Timber.e(exception, "there was an error with the coroutine ${exception.localizedMessage}")
            val log = FirebaseCrashlytics.getInstance()
            log.recordException(exception)
            log.sendUnsentReports()
            val context = fragment.activity ?: return
            context.runOnUiThread { Toast.makeText(
                context,
                "There was an error while doing attendance. Please notify the developers.",
                Toast.LENGTH_LONG).show() }
        }
    }

    // The two steps must run in this order, because resizing overwrites the file at path that is
    // then submitted.
    class ProcessCapturedImage(private val fragment: AttendanceFragment,
                               private val path: String) {

        suspend fun execute() {
            // lets first resize the image and save it.
            withContext(Dispatchers.IO) {
                // Decoding, scaling and writing the JPEG are blocking file and CPU work, so they
                // run off the main thread.
                ResizeAndSaveImage(fragment, path).execute()
            }
            // lets us send that saved image for attendance recording.
            withContext(Dispatchers.Main) {
                // Recording shows a DialogFragment, so it must run on the main thread.
                RecordCapturedAttendance(fragment, path).execute()
            }
        }

        /**
         * Caps the longer side at 1000 px while keeping the aspect ratio, then recompresses the
         * image. For example, 3000x4000 gives a ratio of 0.75 and becomes 750x1000, and 4000x3000
         * becomes 1000x750. An 800x600 image is not scaled but is still re-encoded.
         */
        private class ResizeAndSaveImage(private val fragment: AttendanceFragment,
                                         private val path: String) {

            // resize the saved image which is in `path` variable.
            fun execute() {
                val oldFile = File(path)
                val newFile = File(fragment.requireActivity().cacheDir, oldFile.name)
                // The stream is opened before decoding, and the finally block after compress
                // closes it.
                val fileOutputStream = FileOutputStream(newFile)
                var bitmap = BitmapFactory.decodeFile(oldFile.absolutePath)
                Timber.d("resizing image : tot 1000")
                try {
                    var newBitmap: Bitmap? = null
                    when {
                        bitmap.height >= bitmap.width -> {
                            if (bitmap.height > 1000) {
                                val aspectRatio = bitmap.width.toDouble() / bitmap.height.toDouble()
                                val targetWidth = (1000 * aspectRatio).toInt()
                                // With filter false, scaling uses no bilinear filtering. The width
                                // is truncated by toInt, so a ratio of 0.7499 gives 749.
                                newBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, 1000, false)
                            }
                        }
                        else -> {
                            if (bitmap.width > 1000) {
                                val aspectRatio = bitmap.height.toDouble() / bitmap.width.toDouble()
                                val targetHeight = (1000 * aspectRatio).toInt()
                                newBitmap = Bitmap.createScaledBitmap(bitmap, 1000, targetHeight, false)
                            }
                        }
                    }
                    // If the scaling step threw, the exception is only logged and the unscaled
                    // bitmap is written.
                    if (newBitmap != null)
                        bitmap = newBitmap
                } catch (e: Exception) {
                    Timber.d("there was an exception ${e.localizedMessage}")
                }

                try {
                    // JPEG at quality 80, so even small images lose some quality on this pass.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream)

                    fileOutputStream.flush()
                } finally {
                    fileOutputStream.close()
                }
                // Overwrites the original so the unchanged path now refers to the resized file,
                // then removes the temporary copy in the cache directory.
                newFile.copyTo(oldFile, true)
                newFile.delete()
            }

        }

        private class RecordCapturedAttendance(private val fragment: AttendanceFragment,
                                               private val path: String) {

            fun execute() {
                // Hands the resized photo's path to recordAttendance through submitRemarks.
                submitRemarks(fragment, path)
            }
        }
    }

    // Request code 924 ties this method to its permission request. It runs first from
    // onActivityCreated and again through EasyPermissions after the user grants.
    @AfterPermissionGranted(924)
    private fun askPermissionAndStartLocating() {
        val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (EasyPermissions.hasPermissions(requireContext(), *perms)) {
            locationViewModel = ViewModelProviders.of(this).get(LocationViewModel::class.java)
            locationViewModel.locationData()
                .observe(viewLifecycleOwner, Observer {
                    // Each location emission is copied into the bound wrapper, so the address
                    // shown on screen updates.
                    locationWrapper.replaceData(it)
                    Timber.d(it.json)
                })
        } else
            EasyPermissions.requestPermissions(this,
                "Location is required for attendance.",
                924,
                *perms)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // add option menu to this piece.
        setHasOptionsMenu(true)
        // Fingerprint support is set up only for users allowed to take attendance.
        logMessage(" - current user is allowed to do attendance : ${currentUser().allowAttendance}")
        if (currentUser().allowAttendance) {
            logMessage(" - inside if of currentUser.allowAttendance")
            // Fingerprint APIs need API level 23, so older devices get no helper and only the
            // button path is available.
            if (Build.VERSION.SDK_INT >= 23) {
                fingerprintHelper = FingerprintAuthenticator(requireContext(), FingerprintCallback(this))
            } else {
                logMessage("fingerprintLogin() - device doesn't support fingerprint login.")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Adds the location-settings item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.location_settings, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View {

        val dataBinding = DataBindingUtil.inflate<DashboardFragmentBinding>(
            inflater,
            R.layout.fragment_attendance,
            container,
            false)
        // Stored so lifecycle methods, observers and the receiver can update the view later.
        this.binding = dataBinding

        // The greeting is computed once per view creation, not refreshed while the screen stays
        // open.
        user.greeting = Utils.Date.greeting()
        dataBinding
            .apply {
                setUser(this@AttendanceFragment.user)
                // setOnLeave receives whether the GPS provider is enabled, and
                // locationBroadcastReceiver keeps that flag current afterwards.
                setOnLeave((dataBinding.root.context.applicationContext
                    .getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                    .isProviderEnabled(LocationManager.GPS_PROVIDER))

                // Index 0 makes the retry button open location settings, but only while GPS is
                // off.
                retryButton.setOnClickListener(AttendanceClickListener(0, this@AttendanceFragment, this))
            }

        // Clears any unfinished upload state left from a previous view.
        progressBarStatus.alreadyComplete = true

        dataBinding.setLocation(locationWrapper)
        Timber.d("view is called again -> $savedInstanceState")
        Timber.d("time :: ${Utils.Date.greeting()}")
        dataBinding.actionButton.setOnClickListener {
            logMessage("CLICKED : faAttendance")
            val gson = Gson()
            // Parsed fresh on each click, so the status check sees whatever is stored at that
            // moment rather than the lazily cached loginResponse.
            val response = gson.fromJson(LocalSettings().getString("LF.login.model"), LoginResponse::class.java)
            if (response != null) {

                // check if the attendance is complete
                if (response.attendanceStatus == 2) {
                    Toast
                        .makeText(requireActivity(), "Attendance already completed.", Toast.LENGTH_SHORT)
                        .show()
                    logMessage(" - attendance is complete so doing nothing.")
                    restartFingerprint(this)
                    return@setOnClickListener
                }

                // when the location is older than 15 minutes then show a warning message and return.
                val locationStamp = LocationWrapper.lastKnownLocation.locationTimestamp
                val currentTimeStamp = Utils.Date.now()
                // toMinutes truncates. A fix from 15 min 59 s ago gives 15 and is allowed, while
                // 16 min 0 s gives 16 and is blocked.
                if (TimeUnit.MILLISECONDS.toMinutes(currentTimeStamp - locationStamp) > 15) {
                    logMessage("location is old trying to fetch new location")
                    val dialog = AlertDialog.Builder(requireContext())
                        .setTitle("Outdated Location")
                        .setMessage("It looks like you have not updated your location in more than 15 minutes. " +
                            "We cannot continue unless you turn on your location. Please logout and login again if the problem persists.")
                        .setPositiveButton("Ok", { dialog, _ ->
                            dialog.dismiss()
                            logMessage("dialog info dismissed.")
                        }).create()
                    dialog.show()
                    logMessage("dialog info shown")
                    return@setOnClickListener
                }
                // Ensures the success toast for this attempt will be shown once.
                responseHandled = false // set this false since we are going to proceed further and we need information related to this one.

                // With a selfie required, the flow goes through the camera, resize and
                // recordAttendance steps. Otherwise it goes straight to remarks with an empty
                // image path.
                if (response.activeSelfi) {
                    logMessage(" - user also needs take selfi for login")
                    launchCamera(this)
                } else {
                    logMessage(" - only remarks is required for login")
                    recordAttendance("")
                }
                return@setOnClickListener
            } else {
                logMessage(" - login response is null so exiting without doing anything.")
            }
        }
        // Index 1 opens the attendance log.
        dataBinding.showLogButton.setOnClickListener(
            AttendanceClickListener(1, this, dataBinding))

        // setCheckedIn receives the allowAttendance flag, not the current punch status.
        dataBinding.setCheckedIn(currentUser().allowAttendance)
        // The button may be absent from the inflated layout, hence the ?. call. The activity
        // starts with no transition animation.
        dataBinding.customAttendanceButton?.setOnClickListener {
            val intent = Intent(activity, CustomActionActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            activity?.startActivity(intent)
            activity?.overridePendingTransition(0, 0)
        }
        return dataBinding.root
    }

    // A single listener type serves two buttons, and index selects the action: 0 for the retry
    // button, 1 for the log button.
    class AttendanceClickListener(
        private val index: Int,
        private val fragment: AttendanceFragment,
        private val bind: DashboardFragmentBinding) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    fragment.activity?.let {
                        val locationmanger = bind.root.context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        if (!locationmanger.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            LocationSettings.open(it)
                        }
                    }
                }
                1 -> {
                    val actionButton = bind.actionButton
                    // The label is compared with the check-out string, which statusObserver sets
                    // for status 1, to recolour the log button before navigating.
                    if (actionButton.text == fragment.getString(R.string.msg_check_out)) {
                        bind.showLogButton.setBackgroundResource(R.drawable.button_normal_danger_states)
                    }
                    val frag = AttendanceLogFragment().apply { titleResId = R.string.title_frag_attendance_log }
                    fragment.navigateTo(frag)
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("view has been destroyed.")
        // Clearing the binding turns later observer, receiver and timer updates into no-ops on the
        // binding. Cancelling the timer stops the clock thread.
        this.binding = null
        clockTimer?.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.loc_open_setting -> {
                // Opens the system location settings for the menu item inflated in
                // onCreateOptionsMenu.
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    // Left empty because granted requests re-run through the @AfterPermissionGranted methods
    // instead.
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding is required, or EasyPermissions never sees the result and the annotated
        // methods never re-run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("resumed!")
        // Status is reloaded on every resume, so the button matches the stored state after
        // returning from the camera or settings.
        observeStatus()
        timeTamperCheck()
        if (!LastPunchResponse.isLastUpdateToday) {
            // The dialog is one lazily built instance, and the isAdded check stops a second copy
            // from being shown on repeated resumes.
            if (!sessionExpiredDialog.isAdded) sessionExpiredDialog.show(childFragmentManager, null)
            // When the last punch is not from today, the status is forced to 2 and the logout
            // dialog is shown, once while it stays up.
            LoginResponse.updateAttendanceStatus(2)
        }
    }

    // Built once per fragment and not cancelable, so only its button, handled by AuthCallback,
    // dismisses it.
    private val sessionExpiredDialog by lazy {
        MessageDialog.create(
            "Session Expired",
            "You need to login again to make sure attendance for today is measured accurately.",
            "Ok, Logout",
            AuthCallback(this),
            false)
    }

    // Only logs; it does not block attendance.
    private fun timeTamperCheck() = timeTamperCheckInternal(this)

    /**
     * Logs a warning when the device clock differs from the true time.
     */
    private fun timeTamperCheckInternal(fragment: AttendanceFragment) {
        // Both clocks are divided by 10000 and compared as whole quotients. For example,
        // 1700000009999 gives 170000000 and 1700000010000 gives 170000001, so readings 1 ms apart
        // can still differ.
        val trueTimeInSeconds = Utils.Date.now() / 10000
        val fakeTimeInSeconds = System.currentTimeMillis() / 10000
        if (trueTimeInSeconds != fakeTimeInSeconds) {
            Timber.tag("ys7dsa6jas").d("user has changed time.")
            Timber.tag("ys7dsa6jas").d("true time: %s", Utils.Date.now())
            Timber.tag("ys7dsa6jas").d("provided by java: %s", System.currentTimeMillis())
        }
    }

    // Registered in onStart and unregistered in onStop, so GPS changes are handled only while the
    // fragment is started.
    val locationBroadcastReceiver
        : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // A null action becomes an empty string and does not match.
            if (Regex("android.location.PROVIDERS_CHANGED").containsMatchIn(action ?: "")) {
                val locationManager = context?.applicationContext?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val isOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                // Keeps the same flag that onCreateView set from the GPS provider state.
                binding?.setOnLeave(isOn)
                if (!isOn) {
                    Toast.makeText(requireActivity(), "Gps is turned off. Please turn it on.", Toast.LENGTH_SHORT).show()
                }
                Timber.d("GPS status changed. isOn => $isOn")
            }
        }
    }

    @SuppressLint("NewApi")
    override fun onStart() {
        super.onStart()
        // Pairs with onStop, which unregisters the receiver and stops fingerprint listening.
        activity?.registerReceiver(locationBroadcastReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
        fingerprintHelper?.startListening()
        // The date setting chooses between a Gregorian formatted time and a Nepali date with a
        // localized month. The text is set once per start.
        if (DateTypeSettings.isEnglishDate()) {
            binding?.dateView?.text = Utils.Date.formattedTime()
        } else {
            binding?.dateView?.text = NepaliDate(Calendar.getInstance()).toNepaliDate().formatWithLocalizedMonth()
        }
    }

    fun observeStatus() {
        // Starts the status load, then observes statusLiveData. Repeat calls pass the same
        // observer and owner, which LiveData ignores, so only one observer remains.
        launchViewModelAction(attendanceViewModel, InitAttendanceStatusAction(attendanceViewModel))
        attendanceViewModel.statusLiveData.observe(viewLifecycleOwner, statusObserver)
    }

    // Kept as a forwarding point so the companion's submitRemarks can reach recordAttendance.
    private fun submitRemarks(attendanceFragment: AttendanceFragment, imagePath: String) {
        attendanceFragment.recordAttendance(imagePath)
    }

    /* Records attendance after asking the user for remarks. */
    fun recordAttendance(imagePath: String) {
        Timber.d("IMAGE -----> entered the method recordAttendance()")
        val tracker = LocalSettings()
        // A missing login model makes remarks optional.
        val response = Gson().fromJson(tracker.getString("LF.login.model"), LoginResponse::class.java)
        val requiredRemarks = response?.needRemarks ?: false
        Timber.d("IMAGE -----> line 449 requiredRemarks = $requiredRemarks")
        val dialog = RemarksDialog().also {
            // Not cancelable, so the dialog closes only through its callback paths.
            it.isCancelable = false
            it.callback = object : RemarksCallback {
                override fun onRemarksInput(remarksText: String) {
                    // imagePath is empty when no selfie was required.
                    val toSubmit = Attendance.create(imagePath)
                    // Uses the shared last known location, which the click handler checked for age
                    // before this flow started.
                    val location = LocationWrapper.lastKnownLocation
                    val remarks = Remarks(
                        remarksText = remarksText,
                        attendanceUuid = toSubmit.attendanceUuid,
                        latitude = location.latitude,
                        longitude = location.longitude,
                        locationAddress = location.locationAddress)
                    toSubmit.remarks = remarks.remarksText
                    progressBarStatus.alreadyComplete = false
                    progressBarStatus.message = "please wait uploading attendance."
                    // When remarks are required, blank text is rejected with a toast and nothing
                    // is submitted. The fingerprint is re-armed so the user can try again.
                    if (requiredRemarks) {
                        if (remarksText.isNotBlank()) {
                            // The returned LiveData's status is routed into statusObserver to
                            // update the button.
                            attendanceViewModel.recordAttendance(toSubmit, remarks)
                                .observe(this@AttendanceFragment.viewLifecycleOwner, statusObserver)
                        } else {
                            Toast.makeText(this@AttendanceFragment.context, "You must input valid remarks compulsorily.", Toast.LENGTH_LONG).show()
                            restartFingerprint(this@AttendanceFragment)
                        }
                    } else {
                        attendanceViewModel.recordAttendance(toSubmit, remarks)
                            .observe(this@AttendanceFragment.viewLifecycleOwner, statusObserver)
                    }
                }

                override fun onCancel() {
                    restartFingerprint(this@AttendanceFragment)
                    Toast.makeText(requireActivity(), "attendance has been cancelled.", Toast.LENGTH_SHORT).show()
                    // Discards the file at the last captured photo path.
                    File(CaptureImage.mCurrentPhotoPath).delete()
                }
            }
        }
        dialog.show(childFragmentManager, dialog.tag)
        Timber.d("IMAGE: -----> Image execution complete.")
    }

    // Maps the status to button state: 0 shows check-in, 1 shows check-out, and 2 or 3 shows
    // complete, disables the button and sets the offline flag. Any other value is only logged.
    private val statusObserver = Observer<Int> {
        // received status for recordedAttendance.
        when (it) {
            1 -> {
                binding?.actionButton?.text = getString(R.string.msg_check_out)
                binding?.actionButton?.setBackgroundResource(R.drawable.button_normal_danger_states)
                binding?.setOffline(false)
                logMessage(" - $it user has attendance logged in ")
            }
            0 -> {
                binding?.actionButton?.text = getString(R.string.msg_check_in)
                binding?.actionButton?.setBackgroundResource(R.drawable.button_normal_inverted_states)
                binding?.setOffline(false)
                logMessage(" - $it user has not done attendance")
            }
            2, 3 -> {
                binding?.actionButton?.text = getString(R.string.msg_attendance_complete)
                binding?.actionButton?.isEnabled = false
                binding?.setOffline(true)
                logMessage(" - $it attendance has been complete")
            }
            else -> {
                logMessage("statusObserver - invalid flag detected : $it")
            }
        }
    }

    /**
     * Observes last pending attendance from webservice.
     */
    private val attendanceResponseObserver = Observer<ResponseWrapper<LastPunchPoko>> {
        if (it.wasSuccessful()) {
            val response = it.getObject() as LastPunchPoko
            Timber.d(response.toString())
        }
        refreshStatus(this)
    }

    override fun onStop() {
        super.onStop()
        // Must mirror the registration in onStart, since unregistering a receiver that is not
        // registered throws.
        activity?.unregisterReceiver(locationBroadcastReceiver)
        fingerprintHelper?.stopListening()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // set visibility for some views.
        if (buttonsVisible) {
            binding?.actionButton?.visibility = View.VISIBLE
            binding?.showLogButton?.visibility = View.VISIBLE
        } else {
            binding?.actionButton?.visibility = View.INVISIBLE
            binding?.showLogButton?.visibility = View.INVISIBLE
        }
        // update the time shown for the user every 500 milliseconds.
        val dateFormat = SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH)
        // The timer runs on its own non-daemon thread until the view is destroyed. A 500 ms period
        // keeps the shown seconds at most half a second behind.
        Timer("default", false).also { clockTimer = it }.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Writes to the bound user from the timer thread every 500 ms.
                user.time = dateFormat.format(Utils.Date.now())
            }
        }, 0, 500L)
        // enable or disable custom action button based on the value saved.
        val customAttendanceFeature = FeatureListResponse.mappedValues[20]
        customAttendanceFeature?.let {
            binding?.customAttendanceButton?.isEnabled = it.isActive
        }
    }

    companion object {
        /**
         * Shared by all instances and read only in onViewCreated, so it must be set before the
         * view is created.
         */
        var buttonsVisible: Boolean = false

        /**
         * These wrappers let nested classes and other callers reach private members of a given
         * fragment instance.
         */
        fun submitRemarks(
            attendanceFragment: AttendanceFragment,
            imagePath: String) = attendanceFragment.submitRemarks(attendanceFragment, imagePath)

        @JvmStatic
        fun launchCamera(attendanceFragment: AttendanceFragment)
            = attendanceFragment.askPermissionAndLaunchCamera()


        @JvmStatic
        fun refreshStatus(attendanceFragment: AttendanceFragment)
            = attendanceFragment.observeStatus()

        /**
         * Stopping before starting re-arms the sensor for a fresh read. It does nothing when no
         * helper exists.
         */
        @JvmStatic
        fun restartFingerprint(fragment: AttendanceFragment) {
            fragment.fingerprintHelper?.run {
                this.stopListening()
                this.startListening()
            }
        }
    }

    // Each call returns a new wrapper whose address is a placeholder until the first location
    // emission.
    object DefaultLocationProvider : () -> LocationWrapper {
        override fun invoke(): LocationWrapper {
            val locationWrapper =  LocationWrapper().apply {
                locationAddress = "determining location please wait ..."
            }
            return locationWrapper
        }
    }

    // Parses the stored login model on every call. Here it is called only once, from the lazy
    // loginResponse field.
    object DefaultLoginProvider : () -> LoginResponse? {
        override fun invoke(): LoginResponse? {
            val tracker = LocalSettings()
            return Gson().fromJson(tracker.getString("LF.login.model"), LoginResponse::class.java)
        }
    }
}

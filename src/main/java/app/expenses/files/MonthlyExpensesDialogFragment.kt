/*
 * Shows a list of image paths passed in through the arguments, lets the user add more through a
 * system content picker, and removes an entry when it is tapped. onCreateDialog inflates the
 * layout into customView, onCreateView returns that view, onActivityCreated fills selectedImages
 * and the adapter, and onViewCreated wires the buttons and the adapter's delete listener. Picker
 * results come back through onActivityResult, which turns each URI into a file path with addImage.
 * The close button hands selectedImages to onCompleteListener, which is read without a check and
 * so must be assigned first. A deletion also rewrites the attachment field of the record keyed by
 * parentMd5, off the main thread.
 */
package app.expenses.files

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.AppDatabase
import timber.log.Timber
import java.io.File

class MonthlyExpensesDialogFragment : DialogFragment() {
    private val adapter by lazy { FileListAdapter() }
    lateinit var onCompleteListener: OnCompleteListener
    /**
     * Absolute file paths, in display order; this is the list passed to onFilesSelected on close.
     */
    var selectedImages = arrayListOf<String>()
    private var sensorManager: SensorManager? = null
    /**
     * Set in onPause and read when the picker returns, so that a landscape screen can be locked
     * back to landscape.
     */
    private var orientation = 0
    lateinit var customView: View
    private lateinit var btnAddDocument: Button
    lateinit var btnClose: Button
    lateinit var rvDialog: RecyclerView
    /**
     * Key of the stored record whose attachment list is rewritten on delete; when it is blank,
     * deletions only change the dialog's lists.
     */
    var parentMd5 = ""

    interface OnCompleteListener {
        fun onFilesSelected(mSelectedImages: ArrayList<String>)
        fun onFileRemoved(deletedPath: String)
    }

    /**
     * customView is set only when a context is available, and onCreateView returns it, so both
     * depend on this inflation running first.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog: Dialog? = null
        context?.let {
            customView = LayoutInflater.from(it)
                .inflate(R.layout.monthly_expenses_dialog_fragment, null)

            val builder = AlertDialog.Builder(it).apply {
                setTitle("Selected Images")
                setView(customView)
            }

            dialog = builder.create()
        }

        return dialog ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The "images" argument is required. If it is missing, the cast of null throws. The dialog
        // edits its own copy and hands it back on close.
        selectedImages = ArrayList(arguments?.getStringArrayList("images") as ArrayList<String>)
        adapter.setFiles(selectedImages)
        // A missing "parent_md5" becomes "", which turns off the database update in
        // deleteListener.
        parentMd5 = arguments?.getString("parent_md5") ?: ""
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // A multi-select result arrives in clipData and a single pick in data; clipData is checked
        // first, so data is read only when there is no clip. The request code is not checked.
        if (intent?.clipData != null) {
            for (i in 0 until intent.clipData!!.itemCount) {
                val imageUri = intent.clipData!!.getItemAt(i).uri
                addImage(imageUri)
            }
        } else if (intent?.data != null) {
            intent.run {
                addImage(data as Uri)
            }
        }

        // The whole list is pushed to the adapter again and fully redrawn, because any number of
        // paths may have been added.
        adapter.setFiles(selectedImages)
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sensorManager = context?.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Returns the same view that onCreateDialog put into the AlertDialog, so the dialog and
        // the fragment share one view tree.
        return customView
    }

    override fun onPause() {
        super.onPause()
        // Recorded before the picker activity covers the screen; the !! throws if the fragment is
        // no longer attached.
        orientation = activity?.resources?.configuration?.orientation!!
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvDialog = view.findViewById(R.id.rv_monthly_expenses)
        btnAddDocument = view.findViewById(R.id.btn_add_file)
        btnClose = view.findViewById(R.id.me_close_dialog)

        // Action 0 closes and reports the list; action 1 opens the picker.
        btnClose.setOnClickListener(DialogClickListener(0, this))
        btnAddDocument.setOnClickListener(DialogClickListener(1, this))

        rvDialog.layoutManager = LinearLayoutManager(view.context)
        rvDialog.adapter = adapter

        adapter.deleteListener = deleteListener
    }

    /**
     * One listener class serves both buttons, and the action code picks the behaviour; any code
     * other than 0 or 1 does nothing.
     */
    class DialogClickListener(
        private val action: Int,
        private val fragment: MonthlyExpensesDialogFragment,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    Timber.d("${fragment.selectedImages}")
                    // Hands over the fragment's own list, not a copy.
                    fragment.onCompleteListener.onFilesSelected(fragment.selectedImages)
                    fragment.dismiss()
                }
                1 -> {
                    val intent = Intent()
                    // Any image type is accepted; multiple selection is requested only on API 18
                    // and above, and the result returns to this fragment with request code 2.
                    intent.type = "image/*"

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    }
                    intent.action = Intent.ACTION_GET_CONTENT
                    fragment.startActivityForResult(
                        Intent.createChooser(
                            intent,
                            "Select Picture"
                        ),
                        2
                    )
                }
            }
        }
    }


    /**
     * When getFilePath gives null, the path falls back to the path column of the query's first
     * row. If that is null too, no image is added.
     */
    fun addImage(uri: Uri) {
        var path = AppUtils.getFilePath(context, uri)
        if (path == null) {
            context?.contentResolver?.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null).apply {
                if (this?.moveToFirst() == true) path = this.getString(0)
                this?.close()

            }
        }

        // A path that cannot be resolved ends the call without adding anything; there is no
        // duplicate check, so picking the same image twice adds it twice.
        val file = File(path ?: return)
        selectedImages.add(file.absolutePath)


    }

    /**
     * index is the row's position in adapter.files, and deletedPath is removed from selectedImages
     * by value, so only its first match is removed.
     */
    private val deleteListener = object : FileListAdapter.OnFileClickListener {
        override fun onFileClick(index: Int, deletedPath: String) {
            adapter.files.run {
                this.removeAt(index)
                selectedImages.remove(deletedPath)
                adapter.notifyItemRangeRemoved(index, 1)
                // Rows from index to the end are rebound so that their positions match the
                // shortened list.
                adapter.notifyItemRangeChanged(index, this.size, null)
                // Without a listener only the dialog's lists change, and the stored record stays
                // as it was.
                if (!::onCompleteListener.isInitialized) return

                // Runs in a new scope that is not tied to the fragment, so onFileRemoved below is
                // called before this update has finished.
                CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.IO) {
                        if (parentMd5.isBlank()) return@withContext
                        val database = AppDatabase.getDatabase()
                        val obj = database.monthlyExpensesDao().get(parentMd5)
                        // The stored field joins paths with ";;" and may end with one, e.g.
                        // "a;;b;;" splits into [a, b, ""]; removing b leaves [a, ""], and the loop
                        // rebuilds "a", then "a;;".
                        val paths = obj?.dAttachmentPath?.split(";;")
                        val list = paths?.toMutableList() as? ArrayList
                        if (list != null) {
                            list.remove(deletedPath)
                            obj!!.dAttachmentPath = ""
                            for (j in 0 until list.size) {
                                // rejoin the remaining paths with the ";;" separator
                                if (obj.dAttachmentPath.isNotEmpty()) {
                                    obj.dAttachmentPath += ";;"
                                }
                                obj.dAttachmentPath += list[j]
                            }
                        }
                        Timber.d("we will be removing: [$deletedPath]")
                        Timber.d("before: ${paths?.size} after: ${list?.size}")
                        // The record is written back even when deletedPath was not among its
                        // paths.
                        if (obj != null) {
                            database.monthlyExpensesDao().update(obj)
                        }
                    }
                }
                onCompleteListener.onFileRemoved(deletedPath)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows one header row followed by editable expense rows, each backed by an IndexKojo in
 * indexList, and writes user edits straight back into those objects. For each row,
 * onBindViewHolder builds a CheckBox and EditText pair per expense category once, then on every
 * bind copies selection, rates, text fields and enabled state from the data. Text watchers, rate
 * listeners and the shared ItemUpdateListener flag rows as updated. Attaching documents goes
 * either through a system image chooser, whose result comes back through the fragment, or through
 * MonthlyExpensesDialogFragment when the row already has documents.
 */
package app.monthlyexpense

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.CategoryWidthRegistry
import app.expenses.files.MonthlyExpensesDialogFragment
import java.io.File
import java.util.ArrayList
import kotlin.math.abs
import kotlin.jvm.internal.Ref
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.kojo.monthlyexpenses.IndexKojo

class ExpenseDetailsAdapter(private val context: Context, private val fragment: Fragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Position 0 is drawn as the header, so indexList[0] is never bound as a detail row, yet it
     * still counts toward itemCount.
     */
    val indexList: ArrayList<IndexKojo> = ArrayList()
    /**
     * When false, onBindViewHolder disables every input of every row, whatever the attendance
     * state.
     */
    var enabled: Boolean = true
    /**
     * Filled only by addImageFromUri; nothing in this adapter clears it.
     */
    var imagePaths: ArrayList<String> = ArrayList()
    var positionFocusListener: PositionFocusListener? = null
    /**
     * The row that opened the image chooser, kept because the chooser result arrives later through
     * the fragment rather than here.
     */
    var selectedPosition: Int = 0

    /**
     * The default listener only sets isUpdated on the row; the same instance is handed to every
     * holder on bind.
     */
    var itemUpdateListener: ItemUpdateListener = object : ItemUpdateListener {
        override fun onItemUpdated(position: Int) {
            indexList[position].isUpdated = true
        }
    }

    override fun getItemCount(): Int {
        return indexList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_DETAIL_CONTENT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_HEADER) {
            val view = inflater.inflate(
                R.layout.item_monthly_expenses_claim_details_header,
                parent,
                false
            )
            HeaderViewHolder(view)
        } else {
            val view = inflater.inflate(
                R.layout.item_monthly_expenses_claim_details_content,
                parent,
                false
            )
            // onRowChanged redraws the row, then every row, and swallows any exception thrown
            // while notifying.
            val dv =
                    DetailViewHolder(view, context, indexList,object : DetailViewHolder.RowChangeListener {
                        override fun onRowChanged(position: Int) {
                            try {
                                notifyItemRangeChanged(position, 1, null)
                                notifyItemRangeChanged(0, itemCount)
                            } catch (_: Exception) {
                            }
                        }
                    })
            // Show attached documents, or pick new images when none are attached yet
            dv.selectDocumentButton.setOnClickListener {
                // With documents already attached the dialog lets the user manage them; otherwise
                // the system chooser is opened with request code PICK_IMAGE_REQUEST.
                if (indexList[dv.adapterPosition].documentList.isNotEmpty()) {
                    showImagePickerDialog(dv.adapterPosition)
                } else {
                    selectedPosition = dv.adapterPosition
                    val intent = Intent()
                    intent.type = "image/*"
                    // EXTRA_ALLOW_MULTIPLE exists only from API 18, so older devices can pick a
                    // single image.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    }
                    intent.action = Intent.ACTION_GET_CONTENT
                    fragment.startActivityForResult(
                            Intent.createChooser(intent, "Select Picture"),
                            PICK_IMAGE_REQUEST
                    )
                }
            }
            dv.remarksView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // The edited text goes straight into the row's data, so no separate save step
                    // is needed to keep remarks.
                    indexList[dv.adapterPosition].remarks =
                            dv.remarksView.text.toString()
                }

                override fun afterTextChanged(s: Editable) {
                }
            })

            dv.nightStayView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    indexList[dv.adapterPosition].nightStay =
                            dv.nightStayView.text.toString()
                }

                override fun afterTextChanged(s: Editable) {
                }
            })

            // The listener is copied when the holder is created, so assigning
            // positionFocusListener later does not reach holders that already exist.
            dv.positionListener = positionFocusListener


            // Ids 0 and 1 both report the row position when the field gains focus;
            // FocusChangeListener throws for any other id.
            dv.remarksView.onFocusChangeListener = FocusChangeListener(
                0,
                this,
                dv
            )
            dv.nightStayView.onFocusChangeListener = FocusChangeListener(
                1,
                this,
                dv
            )
            dv
        }
    }

    /** If neither getFilePath nor the cursor yields a path, no document is added. */
    fun addImageFromUri(uri: Uri) {
        var realPath = common.utils.AppUtils.getFilePath(context, uri)
        if (realPath == null) {
            val contentResolver: ContentResolver? = context.contentResolver
            val cursor: Cursor? = contentResolver?.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
            if (cursor != null) {
                // Column 0 is the only one asked for: the file's path.
                if (cursor.moveToFirst()) realPath = cursor.getString(0)
                cursor.close()
            }
        }
        // A null path ends the method here, before anything is added to imagePaths.
        val imgFile = File(realPath ?: return)
        imagePaths.add(imgFile.absolutePath)
    }

    /** The row's documents changed: it is redrawn and counts as edited until saved. */
    fun updateDocuments(position: Int) {
        itemUpdateListener.onItemUpdated(position)
        notifyItemChanged(position)
    }

    /**
     * The dialog receives the row's documentList under "images" and its uuid under "parent_md5".
     */
    fun showImagePickerDialog(p: Int) {
        val lst = MonthlyExpensesDialogFragment()
        lst.show(fragment.childFragmentManager, lst.tag)
        val bn = Bundle()
        bn.putStringArrayList(
                "images",
                indexList[p].documentList
        )
        bn.putString("parent_md5", indexList[p].uuid)
        lst.arguments = bn
        lst.onCompleteListener = object : MonthlyExpensesDialogFragment.OnCompleteListener {
            override fun onFilesSelected(files: ArrayList<String>) {
                // The row's list is replaced by the dialog's selection and the row is redrawn.
                indexList[p].documentList = files
                notifyItemChanged(p)
            }

            override fun onFileRemoved(file: String) {
                // The list is changed in place and the adapter is not notified here.
                indexList[p].documentList.remove(file)


            }
        }

    }

    /**
     * Category widgets are built only on a holder's first bind; every bind then copies the checked
     * state, rate text, labels and enabled flags from the data at this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Check if the holder is of the DetailViewHolder type
        if (holder is DetailViewHolder) {


            // Get the data for the current position
            val indexKojo = indexList[position]

            // Populate the check boxes and edit texts if the holder is not already bound
            if (!holder.isBound) {
                // Create checkboxes and edittexts dynamically based on the indexKojo data
                val indexKojoL = holder.indexList[holder.adapterPosition]

                // The widgets are built from the row at holder.adapterPosition, while the values
                // below are read from the row at position.
                val indexKojoLength = indexKojoL.expensesGroupCollList.size()
                val flattenedMappedKeysByGroupSize = indexKojoL.flattenedMappedKeysByGroup.size()
                // Widgets are added group by group in SparseArray key order, so categories appear
                // grouped even if flattenedMappedKeysByGroup lists them mixed.
                for (i in 0 until indexKojoLength) {
                    val groupKey = indexKojoL.expensesGroupCollList.keyAt(i)
                    val currentGroupColl =
                        indexKojoL.expensesGroupCollList.get(groupKey)
                    // Match the categories belonging to this group
                    for (j in 0 until flattenedMappedKeysByGroupSize) {
                        // flattenedMappedKeysByGroup lists only the categories of known groups, so
                        // a category whose group is absent gets no widget.
                        val categoryKey = indexKojoL.flattenedMappedKeysByGroup.valueAt(j)
                        val currentCategoryColl =
                            indexKojoL.expensesCategoryCollList.get(categoryKey)
                        // A category gets a widget under the group whose expensesGroupId it
                        // shares.
                        if (currentGroupColl.expensesGroupId == currentCategoryColl.expensesGroupId) {
                            // Define layout parameters for CheckBox
                            val checkBoxParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT
                            )

                            // Define layout parameters for EditText
                            val editTextParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT
                            )

// Create a CheckBox instance
                            val cb = CheckBox(holder.itemView.context).apply {
                                gravity = Gravity.CENTER
                                layoutParams = checkBoxParams
                            }
                            cb.isChecked = false

// Create an EditText instance
                            val et = EditText(holder.itemView.context).apply {
                                inputType =
                                        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                                gravity = Gravity.CENTER
                                layoutParams = editTextParams
                                isEnabled = false
                                imeOptions = EditorInfo.IME_ACTION_DONE
                                background =
                                    ContextCompat.getDrawable(
                                        context,
                                        R.drawable.bg_round_empty
                                    )
                                setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                            }
                            val cc = indexKojoL.expensesCategoryCollList.get(
                                categoryKey
                            )
                            // Categories that cannot be edited keep a read-only rate field, though
                            // their CheckBox stays usable.
                            et.isEnabled = cc.canEdit

                            // RateTextWatcher receives the category key, so each rate edit is tied
                            // to exactly one category of this row.
                            et.addTextChangedListener(RateTextWatcher(holder, et, indexKojoL, categoryKey))
                            // Shared state between the focus and check listeners
                            val maxCount = Ref.IntRef()
                            maxCount.element = 0
                            val checkedCount = Ref.IntRef()
                            checkedCount.element = 0

                            // The focus listener and the check listener get the same two IntRef
                            // objects, so a value written by one is seen by the other.
                            et.onFocusChangeListener = RateFocusListener(
                                holder,
                                indexKojoL,
                                cc,
                                maxCount,
                                categoryKey,
                                checkedCount,
                                et
                            )
                            cb.setOnCheckedChangeListener(
                                RateCheckListener(
                                    holder,
                                    indexKojoL,
                                    categoryKey,
                                    cc,
                                    maxCount,
                                    checkedCount,
                                    et,
                                    cb
                                )
                            )

                            // Create a linear layout to hold the CheckBox and EditText horizontally
                            val containerParams = LinearLayout.LayoutParams(
                                CategoryWidthRegistry.widthOfEachSubHeading[cc.name.getCRC32()]!!,
                                LinearLayout.LayoutParams.MATCH_PARENT
                            )
                            // The width is looked up in CategoryWidthRegistry by the CRC32 of the
                            // category name; a name with no entry makes the !! throw.
                            val container = LinearLayout(cb.context).apply {
                                layoutParams = containerParams
                                addView(cb)
                                addView(et)
                            }

                            // Add the container to the details content container
                            holder.detailsContainer.addView(container)

                            // Save the CheckBox and EditText in the holder
                            holder.checkBoxes.put(categoryKey, cb)
                            // Both maps are keyed by category key, which the bind loops below rely
                            // on to find each category's widgets.
                            holder.editTexts.put(categoryKey, et)
                        }
                    }
                }

                // Mark the holder as bound to avoid re-binding
                holder.isBound = true

            }
            // The built widgets match this row's categories, so the holder is kept from being
            // recycled for another row.
            holder.setIsRecyclable(false)
            val checkBoxes = holder.checkBoxes
            val editTexts = holder.editTexts
            for (i in 0 until checkBoxes.size()) {


                // The key is that of the widget, so categories that got no widget are skipped.
                val key = checkBoxes.keyAt(i)
                val b = checkBoxes[key]
                b?.isChecked =
                    indexKojo.expensesCategoryCollList.get(key).isSelected
            }
            // A selected category shows its rate, an unselected manual one shows setRate, and any
            // other category shows an empty field.
            for (i in 0 until editTexts.size()) {
                val key = editTexts.keyAt(i)

                if (indexKojo.expensesCategoryCollList.get(key).isSelected) {

                    // For example, 150.0 is shown as "150", while 12.5 and 12.05 do not end in
                    // ".0" and are shown unchanged.
                    editTexts[key].setText(
                        (indexKojo.expensesCategoryCollList.get(key).rate.toString()
                            .removeSuffix(".0"))
                    )
                } else {
                    if (indexKojo.expensesCategoryCollList.get(key).isManualInput) {
                        editTexts[key].setText(
                            (indexKojo.expensesCategoryCollList.get(key).setRate.toString()
                                .removeSuffix(".0"))
                        )
                    } else {
                        editTexts[key].setText("")
                    }
                }
            }
            // Set text for the button, location views, grand total view,
            // night stay view, and remarks view
            holder.selectDocumentButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_attach_file_black_24dp,
                    0,
                    0,
                    0
            )
            // The button shows numberOfDocument, for example "3" next to the attach icon.
            holder.selectDocumentButton.text =
                    indexKojo.numberOfDocument.toString()

            holder.inLocationView.text = indexKojo.inLocation
            holder.outLocationView.text = indexKojo.outLocation
            // For example, a grandTotal of 420.0 is shown as "420".
            holder.grandTotalView.text =
                (indexKojo.grandTotal.toString().removeSuffix(".0"))
            // setText fires the watchers added in onCreateViewHolder, which write the same text
            // back into the row.
            holder.nightStayView.setText(indexKojo.nightStay)
            holder.remarksView.setText(
                    indexKojo.remarks)

            // It is assigned after the setText calls above, so on a holder's first bind those
            // calls cannot mark the row as updated.
            holder.itemUpdateListener = itemUpdateListener


// Check if the employee is present or any punch time is set
            val isAnyFieldSet =

                    indexKojo.attendanceStatus == "P" ||
                    indexKojo.inTime != "-" || indexKojo.outTime != "-"


            // For example, status "A" with inTime and outTime both "-" locks the whole row, while
            // status "P" or any punch time unlocks it.
            if (!isAnyFieldSet) {

                         holder.remarksView.isEnabled=false
                         holder.nightStayView.isEnabled=false
                         holder.selectDocumentButton.isEnabled=false
                for (i in 0 until editTexts.size()) {
                    val key = editTexts.keyAt(i)
                    editTexts[key].isEnabled = false
                }
                for (i in 0 until checkBoxes.size()) {
                    val key = checkBoxes.keyAt(i)
                    checkBoxes[key].isClickable = false
                }
            } else {
                holder.remarksView.isEnabled=true
                holder.nightStayView.isEnabled=true
                holder.selectDocumentButton.isEnabled=true
                for (i in 0 until editTexts.size()) {
                    val key = editTexts.keyAt(i)
                    // Rate fields unlock only for categories whose canEdit is true; CheckBoxes all
                    // become clickable.
                    editTexts[key].isEnabled = indexKojo.expensesCategoryCollList.get(key).canEdit
                }
                for (i in 0 until checkBoxes.size()) {
                    val key = checkBoxes.keyAt(i)
                    checkBoxes[key].isClickable = true
                }

            }
            // This runs after the attendance check, so enabled = false always wins.
            if (!enabled){
                holder.remarksView.isEnabled=false
                holder.nightStayView.isEnabled=false
                holder.selectDocumentButton.isEnabled=false
                for (i in 0 until editTexts.size()) {
                    val key = editTexts.keyAt(i)
                    editTexts[key].isEnabled = false
                }
                for (i in 0 until checkBoxes.size()) {
                    val key = checkBoxes.keyAt(i)
                    checkBoxes[key].isClickable = false
                }
            }

// Clear focus for the remarks view and night stay view
            holder.remarksView.clearFocus()
            // Clearing focus makes any field that held it call its focus listener with hasFocus
            // false; FocusChangeListener ignores that case.
            holder.nightStayView.clearFocus()

// Clear focus for all edit texts
            for (i in 0 until editTexts.size()) {
                editTexts.valueAt(i).clearFocus()
            }


        }
    }


    /**
     * Holds the fixed views of one expense row plus the category widgets that onBindViewHolder
     * adds to detailsContainer.
     */
    class DetailViewHolder(
        itemView: View,
        val context: Context,
        val indexList: ArrayList<IndexKojo>,
        val rowChangeListener: RowChangeListener
    ) :
            RecyclerView.ViewHolder(itemView) {
        /**
         * Set once the category widgets exist, so a later bind does not add a second set.
         */
        var isBound = false
        val grandTotalView: TextView = itemView.findViewById<TextView>(R.id.et_grand_total)

        var positionListener: PositionFocusListener? = null



        interface RowChangeListener {
            fun onRowChanged(position: Int)
        }

        val selectDocumentButton: Button = itemView.findViewById<Button>(R.id.btn_select_document)
        val inLocationView: TextView = itemView.findViewById(R.id.tvInLocation)
        val outLocationView: TextView = itemView.findViewById(R.id.tvOutLocation)
        val nightStayView: EditText = itemView.findViewById<EditText>(R.id.etNightStay)
        val remarksView: EditText = itemView.findViewById<EditText>(R.id.etRemarks)
        val detailsContainer: LinearLayout =
            itemView.findViewById<LinearLayout>(R.id.ll_details_content_container)
        /**
         * Keyed by category key, filled during the first bind.
         */
        val checkBoxes: SparseArray<CheckBox> = SparseArray()
        val editTexts: SparseArray<EditText> = SparseArray()
        var itemUpdateListener: ItemUpdateListener? = null

        init {

            // One watcher instance is shared by the remarks and night-stay fields.
            val textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // No need to implement
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A single character was typed or deleted
                    if (abs(count - before) == 1) {
                        itemUpdateListener?.onItemUpdated(adapterPosition)
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                    // No need to implement
                }
            }
            remarksView.addTextChangedListener(textWatcher)
            nightStayView.addTextChangedListener(textWatcher)
            for (i in 0 until editTexts.size()) {
                editTexts.valueAt(i).addTextChangedListener(textWatcher)
            }

        }

        // Number of the given category keys whose rate field holds a positive value
        fun countFilledRates(list: ArrayList<Int>): Int {
            // Every key in list must have an EditText in editTexts, otherwise reading its text
            // fails.
            var count = 0
            list.forEach { y ->
                val rateStr = editTexts[y].text.toString()
                // Blank text, text that is not a number, and values of zero or less all count as
                // empty; for "25", "" and "0" the count is 2 and the result is 1.
                if (rateStr.isBlank() || (rateStr.toDoubleOrNull() ?: 0.0) <= 0)
                    count++
            }
            return list.size - count
        }

    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * A holder copies this from the adapter when it is created, and FocusChangeListener reads it
     * from the adapter.
     */
    interface PositionFocusListener {
        fun onPositionFocused(position: Int)
    }

    interface ItemUpdateListener {
        fun onItemUpdated(position: Int)
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_DETAIL_CONTENT = 1
        /**
         * The fragment's result handling must check for this request code to receive the chosen
         * images.
         */
        private const val PICK_IMAGE_REQUEST = 2
    }
}

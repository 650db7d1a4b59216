/*
 * Shows a list of file path strings in a RecyclerView, one row per path with its text and a delete
 * button. A tap on delete goes through the private deleteCallback to deleteListener with the row's
 * position and path. The adapter removes nothing itself, so the owner must change the list and
 * call setFiles.
 */
package app.expenses.files

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import np.net.dynamic.hrm.asianBiscuits.R

class FileListAdapter : RecyclerView.Adapter<FileListAdapter.FileViewHolder>() {

    /**
     * Must be assigned before any delete tap, since the callback reads it and an unset lateinit
     * throws.
     */
    lateinit var deleteListener : OnFileClickListener

    val files: ArrayList<String> = ArrayList()

    private val deleteCallback = object : OnDeleteClickListener {
        override fun onDeleteClick(position: Int) {
            deleteListener.onFileClick(position, files[position])
        }
    }

    override fun getItemCount(): Int = files.size

    /**
     * The click handler captures this position and looks the path up in files only when tapped.
     */
    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val file = files[position]
        holder.fileNameView.text = file
        holder.deleteButton.setOnClickListener {
            deleteCallback.onDeleteClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_monthly_expenses_dailog, parent, false)
        return FileViewHolder(view)
    }

    /**
     * Copies the given list into files, so later changes to the caller's list are not shown until
     * setFiles is called again.
     */
    fun setFiles(list: ArrayList<String>) {
        files.clear()
        files.addAll(list)
        notifyDataSetChanged()
    }

    class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val fileNameView: TextView = itemView.findViewById(R.id.me_file_name)
        val deleteButton: ImageButton = itemView.findViewById(R.id.me_delete)
    }

    interface OnFileClickListener {
        fun onFileClick(position: Int, path: String)
    }

    interface OnDeleteClickListener {
        fun onDeleteClick(position: Int)
    }
}

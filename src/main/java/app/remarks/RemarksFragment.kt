/*
 * Lists the remarks stored locally for one uuid. When the activity is created, the fragment reads
 * all matching Remarks from the RemarksDao on a background thread and posts the list into a
 * LiveData. Once that LiveData is observed on the main thread, the list goes to RemarksAdapter,
 * whose RecyclerView is wired in onViewCreated. The uuid must be assigned before onActivityCreated
 * runs.
 */
package app.remarks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseRecyclerAdapter
import app.base.BaseFragment
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.dao.RemarksDao
import np.net.dynamic.hrm.data.local.entity.Remarks
import org.jetbrains.anko.doAsync
import np.net.dynamic.hrm.App
import org.kodein.di.generic.instance

class RemarksFragment : BaseFragment() {

    val remarksAdapter = RemarksAdapter()
    lateinit var viewModel: RemarksViewModel
    /**
     * Must be set by whoever creates the fragment before onActivityCreated; reading it while unset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var uuid: String

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(RemarksViewModel::class.java)
        val remarksUuid = uuid
        // A fresh LiveData is made on each call, so every onActivityCreated starts a new load.
        var liveData = MutableLiveData<List<Remarks>>()
        // load the remarks off the main thread
        viewModel.doAsync {
            val dao : RemarksDao by App.kodein().instance()
            // postValue is needed because this block runs off the main thread; the observer below
            // then receives the list on the main thread.
            liveData.postValue(dao.getAll(remarksUuid))
        }
        liveData.observe(this, Observer {
            remarksAdapter.setItems(it)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.remarks_list_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = remarksAdapter
        remarksAdapter.itemCallback = RemarksItemListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun clearState() {
    }

    class RemarksItemListener: BaseRecyclerAdapter.ItemCallback {

        override fun onItemClick(model: Any, position: Int) {
            val remarks: Remarks = model as Remarks
        }
    }
}

/*
 * Fetches the notices on creation, with the activity as its own Retrofit callback, and lists each
 * one as its headline over its preamble. A tap passes the tapped notice as the notice extra to
 * NoticeDetailActivity.
 */
package np.net.dynamic.hrm.ui.temp.notice

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.network.ApiClient
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.remote.params.EmployeeParam
import np.net.dynamic.hrm.data.remote.response.notice.NoticeResponse
import np.net.dynamic.hrm.ui.temp.notice.details.NoticeDetailActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The notices from the server; a tap opens one. */
class NoticeActivity : AppCompatActivity(), Callback<List<NoticeResponse>> {
    private lateinit var list: ListView
    /**
     * Kept in step with the adapter rows, so a tapped position indexes the same notice.
     */
    private var notices: List<NoticeResponse> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice)
        list = findViewById(R.id.notice_list)
        // The empty view shows while the list has no adapter or an empty one, so it also covers
        // loading and failures.
        list.emptyView = findViewById(R.id.notice_empty)
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(this, NoticeDetailActivity::class.java).putExtra("notice", notices[position]))
        }
        ApiClient.getEndpoints().getNotices(EmployeeParam.getDefault()).enqueue(this)
    }

    override fun onResponse(call: Call<List<NoticeResponse>>, response: Response<List<NoticeResponse>>) {
        // An error reply has no body, so the list becomes empty and the empty view shows beside
        // the error toast.
        notices = response.body().orEmpty()
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, notices.map { "${it.headline}\n${it.preamble}" })
        if (!response.isSuccessful) Toast.makeText(this, "Error Code :: ${response.code()}", Toast.LENGTH_LONG).show()
    }

    /**
     * On a network failure no adapter is set, so the empty view stays.
     */
    override fun onFailure(call: Call<List<NoticeResponse>>, t: Throwable) {
        Toast.makeText(this, t.localizedMessage, Toast.LENGTH_LONG).show()
    }
}

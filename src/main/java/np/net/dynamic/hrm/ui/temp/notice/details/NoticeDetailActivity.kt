/*
 * Shows the notice passed as its notice extra: headline and preamble as text, and its content path
 * loaded in a WebView. The download link opens a list of choices handled by
 * NoticeDownloadClickListener, which is given this activity.
 */
package np.net.dynamic.hrm.ui.temp.notice.details

import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.notice.dialog.NoticeDownloadClickListener
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.entity.DownloadEntity
import np.net.dynamic.hrm.data.remote.response.notice.NoticeResponse

/** One notice (extra "notice"); its attachments or image can be downloaded. */
class NoticeDetailActivity : AppCompatActivity() {
    lateinit var notice: NoticeResponse

    /**
     * Exposed as a plain field without a getter; it starts empty, and this class adds nothing to
     * it.
     */
    @JvmField
    val downloadList: MutableList<DownloadEntity> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_detail)
        // The !! throws if the activity was started without a notice extra.
        notice = intent.getParcelableExtra("notice")!!
        findViewById<TextView>(R.id.nd_headline).text = notice.headline
        findViewById<TextView>(R.id.nd_preamble).text = notice.preamble
        // An empty path skips loadUrl, leaving the WebView blank.
        notice.actualContentPath.takeIf { it.isNotEmpty() }?.let { findViewById<WebView>(R.id.nd_content).loadUrl(it) }
        findViewById<TextView>(R.id.nd_download).setOnClickListener {
            AlertDialog.Builder(this).setTitle(R.string.notice_download)
                .setItems(R.array.notice_download_choices, NoticeDownloadClickListener(this)).show()
        }
    }
}

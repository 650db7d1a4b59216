/*
 * Fills an asset row from an AssetResponse: the text fields are copied as they are, isApproved
 * chooses the status text colour and icon, and DateTypeSettings decides between an English and a
 * Nepali request date. Both date branches first parse requestDate with the shared parser. The
 * English branch then reformats it as day, short month and year. The Nepali branch puts the parsed
 * instant in a Calendar and converts it through NepaliDate.
 */
package asset.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseRecyclerAdapter.BaseViewHolder
import app.base.BaseRecyclerAdapter.ItemCallback
import app.notification2.DateTypeSettings
import com.hrm.mobile.app.util.StatusColors
import app.calendar.NepaliDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import np.net.dynamic.hrm.asianBiscuits.R
import np.net.dynamic.hrm.data.local.kojo.BaseModel
import np.net.dynamic.hrm.data.remote.response.asset.AssetResponse

internal class AssetViewHolder(view: View) : BaseViewHolder(view) {
	companion object {
		/**
		 * Shared by every holder; the pattern expects a literal T, whole seconds and no zone, and
		 * reads the time in the device's default time zone.
		 */
		private val dateParser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
		private val displayDateFormat = SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH)
	}
	private val approvedByView = view.findViewById<TextView>(R.id.iai_approved_by)
	private val approvedRemarksView = view.findViewById<TextView>(R.id.iai_approved_remarks)
	private val productView = view.findViewById<TextView>(R.id.iai_product)
	private val remarksView = view.findViewById<TextView>(R.id.iai_remarks)
	private val statusView = view.findViewById<TextView>(R.id.iai_status)
	private val requestedDateView = view.findViewById<TextView>(R.id.iai_requested_date)
	private val statusImageView = view.findViewById<ImageView>(R.id.iai_status_image)

	override fun bind(model: BaseModel, clickListener: ItemCallback) {
		val assetResponse = model as AssetResponse
		super.bind(assetResponse, clickListener)
		approvedByView.text = assetResponse.approvedBy
		approvedRemarksView.text = assetResponse.approvedRemarks
		productView.text = assetResponse.product
		remarksView.text = assetResponse.remarks
		statusView.text = assetResponse.status
		// Any response that is not approved gets the rejected colour, whatever its status text
		// says.
		val statusColor = run {
			if (assetResponse.isApproved) {
				StatusColors.approvedColor
			} else {
				StatusColors.rejectedColor
			}
		}
		statusView.setTextColor(statusColor)
		statusImageView.setImageResource(if(assetResponse.isApproved) R.drawable.ic_success else R.drawable.ic_error)
		val date = run {
			if (DateTypeSettings.isEnglishDate()) {
				// A requestDate that does not match the pattern makes parse throw ParseException,
				// which escapes bind.
				displayDateFormat.format(dateParser.parse(assetResponse.requestDate)!!.time)
			} else {
				val calendar = Calendar.getInstance()
				// The Nepali conversion starts from the same parsed instant as the English branch,
				// so both branches show the same day.
				calendar.time = dateParser.parse(assetResponse.requestDate)
				NepaliDate(calendar).toNepaliDate().formatWithLocalizedMonth()
			}
		}
		requestedDateView.text = date
	}
}

/*
 * Inflates one header view lazily and reuses it. getItemOffsets measures it to push each header
 * row down by its height. When headerDecoration is set, onDrawOver gives the view its text,
 * measures it and draws it into that gap above the row. Positions are shifted before the provider
 * is asked: with providerPosition 1, adapter position 3 is asked as position 2.
 */
package app.bootstrap

import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves room above each row the provider marks as a header and, when [headerDecoration] is set,
 * draws the [resId] layout there with the provider's text. The provider is asked with the adapter
 * position minus [providerPosition].
 */
class SpacingDecoration(
    @LayoutRes private val resId: Int,
    private val providerPosition: Int,
    private val headerDecoration: Boolean,
    private val headerProvider: Provider
) : RecyclerView.ItemDecoration() {
    /**
     * Inflated once and shared by every header; it is never attached to the RecyclerView, only
     * measured, laid out and drawn by hand.
     */
    private var header: View? = null

    interface Provider {
        fun isHeader(providerPosition: Int): Boolean
        fun getHeaderText(position: Int): CharSequence
    }

    private fun header(parent: RecyclerView): View = header ?: LayoutInflater.from(parent.context)
        .inflate(resId, parent, false).also { header = it }

    /**
     * Width is forced to the list's width; height follows the layout's height parameter, so a
     * fixed height stays as it is and wrap_content measures to the content.
     */
    private fun measure(view: View, parent: RecyclerView) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            ViewGroup.getChildMeasureSpec(0, 0, view.layoutParams.height)
        )
        // Laying the view out at the origin gives it bounds so draw can paint it; the canvas
        // translation later places it.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A row being removed has no adapter position and gets no space.
        if (position == RecyclerView.NO_POSITION || !headerProvider.isHeader(position - providerPosition)) return
        val h = header(parent)
        measure(h, parent)
        // The gap equals the shared header's measured height with the text it currently holds.
        outRect.top = h.measuredHeight
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!headerDecoration) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || !headerProvider.isHeader(position - providerPosition)) continue
            val h = header(parent)
            (h as? TextView)?.text = headerProvider.getHeaderText(position - providerPosition)
            measure(h, parent)
            c.save()
            // Moves the canvas so the header's bottom edge meets the child's top edge, inside the
            // gap getItemOffsets left.
            c.translate(0f, (child.top - h.measuredHeight).toFloat())
            h.draw(c)
            c.restore()
        }
    }
}

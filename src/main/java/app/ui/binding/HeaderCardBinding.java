/*
 * Holds the header card's status text, its action button and a hideHeader flag, with the binding
 * logic in a subclass; the subtitle, image and second text view passed to the constructor are not
 * kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class HeaderCardBinding extends ViewDataBinding {
    public final TextView statusText;
    public final Button actionButton;

    /**
     * The subclass treats null as false, which leaves both views visible.
     */
    public Boolean hideHeader;

    public abstract void setHideHeader(Boolean hideHeader);

    public HeaderCardBinding(Object obj, View view, int i, TextView headerSubtitle, CircleImageView imageView,
                             TextView textView2, TextView statusText, Button actionButton) {
        super(obj, view, i);
        this.statusText = statusText;
        this.actionButton = actionButton;
    }
}

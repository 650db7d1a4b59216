/*
 * Shows or hides the header card's status text and action button from a single hideHeader flag.
 * setHideHeader stores the flag, sets bit 0x1 and requests a rebind, while the constructor and
 * invalidateAll set the initial-pass bit 0x2. executeBindings copies and clears the bits and, when
 * either is set, applies one visibility to both views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import np.net.dynamic.hrm.asianBiscuits.R;
import androidx.databinding.DataBindingComponent;

public class HeaderCardBindingImpl extends HeaderCardBinding      {

    /**
     * Slots 3 to 5 are looked up by id; slots 1 and 2 hold the status text and the action button,
     * which the constructor clears with setTag(null).
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.imageView, 3);
        viewIdMap.put(R.id.header_subtitle, 4);
        viewIdMap.put(R.id.textView2, 5);
    }

    public long dirtyFlags = -1L;
    public final ConstraintLayout rootLayout;

    public HeaderCardBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view));
    }

    // The views are looked up once and shared by both constructors.
    private HeaderCardBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 0 means no observable fields, so onFieldChange never has anything to handle.
        super(bindingComponent, view, 0, (TextView) bindings[4], (CircleImageView) bindings[3], (TextView) bindings[5], (TextView) bindings[1], (Button) bindings[2]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        statusText.setTag(null);
        actionButton.setTag(null);
        setRootTag(view);
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }


    private static Object[] mapBindings(DataBindingComponent bindingComponent, View view) {
        // 6 slots: the root plus indices 1 to 5.
        return ViewDataBinding.mapBindings(bindingComponent, view, 6, null, viewIdMap);
    }


    @Override
    public void executeBindings() {
        long j;
        boolean m;
        synchronized (this) {
            j = dirtyFlags;
            dirtyFlags = 0L;
        }
        Boolean bool = hideHeader;

        // Mask 3 covers a flag change (0x1) or the initial pass (0x2).
        if ((j & 3) != 0L) {
            m = ViewDataBinding.safeUnbox(bool);
            if ((j & 3) != 0L) {
                if (m) {
                    // These branch bits are not read later in the pass.
                    j |= 8L;
                } else {
                    j |= 4L;
                }
            }
        }
        else {
            m = false;
        }


        // 0 is View.VISIBLE and 8 is View.GONE; for example, hideHeader true hides both views,
        // while false or null shows them.
        int i = 0;
        if ((3 & j) != 0L) {
            if (m) {
                i = 8;
            }
        }


        if ((3 & j) != 0L) {
            this.statusText.setVisibility(i);
            this.actionButton.setVisibility(i);
        }
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 17 is the hide flag; other ids return false.
        if (variableId == 17) {
            setHideHeader((Boolean) variable);
            return true;
        }
        return false;
    }


    @Override
    public void setHideHeader(Boolean hideHeader) {
        this.hideHeader = hideHeader;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }


    @Override
    public boolean onFieldChange( int localFieldId, Object object, int fieldId) {
        return false;
    }


}

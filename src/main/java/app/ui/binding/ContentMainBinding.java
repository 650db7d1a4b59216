/*
 * Binds a layout that holds a toolbar and a content frame, with no bound variables and no observed
 * fields. The public constructor looks up the views once with mapBindings, and the private one
 * casts them by array index into the toolbar base class and keeps the root. It then marks the
 * binding dirty and asks for a rebind. executeBindings only clears that flag, so
 * hasPendingBindings is true until the first pass and again after each invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import np.net.dynamic.hrm.asianBiscuits.R;
import androidx.databinding.DataBindingComponent;

public class ContentMainBinding extends ToolbarBinding   {

    /**
     * Maps view ids to slots in the array that mapBindings fills: slot 1 is the toolbar and slot 2
     * the content frame, matching the casts in the private constructor, while slot 0 holds the
     * root.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.toolbar2, 1);
        viewIdMap.put(R.id.content_main, 2);
    }

    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1L;

    public ContentMainBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view));
    }

    // The views are looked up once and shared by both constructors.
    private ContentMainBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 0 is the count of observable local fields, so nothing is ever registered for change
        // callbacks.
        super(bindingComponent, view, 0, (FrameLayout) bindings[2], (Toolbar) bindings[1]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // While any bit is set, hasPendingBindings() reports pending work.
            dirtyFlags = 1L;
        }
        requestRebind();
    }


    private static Object[] mapBindings(DataBindingComponent bindingComponent, View view) {
        // 3 is the array size, one more than the highest index in viewIdMap.
        return ViewDataBinding.mapBindings(bindingComponent, view, 3, null, viewIdMap);
    }


    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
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
            dirtyFlags = 1L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is accepted and true is returned, but no value is stored.
        return true;
    }



    @Override
    public boolean onFieldChange( int localFieldId, Object object, int fieldId) {
        return false;
    }

}

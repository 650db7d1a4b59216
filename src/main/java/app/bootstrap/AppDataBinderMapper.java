/*
 * Maps layout resource ids to data-binding classes, so the data binding runtime can build a
 * binding object for an inflated root view. The static layoutIds table turns each of five layout
 * resource ids into a small local index. getDataBinder switches on that index, checks the root
 * view's tag against the one expected tag string, and constructs the matching binding. getLayoutId
 * does the reverse lookup, from a tag string back to a layout resource id. collectDependencies
 * adds the base adapters mapper so that its layouts are resolved as well.
 */
package app.bootstrap;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.ContentMainBinding;
import app.ui.binding.CustomAttendanceCreateBindingImpl;
import app.ui.binding.DashboardFragmentBindingImpl;
import app.ui.binding.HeaderCardBindingImpl;
import app.ui.binding.LoginFragmentBinding;

import java.util.ArrayList;
import java.util.List;

import np.net.dynamic.hrm.asianBiscuits.R;

import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

public class AppDataBinderMapper extends DataBinderMapper {
    /**
     * Keys are R.layout ids and values are local indices 1 to 5, matched by the switch in
     * getDataBinder. SparseIntArray.get returns 0 for an absent key, which getDataBinder treats as
     * a layout it does not handle.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(5);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 because exactly one dependency mapper is returned.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }

    static {
        // Each index put here needs a matching case in getDataBinder and a matching tag in
        // getLayoutId, so adding a layout means changing all three places.
        layoutIds.put(R.layout.activity_custom_action, 1);
        layoutIds.put(R.layout.activity_splash_screen, 2);
        layoutIds.put(R.layout.custom_attendance_create_fragment, 3);
        layoutIds.put(R.layout.fragment_attendance, 4);
        layoutIds.put(R.layout.login_fragment, 5);
    }



    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.login_fragment yields 5, while any unregistered id yields 0, which
        // skips the switch and returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            if(tag == null) {
                // A registered layout whose root has no tag cannot be identified, so this throws
                // instead of returning null.
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // Only this exact tag string is accepted; any other tag on a view of this
                    // layout throws below.
                    if ("layout/activity_custom_action_0".equals(tag)) {
                        // The layout name and the binding class name differ here: index 1 builds a
                        // ContentMainBinding.
                        return new ContentMainBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_custom_action is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/activity_splash_screen_0".equals(tag)) {
                        // Index 2, the splash screen layout, builds a HeaderCardBindingImpl.
                        return new HeaderCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash_screen is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/custom_attendance_create_fragment_0".equals(tag)) {
                        return new CustomAttendanceCreateBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_attendance_create_fragment is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/fragment_attendance_0".equals(tag)) {
                        return new DashboardFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_attendance is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/login_fragment_0".equals(tag)) {
                        return new LoginFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for login_fragment is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }


    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // In this multi-root lookup, a null or empty array yields null before the table is
        // consulted.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked. No layout in the table has a multi-view case,
            // so after this check the result is null.
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }


    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same value used for an unknown tag.
        if (tag == null) {
            return 0;
        }
        // Example: "layout/login_fragment_0" gives R.layout.login_fragment, which layoutIds maps
        // to index 5 in getDataBinder.
        switch (tag) {
            case "layout/activity_custom_action_0": return R.layout.activity_custom_action;
            case "layout/activity_splash_screen_0": return R.layout.activity_splash_screen;
            case "layout/custom_attendance_create_fragment_0": return R.layout.custom_attendance_create_fragment;
            case "layout/fragment_attendance_0": return R.layout.fragment_attendance;
            case "layout/login_fragment_0": return R.layout.login_fragment;
        }
        return 0;
    }


    @Override
    public String convertBrIdToString(int localId) {
        // No binding variable names are registered here, so every BR id converts to null.
        return null;
    }
}

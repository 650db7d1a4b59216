/*
 * Declares the view fields and the bound attendance model of the attendance-creation screen, and
 * leaves all data wiring to a subclass. The constructor keeps six of the seven views it receives
 * as public fields. inflate builds the layout through DataBindingUtil, and setAttendanceUi is the
 * hook through which the subclass attaches a CustomAttendanceUi and schedules a rebind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import np.net.dynamic.hrm.asianBiscuits.R;
import np.net.dynamic.hrm.data.ui.binding.CustomAttendanceUi;
import androidx.databinding.DataBindingUtil;

public abstract class CustomAttendanceCreateBinding extends ViewDataBinding {

    public final MaterialButton checkInButton;
    public final MaterialButton checkOutButton;
    public final EditText remarksInput;
    public final RecyclerView logList;
    public final Spinner modeSpinner;
    public final FloatingActionButton syncButton;

    /**
     * The subclass reads this on each binding pass and also accepts null here.
     */
    public CustomAttendanceUi attendanceUi;

    public CustomAttendanceCreateBinding(
            Object obj,
            View view,
            int localFieldCount,
            MaterialButton checkInButton,
            MaterialButton checkOutButton,
            EditText remarksInput,
            RecyclerView logList,
            Spinner modeSpinner,
            FloatingActionButton syncButton,
            TextView inOutLabel) {
        // localFieldCount sizes the base class's table of observed objects; the subclass passes 1,
        // for the attendance model.
        super(obj, view, localFieldCount);
        this.checkInButton = checkInButton;
        this.checkOutButton = checkOutButton;
        this.remarksInput = remarksInput;
        this.logList = logList;
        this.modeSpinner = modeSpinner;
        // The inOutLabel view is accepted but not kept in a field.
        this.syncButton = syncButton;
    }

    public static CustomAttendanceCreateBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent and attachToParent false, the inflated root is not attached to any
        // container; the cast requires the layout to be bound to this type.
        return (CustomAttendanceCreateBinding) DataBindingUtil.inflate(layoutInflater, R.layout.custom_attendance_create_fragment, null, false);
    }

    public abstract void setAttendanceUi(CustomAttendanceUi attendanceUi);
}

/*
 * Pushes a CustomAttendanceUi model into the attendance-creation views and writes edits of the
 * remarks box back into it. Changes reach executeBindings as bits in dirtyFlags: setAttendanceUi
 * and onFieldChange set them under the object's lock and request a rebind. Each pass copies and
 * clears the bits, then updates only the views whose mask matches. The remarks text feeds both
 * button states, so editing remarks can turn the check-in and check-out buttons on or off.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import np.net.dynamic.hrm.asianBiscuits.R;
import np.net.dynamic.hrm.data.ui.binding.CustomAttendanceUi;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CustomAttendanceCreateBindingImpl extends CustomAttendanceCreateBinding {

    /**
     * Only slots 4 to 7 are looked up by id here; slots 1 to 3 hold the views that the constructor
     * later clears with setTag(null).
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.in_out_mode, 4);
        viewIdMap.put(R.id.textView72, 5);
        viewIdMap.put(R.id.in_out_list, 6);
        viewIdMap.put(R.id.sync_with_server, 7);
    }

    // Writes the edited remarks back into the bound model.
    public InverseBindingListener remarksWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The edit is dropped when no model is bound.
            String remarks = TextViewBindingAdapter.getTextString(remarksInput);
            CustomAttendanceUi attendanceUi = CustomAttendanceCreateBindingImpl.this.attendanceUi;
            if (attendanceUi != null) {
                attendanceUi.setCaRemarks(remarks);
            }
        }
    };

    public final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set; the constructor replaces this with the initial-pass bit.
     */
    public long dirtyFlags = -1L;

    public CustomAttendanceCreateBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view));
    }

    // The views are looked up once and shared by both constructors.
    private CustomAttendanceCreateBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 1 is the remarks input, slot 2 the check-in button and slot 3 the check-out button;
        // the 1 reserves one observed field, for the model.
        super(bindingComponent, view, 1, (MaterialButton) bindings[2], (MaterialButton) bindings[3], (EditText) bindings[1], (RecyclerView) bindings[6], (Spinner) bindings[4], (FloatingActionButton) bindings[7], (TextView) bindings[5]);
        checkInButton.setTag(null);
        checkOutButton.setTag(null);
        remarksInput.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit map: 0x1 model replaced, 0x2/0x4/0x8 model fields 11/28/13, 0x10 initial pass.
            // 0x10 is set only here, so the setTextWatcher call with remarksWatcher runs only on the first
            // pass.
            dirtyFlags = 16L;
        }
        requestRebind();

    }

    private static Object[] mapBindings(DataBindingComponent bindingComponent, View view) {
        // 8 slots: the root in slot 0 plus indices 1 to 7.
        return ViewDataBinding.mapBindings(bindingComponent, view, 8, null, viewIdMap);
    }


    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets bits for the next pass instead of being lost.
            j = dirtyFlags;
            dirtyFlags = 0L;
        }
        CustomAttendanceUi attendanceUi = this.attendanceUi;
        boolean checkInEnabled = false;
        boolean hasRemarks;
        String str;
        // 0x1d is model replaced, fields 28 and 13, or the initial pass, and it drives both
        // buttons; 0x13 is model replaced, field 11, or the initial pass, and it drives the
        // remarks text.
        if ((0x1fL & j) != 0L) {
            if ((j & 0x1dL) != 0L) {
                // With no model, isRemarksEmpty is not called and hasRemarks comes out true.
                hasRemarks = !(attendanceUi != null ? attendanceUi.isRemarksEmpty() : false);
                if (hasRemarks) {
                    // These internal bits record which branch ran; 0x40 and 0x100 make the
                    // check-in flag get read below.
                    j |= 0x40L | 0x100L;
                } else {
                    j |= 0x20L | 0x80L;
                }
            } else {
                hasRemarks = false;
            }
            str = (j & 0x13L) != 0L && attendanceUi != null ? attendanceUi.getCaRemarks() : null;
        } else {
            str = null;
            hasRemarks = false;
        }
        boolean checkIn;
        boolean checkOutEnabled;
        if ((j & 0x140L) != 0L) {
            if (attendanceUi != null) {
                checkIn = attendanceUi.isCheckIn();
            } else {
                checkIn = false;
            }
            if ((0x40L & j) != 0L) {
                // Check-out is offered only when the model is not checked in.
                checkOutEnabled = !checkIn;
            } else {
                checkOutEnabled = false;
            }
        } else {
            checkIn = false;
            checkOutEnabled = false;
        }
        // Example: remarks "late" with isCheckIn true enables check-in and disables check-out, and
        // with isCheckIn false the reverse; empty remarks disable both.
        if ((j & 0x1dL) != 0L) {
            if (!hasRemarks) {
                checkOutEnabled = false;
            }
            if (hasRemarks) {
                checkInEnabled = checkIn;
            }
        } else {
            // When neither button mask is dirty the buttons are left untouched, so this value is
            // not used.
            checkOutEnabled = false;
        }

        if ((j & 0x1dL) != 0L) {
            this.checkInButton.setEnabled(checkInEnabled);
            this.checkOutButton.setEnabled(checkOutEnabled);
        }

        if ((j & 0x13L) != 0L) {
            TextViewBindingAdapter.setText(this.remarksInput, str);
        }

        if ((j & 0x10L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.remarksInput, null, null, null, remarksWatcher);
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
            dirtyFlags = 16L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 34, the attendance model, is accepted; other ids return false.
        if (variableId == 34) {
            setAttendanceUi((CustomAttendanceUi) variable);
            return true;
        }
        return false;
    }



    @Override
    public boolean onFieldChange( int localFieldId, Object object, int fieldId) {
        // Only the attendance model (local field 0) is observed.
        if (localFieldId != 0) {
            return false;
        }
        // Field id 0 means the whole model changed; ids 11, 28 and 13 each set their own bit, and
        // any other id returns false without scheduling work.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
        } else if (fieldId == 11) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
        } else if (fieldId == 28) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
        } else if (fieldId == 13) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setAttendanceUi(CustomAttendanceUi attendanceUi) {
        // Moves observation of local field 0 to the new model, so its later property changes
        // arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, attendanceUi);
        this.attendanceUi = attendanceUi;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
}

/*
 * Pushes the dashboard's user, location and status flags into its views. Setters and onFieldChange
 * record what changed as bits in dirtyFlags and request a rebind. executeBindings copies and
 * clears those bits, then updates each view only when its mask matches. Bits 0x1 to 0x200 come
 * from the inputs, and bits 0x400 to 0x8000 are set during a pass to record branch choices. The
 * action button depends on three of the flags together, so changing any one of them recomputes it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

import np.net.dynamic.hrm.asianBiscuits.R;
import np.net.dynamic.hrm.data.local.kojo.LocationWrapper;
import np.net.dynamic.hrm.data.local.kojo.User;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class DashboardFragmentBindingImpl extends DashboardFragmentBinding      {

    /**
     * Slots 8 to 14 are looked up by id; slots 1 to 7 hold the views that the constructor clears
     * with setTag(null).
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.fa_date, 8);
        viewIdMap.put(R.id.imageView3, 9);
        viewIdMap.put(R.id.textView4, 10);
        viewIdMap.put(R.id.cardView, 11);
        viewIdMap.put(R.id.fa_show_attendance_log, 12);
        viewIdMap.put(R.id.progress_bar, 13);
        viewIdMap.put(R.id.custom_attendance, 14);
    }

    /**
     * Starts with every bit set until the constructor replaces it with the initial-pass bit 0x200.
     */
    public long dirtyFlags = -1L;
    public final ScrollView rootScrollView;

    public DashboardFragmentBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view));
    }

    // The views are looked up once and shared by both constructors.
    private DashboardFragmentBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 3 reserves observed fields 0 to 2; only location (1) and user (2) are registered by
        // the setters here.
        super(bindingComponent, view, 3, (CardView) bindings[11], (MaterialButton) bindings[14], (Button) bindings[5], (TextView) bindings[8], (TextView) bindings[4], (Button) bindings[12], (TextView) bindings[3], (TextView) bindings[2], (CircleImageView) bindings[9], (ProgressBar) bindings[13], (TextView) bindings[6], (TextView) bindings[1], (TextView) bindings[10], (Button) bindings[7]);
        actionButton.setTag(null);
        locationView.setTag(null);
        timeView.setTag(null);
        nameView.setTag(null);
        rootScrollView = (ScrollView) bindings[0];
        rootScrollView.setTag(null);
        statusView.setTag(null);
        greetingView.setTag(null);
        retryButton.setTag(null);
        setRootTag(view);
        synchronized (this) {
            dirtyFlags = 512L;
        }
        requestRebind();
    }

    private static Object[] mapBindings(DataBindingComponent bindingComponent, View view) {
        return ViewDataBinding.mapBindings(bindingComponent, view, 15, null, viewIdMap);
    }


    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = dirtyFlags;
            dirtyFlags = 0L;
        }
        Boolean bool = isCheckedIn;
        LocationWrapper locationWrapper = currentLocation;
        Boolean bool2 = isOnLeave;
        User user = currentUser;
        Boolean bool3 = isOffline;

        // 0x282 is location replaced, location field 19, or the initial pass.
        String locationAddress = (j & 0x282L) != 0L && locationWrapper != null ? locationWrapper.getLocationAddress() : null;

        boolean onLeave;
        int retryVisibility;
        // 0x238 is checked-in, on-leave, offline or the initial pass, and it drives the action
        // button; 0x210 is on-leave or the initial pass, and it drives the retry button.
        if ((j & 0x238L) != 0L) {
            onLeave = ViewDataBinding.safeUnbox(bool2);
            if ((j & 0x210L) != 0L) {
                j |= onLeave ? 0x2000L : 0x1000L;
            }
            if ((j & 0x238L) != 0L) {
                if (onLeave) {
                    j |= 0x8000L;
                } else {
                    j |= 0x4000L;
                }
            }
            if ((j & 0x210L) != 0L) {
                // 8 is View.GONE and 0 is View.VISIBLE, so the retry button is hidden while on
                // leave.
                retryVisibility = onLeave ? 8 : 0;
            } else {
                retryVisibility = 0;
            }
        } else {
            onLeave = false;
            retryVisibility = 0;
        }

        String time;
        String greeting;
        String name;
        // 0x304 is user replaced, user field 32, or the initial pass, and it drives the time; name
        // and greeting need 0x204, so a field 32 change refreshes only the time.
        if ((j & 0x304L) != 0L) {
            if ((j & 0x204L) != 0L && user != null) {
                greeting = user.getGreeting();
                name = user.getName();
            } else {
                greeting = null;
                name = null;
            }
            if (user != null) {
                time = user.getTime();
            } else {
                time = null;
            }
        } else {
            time = null;
            greeting = null;
            name = null;
        }

        boolean onLeaveAndOnline;
        if ((j & 0x8000L) != 0L) {
            // Bit 0x8000 is set only when on leave, so this reads the offline flag only then; null
            // offline counts as online.
            onLeaveAndOnline = !ViewDataBinding.safeUnbox(bool3);
        } else {
            onLeaveAndOnline = false;
        }
        if ((j & 0x238L) != 0L) {
            if (!onLeave) {
                onLeaveAndOnline = false;
            }
            if (onLeaveAndOnline) {
                j |= 0x800L;
            } else {
                j |= 0x400L;
            }
        } else {
            onLeaveAndOnline = false;
        }

        // Example: onLeave true, offline null and checkedIn true enable the button; onLeave false
        // or offline true disable it.
        boolean actionEnabled = (j & 0x800L) != 0L ? ViewDataBinding.safeUnbox(bool) : false;
        if ((j & 0x238L) == 0L || !onLeaveAndOnline) {
            actionEnabled = false;
        }

        if ((j & 0x238L) != 0L) {
            this.actionButton.setEnabled(actionEnabled);
        }

        if ((j & 0x282L) != 0L) {
            TextViewBindingAdapter.setText(locationView, locationAddress);
        }

        if ((j & 0x304L) != 0L) {
            TextViewBindingAdapter.setText(timeView, time);
        }

        if ((j & 0x204L) != 0L) {
            TextViewBindingAdapter.setText(nameView, name);
            TextViewBindingAdapter.setText(greetingView, greeting);
        }

        if ((j & 0x241L) != 0L) {
            // 0x241 is local field 0 replaced, its field 24, or the initial pass; the status text
            // is then always cleared to null.
            TextViewBindingAdapter.setText(statusView, null);
        }

        if ((j & 0x210L) != 0L) {
            retryButton.setVisibility(retryVisibility);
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
            dirtyFlags = 512L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids: 1 checked-in, 15 offline, 17 on-leave, 22 location, 35 user; any other id returns
        // false.
        if (variableId == 1) {
            setCheckedIn((Boolean) variable);
        } else if (variableId == 15) {
            setOffline((Boolean) variable);
        } else if (variableId == 17) {
            setOnLeave((Boolean) variable);
        } else if (variableId == 22) {
            setLocation((LocationWrapper) variable);
        } else if (variableId == 35) {
            setUser((User) variable);
        } else {
            return false;
        }
        return true;
    }


    @Override
    public boolean onFieldChange( int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            // progress bar status
            if (fieldId == 0) {
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
            } else if (fieldId == 24) {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
            } else {
                return false;
            }
            return true;
        }
        if (localFieldId == 1) {
            // current location
            if (fieldId == 0) {
                synchronized (this) {
                    // Replacing the whole observed location sets the same bit as setLocation.
                    dirtyFlags |= 2L;
                }
            } else if (fieldId == 19) {
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
            } else {
                return false;
            }
            return true;
        }
        if (localFieldId == 2) {
            // current user
            if (fieldId == 0) {
                synchronized (this) {
                    dirtyFlags |= 4L;
                }
            } else if (fieldId == 32) {
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setCheckedIn(Boolean checkedIn) {
        // Plain Boolean values are not observable, so the flag setters register nothing and only
        // mark their bit.
        isCheckedIn = checkedIn;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setOffline(Boolean isOffline) {
        this.isOffline = isOffline;
        synchronized (this) {
            dirtyFlags |= 32L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setOnLeave(Boolean isOnLeave) {
        this.isOnLeave = isOnLeave;
        synchronized (this) {
            dirtyFlags |= 16L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setLocation(LocationWrapper locationWrapper) {
        // Moves observation of local field 1 to the new location, so its later changes reach
        // onFieldChange.
        updateRegistration(1, locationWrapper);
        currentLocation = locationWrapper;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setUser(User user) {
        updateRegistration(2, user);
        currentUser = user;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }


}

/*
 * Declares the dashboard screen's view fields and its five bound values: location, user and the
 * checked-in, on-leave and offline flags. The binding logic lives in a subclass. The constructor
 * receives fourteen views and keeps ten as public fields; the card, profile image, progress bar
 * and the view passed as textView4 are accepted but not stored. Each abstract setter is the
 * subclass's entry point for one value: it stores the value in the matching field and schedules a
 * rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

import np.net.dynamic.hrm.data.local.kojo.LocationWrapper;
import np.net.dynamic.hrm.data.local.kojo.User;

public abstract class DashboardFragmentBinding extends ViewDataBinding {

    public final MaterialButton customAttendanceButton;

    public final Button actionButton;

    public final TextView dateView;

    public final TextView locationView;

    public final Button showLogButton;

    public final TextView timeView;

    public final TextView nameView;

    public final TextView statusView;

    public final Button retryButton;

    public final TextView greetingView;

    /**
     * Set by setLocation; the subclass observes it as local field 1 and shows its address.
     */
    public LocationWrapper currentLocation;

    /**
     * Set by setUser and observed as local field 2; it supplies the greeting, name and time texts.
     */
    public User currentUser;
    /**
     * Boxed, so each flag can be null; the subclass unboxes with safeUnbox, which treats null as
     * false.
     */
    public Boolean isCheckedIn;
    public Boolean isOnLeave;
    public Boolean isOffline;

    public DashboardFragmentBinding(
            Object obj,
            View view,
            int localFieldCount,
            CardView cardView,
            MaterialButton customAttendanceButton,
            Button mAtButton,
            TextView dateView,
            TextView locationView,
            Button logAttendanceButton,
            TextView timeView,
            TextView nameView,
            CircleImageView profileImageView,
            ProgressBar attendanceProgressBar,
            TextView statusView,
            TextView greetingView,
            TextView textView4,
            Button retryButton) {
        // localFieldCount sizes the base class's table of observed objects; the subclass passes 3.
        super(obj, view, localFieldCount);

        this.customAttendanceButton = customAttendanceButton;
        // The button passed as mAtButton is exposed as actionButton.
        this.actionButton = mAtButton;
        this.dateView = dateView;
        this.locationView = locationView;
        // The button passed as logAttendanceButton is exposed as showLogButton.
        this.showLogButton = logAttendanceButton;
        this.timeView = timeView;
        this.nameView = nameView;
        this.statusView = statusView;
        this.greetingView = greetingView;
        this.retryButton = retryButton;
    }


    public abstract void setCheckedIn(Boolean checkedIn);

    public abstract void setOffline(Boolean isOffline);

    public abstract void setOnLeave(Boolean isOnLeave);

    public abstract void setLocation(LocationWrapper locationWrapper);

    public abstract void setUser(User user);

}

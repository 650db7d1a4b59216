/*
 * Declares the profile-edit screen's binding. It keeps three of the thirteen views its constructor
 * receives (the submit button, a switch and a title text) and holds three bound values: a user, a
 * verified flag and an input string. A subclass implements the abstract setters for these values.
 * Nothing here reads or writes the views; only the root view and the observable-field count go to
 * ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import np.net.dynamic.hrm.data.local.kojo.User;

public abstract class ProfileEditBinding extends ViewDataBinding {

    public final Button submitButton;
    public final SwitchCompat enableSwitch;
    public final TextView titleView;

    public String inputText;
    public User user;
    public Boolean isVerified;

    public abstract void setUser(User user);

    public abstract void setVerified(Boolean isVerified);
    public abstract void setInputText(String inputText);


    public ProfileEditBinding(
            Object obj,
            View view,
            int localFieldCount,
            Button btnSubmit,
            CircleImageView profileImageView,
            Button changePhoto,
            TextInputLayout nameInputLayout,
            SwitchCompat menAvailable,
            TextInputLayout phoneInputLayout,
            AppCompatRadioButton maleSelected,
            RadioGroup radioGroup,
            AppCompatRadioButton secondGenderSelected,
            TextView genderTitle,
            TextView phoneTitle,
            View av0,
            View av1) {
        super(obj, view, localFieldCount);
        // The views passed as btnSubmit, menAvailable and genderTitle are exposed as submitButton,
        // enableSwitch and titleView; the other ten views are accepted but not stored.
        this.submitButton = btnSubmit;
        this.enableSwitch = menAvailable;
        this.titleView = genderTitle;
    }

}

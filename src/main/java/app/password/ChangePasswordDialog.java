/*
 * Shows a dialog where the user enters the current password and the new password twice. The change
 * button runs changePassword, which validates the three fields. For EMPLOYEE users it then sends
 * the old and new passwords through the view model's API endpoints with a ChangePasswordCallback.
 * changePasswordResult, observed from onActivityCreated, delivers responses to
 * onPasswordChangeResult. That method reports success to listener, or shows the server message as
 * a toast. listener and userType must be set by whoever creates the dialog.
 */
package app.password;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import timber.log.Timber;

import com.google.android.material.textfield.TextInputLayout;

import np.net.dynamic.hrm.asianBiscuits.R;
import np.net.dynamic.hrm.data.remote.params.ChangePasswordParam;
import np.net.dynamic.hrm.data.remote.response.CommonResponse;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

public class ChangePasswordDialog extends DialogFragment {
    /**
     * Must be set before a successful response arrives, because onPasswordChangeResult calls it
     * without a null check.
     */
    public ChangePasswordListener listener;
    /**
     * Only EMPLOYEE leads to a request; any other value, or null, only logs.
     */
    public UserType userType;
    public ChangePasswordViewModel viewModel;

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context the layout cannot be inflated, so the default dialog is returned
        // instead.
        if(getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        // A null parent is used because AlertDialog attaches the view itself through setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.change_password_fragment, null);
        TextInputLayout cpfPasswordCurrent = view.findViewById(R.id.cpfPasswordCurrent);
        TextInputLayout cpfPasswordOne = view.findViewById(R.id.cpfPasswordOne);
        TextInputLayout cpfPasswordTwo = view.findViewById(R.id.cpfPasswordTwo);
        Button cpfChangePassword = view.findViewById(R.id.cpfChangePassword);
        Button cpfCancel = view.findViewById(R.id.cpfCancel);
        // The click handler receives the three field layouts directly, so changePassword needs no
        // view lookups.
        cpfChangePassword.setOnClickListener((v) -> changePassword(cpfPasswordCurrent, cpfPasswordOne, cpfPasswordTwo, v));
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        // title and custom content view of the dialog
        builder.setTitle(R.string.change_password);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // Back press or an outside tap also dismisses the dialog, just like the cancel button.
        dialog.setCancelable(true);
        cpfCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public void changePassword(TextInputLayout cpfPasswordCurrent,
                                               TextInputLayout cpfPasswordOne,
                                               TextInputLayout cpfPasswordTwo,
                                               View v) {
        // Blank means empty after trimming, so a value of only spaces counts as blank. A missing
        // layout or EditText counts as not blank and passes this check.
        boolean currentPasswordBlank = (cpfPasswordCurrent != null && cpfPasswordCurrent.getEditText()!= null)?
                cpfPasswordCurrent.getEditText().getText().toString().trim().isEmpty():false;
        if(currentPasswordBlank) {
            cpfPasswordCurrent.setErrorEnabled(true);
            cpfPasswordCurrent.setError(getString(R.string.error_message));
            return;
        }
        cpfPasswordCurrent.setErrorEnabled(false);
        // True only when both new-password fields exist, are non-empty and match exactly. Unlike
        // the current password they are not trimmed, so "abc" and "abc " do not match.
        boolean areBothPasswordSame = ((cpfPasswordOne != null && cpfPasswordTwo != null))?
                (cpfPasswordOne.getEditText() != null && cpfPasswordTwo.getEditText() != null) ?
                        !cpfPasswordOne.getEditText().getText().toString().isEmpty()
                                && !cpfPasswordTwo.getEditText().getText().toString().isEmpty()
                                && cpfPasswordOne.getEditText().getText().toString()
                                .equals(cpfPasswordTwo.getEditText().getText().toString()) : false:false;
        if(!areBothPasswordSame) {
            cpfPasswordOne.setErrorEnabled(true);
            cpfPasswordOne.setError(getString(R.string.error_password_do_not_match));
            return;
        }
        cpfPasswordOne.setErrorEnabled(false);
        if(cpfPasswordOne.getEditText() != null) {
            EditText editText = cpfPasswordCurrent.getEditText();
            // When the current password's EditText is missing, a toast is shown instead of sending
            // a request.
            if(editText == null) {
                Toast.makeText(getActivity(), "Cannot change password an internal error occurred.", Toast.LENGTH_SHORT).show();
                Timber.d("this should not happen ... please change the validation message.");
                return;
            }
            String newPassword = cpfPasswordOne.getEditText().getText().toString();
            String oldPassword = editText.getText().toString();
            if(userType == UserType.EMPLOYEE) {
                // enqueue sends the request asynchronously, so this method returns before any
                // response and the dialog stays open meanwhile.
                viewModel.apiEndpoints()
                        .changePassword(ChangePasswordParam.Companion.get(oldPassword, newPassword))
                        .enqueue(new ChangePasswordCallback(viewModel));
            } else {
                Timber.d("UserType not specified, You forgot to instantiate this class" +
                        " with .newInstance(); do that now!");
            }
        }
    }

    public enum UserType {
        SALESMAN, ADMIN, EMPLOYEE
    }

    public final void onPasswordChangeResult(CommonResponse commonResponse) {
        // On success the listener gets the server message; on failure the dialog stays open and
        // shows that message as a short toast.
        if(commonResponse.isSuccess()) {
            listener.onSuccess(commonResponse.getResponseMSG());
            return;
        }
        Toast.makeText(getContext(), commonResponse.getResponseMSG(), Toast.LENGTH_SHORT).show();
    }

    public interface ChangePasswordListener {
        void onSuccess(String responseMsg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, so it lives as long as the dialog fragment.
        viewModel = new ViewModelProvider(this).get(ChangePasswordViewModel.class);
        // With the fragment as lifecycle owner, results are delivered only while the fragment is
        // at least started.
        viewModel.changePasswordResult.observe(this, this::onPasswordChangeResult);
    }
}

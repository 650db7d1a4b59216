package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import np.net.dynamic.hrm.asianBiscuits.R;

/**
 * Login form: user name, password, remember me, the login button and the message line.
 */
public class LoginFragmentBinding extends ViewDataBinding {

    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.login_user_name, 1);
        viewIdMap.put(R.id.login_password, 2);
        viewIdMap.put(R.id.login_remember_me, 3);
        viewIdMap.put(R.id.login_button, 4);
        viewIdMap.put(R.id.login_message, 5);
    }

    public final LinearLayout rootLayout;
    public final EditText userName;
    public final EditText password;
    public final CheckBox rememberMe;
    public final Button loginButton;
    public final TextView message;
    public long dirtyFlags = -1L;

    public LoginFragmentBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view));
    }

    private LoginFragmentBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        rootLayout = (LinearLayout) bindings[0];
        userName = (EditText) bindings[1];
        password = (EditText) bindings[2];
        rememberMe = (CheckBox) bindings[3];
        loginButton = (Button) bindings[4];
        message = (TextView) bindings[5];
        rootLayout.setTag(null);
        setRootTag(view);
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    private static Object[] mapBindings(DataBindingComponent bindingComponent, View view) {
        return ViewDataBinding.mapBindings(bindingComponent, view, 6, null, viewIdMap);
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
            return dirtyFlags != 0L;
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
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

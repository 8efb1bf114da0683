/*
 * Gives typed access to two text entry fields and four text views of its layout, each looked up
 * once by id. The public constructor has mapBindings resolve them into slots, and the private one
 * casts each slot into a field, stores the binding on the root and marks it dirty. No variables or
 * observables are bound, so later passes only clear the flag.
 */
package com.torvivik.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvivik.android.R;

/**
 * Binding for layout/login_activity. Views are looked up once; no variables are bound.
 */
public class LoginActivityBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slots follow the order of these calls, not the alphabetical order of the ids.
        // et_country_code is slot 1 and btn_google_login slot 6, so the array size is 7.
        viewsWithIds.put(R.id.et_country_code, 1);
        viewsWithIds.put(R.id.et_phone, 2);
        viewsWithIds.put(R.id.btn_phone_login, 3);
        viewsWithIds.put(R.id.btn_quick_register, 4);
        viewsWithIds.put(R.id.btn_facebook_login, 5);
        viewsWithIds.put(R.id.btn_google_login, 6);
    }
    @NonNull
    public final android.widget.EditText etCountryCode;
    @NonNull
    public final android.widget.EditText etPhone;
    @NonNull
    public final android.widget.TextView btnPhoneLogin;
    @NonNull
    public final android.widget.TextView btnQuickRegister;
    @NonNull
    public final android.widget.TextView btnFacebookLogin;
    @NonNull
    public final android.widget.TextView btnGoogleLogin;

    public LoginActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedViews, viewsWithIds));
    }
    private LoginActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slots 1 and 2 must be EditText views in the layout. The remaining four only need to be a
        // TextView or a subclass.
        this.etCountryCode = (android.widget.EditText) bindings[1];
        this.etPhone = (android.widget.EditText) bindings[2];
        this.btnPhoneLogin = (android.widget.TextView) bindings[3];
        this.btnQuickRegister = (android.widget.TextView) bindings[4];
        this.btnFacebookLogin = (android.widget.TextView) bindings[5];
        this.btnGoogleLogin = (android.widget.TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // This is called last, so every field is assigned before any rebind pass could read the
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * dirtyFlags starts at all ones, is set to 1 by the constructor's invalidateAll, and reaches 0
     * only here.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}

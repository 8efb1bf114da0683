/*
 * Looks up seventeen views of an inflated layout into final fields: buttons, switches paired with
 * check icons, five tab views and a tip area. It also registers itself as the root's binding.
 * mapBindings fills an 18-slot array from viewsWithIds, with slot 0 holding the root, and the
 * constructor casts slots 1 to 17 into the fields. No variables or observed fields exist, so
 * invalidation and executeBindings only set and clear a single dirty bit.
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
 * Binding for layout/rate_home_dialog. Views are looked up once; no variables are bound.
 */
public class FilterDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Values are the slot indices the constructor reads, so adding an id means a new slot, a
        // larger array size and a matching cast.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.close_btn, 1);
        viewsWithIds.put(R.id.confirm_btn, 2);
        viewsWithIds.put(R.id.portrait_check, 3);
        viewsWithIds.put(R.id.portrait_switch, 4);
        viewsWithIds.put(R.id.region_check, 5);
        // R.id.regin_switch fills slot 6, which is read into regionSwitch.
        viewsWithIds.put(R.id.regin_switch, 6);
        viewsWithIds.put(R.id.rich_check, 7);
        viewsWithIds.put(R.id.rich_switch, 8);
        viewsWithIds.put(R.id.tab_0, 9);
        viewsWithIds.put(R.id.tab_1, 10);
        viewsWithIds.put(R.id.tab_2, 11);
        viewsWithIds.put(R.id.tab_3, 12);
        viewsWithIds.put(R.id.tab_4, 13);
        viewsWithIds.put(R.id.talked_check, 14);
        // R.id.takeed_switch fills slot 15, which is read into talkedSwitch.
        viewsWithIds.put(R.id.takeed_switch, 15);
        viewsWithIds.put(R.id.tip_layout, 16);
        viewsWithIds.put(R.id.tip_text, 17);
    }
    @NonNull
    public final android.widget.TextView closeBtn;
    @NonNull
    public final android.widget.TextView confirmBtn;
    @NonNull
    public final android.widget.ImageView portraitCheck;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat portraitSwitch;
    @NonNull
    public final android.widget.ImageView regionCheck;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat regionSwitch;
    @NonNull
    public final android.widget.ImageView richCheck;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat richSwitch;
    @NonNull
    public final android.view.View tab0;
    @NonNull
    public final android.view.View tab1;
    @NonNull
    public final android.view.View tab2;
    @NonNull
    public final android.view.View tab3;
    @NonNull
    public final android.view.View tab4;
    @NonNull
    public final android.widget.ImageView talkedCheck;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat talkedSwitch;
    @NonNull
    public final android.widget.FrameLayout tipLayout;
    @NonNull
    public final android.widget.TextView tipText;

    public FilterDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the top slot, 17, plus one for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, includedViews, viewsWithIds));
    }
    private FilterDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields are registered, which matches onFieldChange returning false.
        super(bindingComponent, root, 0);
        this.closeBtn = (android.widget.TextView) bindings[1];
        this.confirmBtn = (android.widget.TextView) bindings[2];
        this.portraitCheck = (android.widget.ImageView) bindings[3];
        // Each switch must be a SwitchCompat in the layout and each check an ImageView, or the
        // cast throws ClassCastException.
        this.portraitSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[4];
        this.regionCheck = (android.widget.ImageView) bindings[5];
        this.regionSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[6];
        this.richCheck = (android.widget.ImageView) bindings[7];
        this.richSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[8];
        // The five tabs are typed as plain View, so any widget type under those ids is accepted.
        this.tab0 = (android.view.View) bindings[9];
        this.tab1 = (android.view.View) bindings[10];
        this.tab2 = (android.view.View) bindings[11];
        this.tab3 = (android.view.View) bindings[12];
        this.tab4 = (android.view.View) bindings[13];
        this.talkedCheck = (android.widget.ImageView) bindings[14];
        this.talkedSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[15];
        // tipLayout must be a FrameLayout and tipText a TextView.
        this.tipLayout = (android.widget.FrameLayout) bindings[16];
        this.tipText = (android.widget.TextView) bindings[17];
        ((View) bindings[0]).setTag(null);
        // Runs after the root's tag is cleared, so the root now holds this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, and requestRebind schedules executeBindings.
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
        // No variable id is recognised, so every call returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}

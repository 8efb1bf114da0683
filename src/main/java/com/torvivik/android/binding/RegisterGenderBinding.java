/*
 * Exposes eleven views of the register_gender_activity layout as public fields, looked up once
 * when the binding is built. The static table assigns each id a slot, and mapBindings fills those
 * slots from the inflated root. The private constructor casts each slot into its field, stores the
 * binding on the root and schedules a rebind. With no variables declared, the rebind only clears
 * the dirty flag. The public constructor taking an inflated root is the only entry point, because
 * no inflate helper is defined.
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
 * Binding for layout/register_gender_activity. Views are looked up once; no variables are bound.
 */
public class RegisterGenderBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // The root always takes slot 0, so ids use slots 1 through 11. That makes the array size
        // 12.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.btn_next, 1);
        viewsWithIds.put(R.id.iv_back, 2);
        viewsWithIds.put(R.id.iv_man_check, 3);
        viewsWithIds.put(R.id.iv_woman_check, 4);
        viewsWithIds.put(R.id.layout_gender_men, 5);
        viewsWithIds.put(R.id.layout_gender_woman, 6);
        viewsWithIds.put(R.id.ll_man, 7);
        viewsWithIds.put(R.id.ll_progress, 8);
        viewsWithIds.put(R.id.ll_woman, 9);
        viewsWithIds.put(R.id.view_progress_middle, 10);
        // The highest slot number here, 11, plus one for the root, has to equal the size passed to
        // mapBindings.
        viewsWithIds.put(R.id.view_progress_right, 11);
    }
    @NonNull
    public final android.widget.TextView btnNext;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivManCheck;
    @NonNull
    public final android.widget.ImageView ivWomanCheck;
    @NonNull
    public final android.view.View layoutGenderMen;
    @NonNull
    public final android.view.View layoutGenderWoman;
    @NonNull
    public final android.widget.LinearLayout llMan;
    @NonNull
    public final android.widget.LinearLayout llProgress;
    @NonNull
    public final android.widget.LinearLayout llWoman;
    @NonNull
    public final android.view.View viewProgressMiddle;
    @NonNull
    public final android.view.View viewProgressRight;

    public RegisterGenderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root plus the eleven listed ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includedViews, viewsWithIds));
    }
    private RegisterGenderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Every cast index matches the number given to that id in the static table. A mismatch
        // would give a field the wrong view, or throw when the types differ.
        this.btnNext = (android.widget.TextView) bindings[1];
        this.ivBack = (android.widget.ImageView) bindings[2];
        this.ivManCheck = (android.widget.ImageView) bindings[3];
        this.ivWomanCheck = (android.widget.ImageView) bindings[4];
        // The two layout_gender views and the two progress views are typed as plain View, so any
        // view type is accepted for them.
        this.layoutGenderMen = (android.view.View) bindings[5];
        this.layoutGenderWoman = (android.view.View) bindings[6];
        // ll_man, ll_progress and ll_woman must be LinearLayout in the layout, or these casts
        // throw.
        this.llMan = (android.widget.LinearLayout) bindings[7];
        this.llProgress = (android.widget.LinearLayout) bindings[8];
        this.llWoman = (android.widget.LinearLayout) bindings[9];
        this.viewProgressMiddle = (android.view.View) bindings[10];
        this.viewProgressRight = (android.view.View) bindings[11];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root after the fields have been filled.
        setRootTag(root);
        // Replaces the all-ones initial flag with 0x1 and schedules executeBindings.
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
            // True between construction or invalidateAll and the next binding pass.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, because the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The eleven views are only exposed, never updated, so the pass just zeroes the flag.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}

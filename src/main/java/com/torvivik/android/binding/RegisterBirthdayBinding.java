/*
 * Exposes seven views of the register_birthday_activiy layout as public fields, looked up once
 * when the binding is constructed. There is no inflate helper, so the public constructor with an
 * already inflated root is the entry point. The static id table decides each view's slot, and the
 * private constructor casts the slots into fields. It then stores the binding on the root and
 * requests one rebind, which only clears the dirty flag.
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
 * Binding for layout/register_birthday_activiy. Views are looked up once; no variables are bound.
 */
public class RegisterBirthdayBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Ids get slots 1 through 7 after the root in slot 0, giving the 8 slots requested below.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.fl_picker, 1);
        viewsWithIds.put(R.id.ll_progress, 2);
        viewsWithIds.put(R.id.tv_age, 3);
        viewsWithIds.put(R.id.tv_back, 4);
        viewsWithIds.put(R.id.tv_next, 5);
        viewsWithIds.put(R.id.v_progress, 6);
        viewsWithIds.put(R.id.v_progress_rest, 7);
    }
    @NonNull
    public final android.widget.FrameLayout flPicker;
    @NonNull
    public final android.widget.LinearLayout llProgress;
    @NonNull
    public final android.widget.TextView tvAge;
    @NonNull
    public final android.widget.ImageView tvBack;
    @NonNull
    public final android.widget.TextView tvNext;
    @NonNull
    public final androidx.viewpager.widget.ViewPager vProgress;
    @NonNull
    public final androidx.viewpager.widget.ViewPager vProgressRest;

    public RegisterBirthdayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus seven listed ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedViews, viewsWithIds));
    }
    private RegisterBirthdayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Field types come only from these casts: tv_back must be an ImageView, and both
        // v_progress ids must be ViewPager instances. Otherwise construction fails with
        // ClassCastException.
        this.flPicker = (android.widget.FrameLayout) bindings[1];
        this.llProgress = (android.widget.LinearLayout) bindings[2];
        this.tvAge = (android.widget.TextView) bindings[3];
        this.tvBack = (android.widget.ImageView) bindings[4];
        this.tvNext = (android.widget.TextView) bindings[5];
        this.vProgress = (androidx.viewpager.widget.ViewPager) bindings[6];
        this.vProgressRest = (androidx.viewpager.widget.ViewPager) bindings[7];
        ((View) bindings[0]).setTag(null);
        // Runs after the fields are assigned, storing this binding on the root view.
        setRootTag(root);
        // Sets the dirty flag to 0x1, replacing the all-ones initial value, and schedules
        // executeBindings.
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
            // Reports true only while the flag set by construction or invalidateAll has not yet
            // been cleared.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused, since nothing is declared for binding.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Unreachable in practice, because zero observable fields were passed to the base class.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag completes the pass; none of the seven views is written here.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}

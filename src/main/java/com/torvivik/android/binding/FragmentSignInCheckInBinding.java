/*
 * Holds direct references to five views of the sign-in check-in layout, found in one walk of the
 * view tree. The public constructor has the base class map the root into slot 0 and each id from
 * the static table into its listed slot, and the private constructor casts those slots into final
 * fields. With no variables, the dirty flag only records whether the pending rebind has run.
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
 * Binding for layout/fragment_sign_in_check_in. Views are looked up once; no variables are bound.
 */
public class FragmentSignInCheckInBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots start at 1 because slot 0 belongs to the root. Each number must equal the index
        // read in the private constructor, e.g. R.id.switch_remind goes to slot 3 and bindings[3]
        // becomes switchRemind.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.loading_layout, 1);
        viewsWithIds.put(R.id.recycler_view, 2);
        viewsWithIds.put(R.id.switch_remind, 3);
        viewsWithIds.put(R.id.tv_check_in, 4);
        viewsWithIds.put(R.id.tv_recommend, 5);
    }
    @NonNull
    public final com.torvivik.android.base.recyclerview.view.MultiStateView loadingLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchRemind;
    @NonNull
    public final android.widget.TextView tvCheckIn;
    @NonNull
    public final android.widget.TextView tvRecommend;

    public FragmentSignInCheckInBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 6 is the root slot plus the five mapped ids, covering indices 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedViews, viewsWithIds));
    }
    private FragmentSignInCheckInBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast needs the view with that id to be of the declared type, else construction
        // throws ClassCastException.
        this.loadingLayout = (com.torvivik.android.base.recyclerview.view.MultiStateView) bindings[1];
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.switchRemind = (androidx.appcompat.widget.SwitchCompat) bindings[3];
        this.tvCheckIn = (android.widget.TextView) bindings[4];
        this.tvRecommend = (android.widget.TextView) bindings[5];
        ((View) bindings[0]).setTag(null);
        // Lets DataBindingUtil.getBinding on the root view return this binding.
        setRootTag(root);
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

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views take bound values, so clearing the flag is the whole rebind.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}

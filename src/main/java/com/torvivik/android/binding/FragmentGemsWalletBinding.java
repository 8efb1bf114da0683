/*
 * Looks up four views of its layout by id and holds them in final fields that the binding never
 * changes. mapBindings fills an array from the id table, and the private constructor casts slots 1
 * to 4 to their field types while slot 0, the root, only has its tag cleared. A dirty flag is set
 * during construction and cleared when the base class runs executeBindings.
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
 * Binding for layout/fragment_gems_wallet. Views are looked up once; no variables are bound.
 */
public class FragmentGemsWalletBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Numbering begins at 1 since slot 0 is the root; these numbers are the indexes cast in
        // the constructor.
        viewsWithIds.put(R.id.earn_gems_button, 1);
        viewsWithIds.put(R.id.gems_count_text, 2);
        viewsWithIds.put(R.id.tab_layout, 3);
        viewsWithIds.put(R.id.view_pager, 4);
    }
    @NonNull
    public final android.widget.TextView earnGemsButton;
    @NonNull
    public final android.widget.TextView gemsCountText;
    @NonNull
    public final com.ogaclejapan.smarttablayout.SmartTabLayout tabLayout;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    public FragmentGemsWalletBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five is four id entries plus the root, giving slots 0 through 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedViews, viewsWithIds));
    }
    private FragmentGemsWalletBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.earnGemsButton = (android.widget.TextView) bindings[1];
        this.gemsCountText = (android.widget.TextView) bindings[2];
        // The view under tab_layout must be a SmartTabLayout, or this cast throws
        // ClassCastException.
        this.tabLayout = (com.ogaclejapan.smarttablayout.SmartTabLayout) bindings[3];
        this.viewPager = (androidx.viewpager.widget.ViewPager) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so a rebind is pending right after
        // construction.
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
            // Any non-zero flag counts as pending; only executeBindings brings it back to 0.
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
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}

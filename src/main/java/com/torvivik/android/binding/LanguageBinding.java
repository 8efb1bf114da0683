/*
 * Exposes the six views with ids in the language screen layout, the search field, back and clear
 * images, language list, slide bar and title, as typed final fields. The private constructor takes
 * them from the array that mapBindings fills from the root and then marks the binding dirty.
 * Afterwards dirtyFlags, guarded by the instance lock, moves between 1 after invalidateAll and 0
 * after executeBindings, and hasPendingBindings reports which.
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
 * Binding for layout/activity_language. Views are looked up once; no variables are bound.
 */
public class LanguageBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Each id gets a fixed slot from 1 to 6; index 0 of the bindings array is the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.et_search, 1);
        viewsWithIds.put(R.id.iv_back, 2);
        viewsWithIds.put(R.id.iv_clear, 3);
        viewsWithIds.put(R.id.rv_language, 4);
        viewsWithIds.put(R.id.slide_bar, 5);
        viewsWithIds.put(R.id.tv_title, 6);
    }
    @NonNull
    public final android.widget.EditText etSearch;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivClear;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvLanguage;
    @NonNull
    public final com.torvivik.android.widget.SlideBar slideBar;
    @NonNull
    public final android.widget.TextView tvTitle;

    public LanguageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 7 is the root plus six mapped views, so adding an id means raising this count to
        // the new highest slot plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedViews, viewsWithIds));
    }
    private LanguageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.etSearch = (android.widget.EditText) bindings[1];
        this.ivBack = (android.widget.ImageView) bindings[2];
        this.ivClear = (android.widget.ImageView) bindings[3];
        this.rvLanguage = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        // The view with id slide_bar must be the app's SlideBar type or this cast throws
        // ClassCastException.
        this.slideBar = (com.torvivik.android.widget.SlideBar) bindings[5];
        this.tvTitle = (android.widget.TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // After construction this replaces the all-ones field value, leaving
                // hasPendingBindings true until the scheduled rebind.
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
        // No variables exist, so every call reports the id as not handled.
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

/*
 * Exposes seven views of an inflated screen as typed fields: text buttons, a RecyclerView, a
 * FrameLayout and an SVGA animation view. The public constructor collects them in one mapBindings
 * pass into an eight-slot array. The private constructor casts slot n into the field for the id
 * mapped to n. Nothing is bound to the views, so the dirty-flag methods only track whether the
 * scheduled rebind has run yet.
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
 * Binding for layout/activity_add_music. Views are looked up once; no variables are bound.
 */
public class ActivityAddMusicBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slot 0 is left for the root view, so the seven ids take slots 1 through 7 and the array
        // size is 8.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.back_button, 1);
        viewsWithIds.put(R.id.confirm_button, 2);
        viewsWithIds.put(R.id.recycler_view, 3);
        viewsWithIds.put(R.id.rescan_button, 4);
        viewsWithIds.put(R.id.scan_button, 5);
        viewsWithIds.put(R.id.scanning_layout, 6);
        viewsWithIds.put(R.id.svga_view, 7);
    }
    @NonNull
    public final android.widget.TextView backButton;
    @NonNull
    public final android.widget.TextView confirmButton;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView rescanButton;
    @NonNull
    public final android.widget.TextView scanButton;
    @NonNull
    public final android.widget.FrameLayout scanningLayout;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaView;

    public ActivityAddMusicBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedViews, viewsWithIds));
    }
    private ActivityAddMusicBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.backButton = (android.widget.TextView) bindings[1];
        this.confirmButton = (android.widget.TextView) bindings[2];
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[3];
        this.rescanButton = (android.widget.TextView) bindings[4];
        this.scanButton = (android.widget.TextView) bindings[5];
        this.scanningLayout = (android.widget.FrameLayout) bindings[6];
        // The view at svga_view must be an SVGAImageView from the svgaplayer library, or this cast
        // throws.
        this.svgaView = (com.opensource.svgaplayer.SVGAImageView) bindings[7];
        ((View) bindings[0]).setTag(null);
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

    /**
     * Nothing is written to the views here; the method only marks the pending rebind as done.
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

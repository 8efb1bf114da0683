/*
 * Binds activity_snap_verify by looking up its seven id-bearing views once; it binds no data.
 * These views are the countdown, hint and loading overlays, a GL surface, a progress bar, a record
 * button and a video view. The static table maps their ids to slots 1 to 7, and mapBindings
 * returns an eight-slot array that the constructor casts into final fields. After clearing the
 * root tag and registering on the root, the constructor invalidates. From then on, only the
 * synchronized dirty flag changes.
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
 * Binding for layout/activity_snap_verify. Views are looked up once; no variables are bound.
 */
public class SnapVerifyBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Ids map to slots 1 to 7 in the same order the constructor reads them, for example
        // R.id.video_view to slot 7.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.countdown_view, 1);
        viewsWithIds.put(R.id.gl_surface_view, 2);
        viewsWithIds.put(R.id.hint_view, 3);
        viewsWithIds.put(R.id.loading_view, 4);
        viewsWithIds.put(R.id.progress_bar, 5);
        viewsWithIds.put(R.id.record_button, 6);
        viewsWithIds.put(R.id.video_view, 7);
    }
    @NonNull
    public final android.widget.FrameLayout countdownView;
    /**
     * The GL view is a platform GLSurfaceView. This binding only exposes it; a renderer is not set
     * up here.
     */
    @NonNull
    public final android.opengl.GLSurfaceView glSurfaceView;
    @NonNull
    public final android.widget.FrameLayout hintView;
    @NonNull
    public final android.widget.FrameLayout loadingView;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.ImageView recordButton;
    @NonNull
    public final com.torvivik.android.video.VideoView videoView;

    public SnapVerifyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the seven id slots plus slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedViews, viewsWithIds));
    }
    private SnapVerifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast fixes the view's type. If loading_view is not a FrameLayout in the layout,
        // construction throws ClassCastException.
        this.countdownView = (android.widget.FrameLayout) bindings[1];
        this.glSurfaceView = (android.opengl.GLSurfaceView) bindings[2];
        this.hintView = (android.widget.FrameLayout) bindings[3];
        this.loadingView = (android.widget.FrameLayout) bindings[4];
        this.progressBar = (android.widget.ProgressBar) bindings[5];
        this.recordButton = (android.widget.ImageView) bindings[6];
        // The view at slot 7 must be the app's own com.torvivik.android.video.VideoView, not the
        // platform VideoView.
        this.videoView = (com.torvivik.android.video.VideoView) bindings[7];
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

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}

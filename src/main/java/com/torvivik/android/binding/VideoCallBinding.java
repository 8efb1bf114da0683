/*
 * Binds the video call screen: three plain views, and three included layouts that each have their
 * own binding. All six land in a seven-slot array, with the plain views in slots 1 to 3 and the
 * included bindings in slots 4 to 6. The constructor registers the included bindings as contained,
 * and this binding then forwards each step of its cycle to them. invalidateAll invalidates them,
 * hasPendingBindings asks them, and executeBindings runs their passes after clearing its own flag.
 * This binding has no variables of its own.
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
 * Binding for layout/video_call. Views are looked up once; no variables are bound.
 */
public class VideoCallBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // The capacity 7 matches the size of the bindings array built below.
        includedViews = new ViewDataBinding.IncludedLayouts(7);
        // The includes are direct children of slot 0, the root, and their bindings go into slots
        // 4, 5 and 6. Those slots follow the three plain view slots, 1 to 3.
        includedViews.setIncludes(0,
            new String[] {"include_video_connected", "include_video_calling", "include_video_passive_calling"},
            new int[] {4, 5, 6},
            new int[] {R.layout.include_video_connected, R.layout.include_video_calling, R.layout.include_video_passive_calling});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.loading_view, 1);
        viewsWithIds.put(R.id.local_view, 2);
        viewsWithIds.put(R.id.remote_surface, 3);
    }
    @NonNull
    public final android.widget.FrameLayout loadingView;
    @NonNull
    public final android.widget.FrameLayout localView;
    @NonNull
    public final android.widget.VideoView remoteSurface;
    @NonNull
    public final IncludeVideoConnectedBinding chatLayout;
    @NonNull
    public final IncludeVideoCallingBinding dialingLayout;
    @NonNull
    public final IncludeVideoPassiveCallingBinding incomingLayout;

    public VideoCallBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 7 covers the root in slot 0, three views and three included bindings.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedViews, viewsWithIds));
    }
    private VideoCallBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The first three casts require the matching view types; a mismatch throws
        // ClassCastException.
        this.loadingView = (android.widget.FrameLayout) bindings[1];
        this.localView = (android.widget.FrameLayout) bindings[2];
        this.remoteSurface = (android.widget.VideoView) bindings[3];
        // These slots hold binding objects for the included layouts rather than views.
        this.chatLayout = (IncludeVideoConnectedBinding) bindings[4];
        this.dialingLayout = (IncludeVideoCallingBinding) bindings[5];
        this.incomingLayout = (IncludeVideoPassiveCallingBinding) bindings[6];
        // Registers each included binding as part of this one, so it follows this binding's
        // lifecycle instead of running on its own.
        setContainedBinding(this.chatLayout);
        setContainedBinding(this.dialingLayout);
        setContainedBinding(this.incomingLayout);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Must come after the included bindings are assigned, because invalidateAll calls each of
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // Each included layout is marked dirty too, so a full invalidate refreshes the whole
        // screen.
        chatLayout.invalidateAll();
        dialingLayout.invalidateAll();
        incomingLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding counts as pending for the whole screen, even when
        // this binding's own flag is clear.
        if (chatLayout.hasPendingBindings()) {
            return true;
        }
        if (dialingLayout.hasPendingBindings()) {
            return true;
        }
        if (incomingLayout.hasPendingBindings()) {
            return true;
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
            // The flag is cleared before the included passes run, so the calls that follow do not
            // find it still set.
            dirtyFlags = 0x0;
        }
        // Runs each included binding's pending pass within this one, in the order chat, dialing,
        // incoming.
        executeBindingsOn(chatLayout);
        executeBindingsOn(dialingLayout);
        executeBindingsOn(incomingLayout);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}

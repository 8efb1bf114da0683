/*
 * Binds a layout with eleven id-tagged views and one included sub-layout, exposes them as final
 * fields, and ties the included binding's lifecycle to its own. mapBindings uses both static
 * tables to fill a 13-slot array, placing the included layout's binding in slot 12. The
 * constructor casts every slot, makes the included binding a child, then invalidates. From then
 * on, invalidateAll, hasPendingBindings and executeBindings each act on this binding's flag and
 * then pass through to activeUserLayout.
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
 * Binding for layout/fragment_message, layout/message_fragment. Views are looked up once; no variables are bound.
 */
public class FragmentMessageBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // 13 matches the bindings array size passed to mapBindings.
        includedViews = new ViewDataBinding.IncludedLayouts(13);
        // The include sits directly under the root (index 0), is tagged include_im_recommend in
        // the layout, lands in slot 12 and is inflated from R.layout.include_im_recommend.
        includedViews.setIncludes(0,
            new String[] {"include_im_recommend"},
            new int[] {12},
            new int[] {R.layout.include_im_recommend});
        viewsWithIds = new SparseIntArray();
        // Plain ids take slots 1 to 11; slot 12 is kept for the include.
        viewsWithIds.put(R.id.content_layout, 1);
        viewsWithIds.put(R.id.conversation_list_view, 2);
        viewsWithIds.put(R.id.count_text, 3);
        viewsWithIds.put(R.id.fast_match_button, 4);
        viewsWithIds.put(R.id.fast_match_wave, 5);
        viewsWithIds.put(R.id.header_layout, 6);
        viewsWithIds.put(R.id.notify_bar, 7);
        viewsWithIds.put(R.id.notify_close_button, 8);
        viewsWithIds.put(R.id.quick_call_button, 9);
        viewsWithIds.put(R.id.rank_entry, 10);
        viewsWithIds.put(R.id.scroll_view, 11);
    }
    @NonNull
    public final android.widget.FrameLayout contentLayout;
    @NonNull
    public final com.cloud.im.ui.widget.conversion.IMConversationList conversationListView;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.TextView fastMatchButton;
    @NonNull
    public final android.view.View fastMatchWave;
    @NonNull
    public final android.widget.FrameLayout headerLayout;
    @NonNull
    public final android.widget.FrameLayout notifyBar;
    @NonNull
    public final android.widget.TextView notifyCloseButton;
    @NonNull
    public final android.widget.TextView quickCallButton;
    @NonNull
    public final android.widget.FrameLayout rankEntry;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final IncludeImRecommendBinding activeUserLayout;

    public FragmentMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedViews, viewsWithIds));
    }
    private FragmentMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.contentLayout = (android.widget.FrameLayout) bindings[1];
        this.conversationListView = (com.cloud.im.ui.widget.conversion.IMConversationList) bindings[2];
        this.countText = (android.widget.TextView) bindings[3];
        this.fastMatchButton = (android.widget.TextView) bindings[4];
        this.fastMatchWave = (android.view.View) bindings[5];
        this.headerLayout = (android.widget.FrameLayout) bindings[6];
        this.notifyBar = (android.widget.FrameLayout) bindings[7];
        this.notifyCloseButton = (android.widget.TextView) bindings[8];
        this.quickCallButton = (android.widget.TextView) bindings[9];
        this.rankEntry = (android.widget.FrameLayout) bindings[10];
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[11];
        // Slot 12 holds a binding object, not a View, because mapBindings built it for the
        // include.
        this.activeUserLayout = (IncludeImRecommendBinding) bindings[12];
        // Makes this binding the child's container, so the child's rebinds are driven through this
        // object.
        setContainedBinding(this.activeUserLayout);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Must stay after activeUserLayout is assigned, because invalidateAll dereferences it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // Invalidates the included layout too, so one call marks both dirty.
        activeUserLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own flag can be clear while the child is still dirty, for example after
        // the child was invalidated on its own.
        if (activeUserLayout.hasPendingBindings()) {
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
            dirtyFlags = 0x0;
        }
        // Runs the child's bindings in the same pass, after this binding's flag is cleared.
        executeBindingsOn(activeUserLayout);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}

/*
 * Caches the eleven views of a countdown dialog: buttons, title and content texts, a group of day,
 * hour, minute and second texts, and the frame around them. mapBindings walks the root once and
 * fills a twelve-slot array with the root at 0. The private constructor casts slots 1 to 11 to
 * their field types. Nothing is bound from data, so callers set text and visibility on the fields
 * themselves, and the invalidateAll then executeBindings cycle only tracks whether a rebind is
 * pending.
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
 * Binding for layout/dialog_countdown_massage. Views are looked up once; no variables are bound.
 */
public class CountdownMessageBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots follow the alphabetical order of the id names, from cancel_button at 1 to
        // title_text at 11; the count passed to mapBindings must be the highest slot plus one.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.cancel_button, 1);
        viewsWithIds.put(R.id.close_button, 2);
        viewsWithIds.put(R.id.content_text, 3);
        viewsWithIds.put(R.id.countdown_layout, 4);
        viewsWithIds.put(R.id.day_text, 5);
        viewsWithIds.put(R.id.finished_day_text, 6);
        viewsWithIds.put(R.id.hour_text, 7);
        viewsWithIds.put(R.id.minute_text, 8);
        viewsWithIds.put(R.id.ok_button, 9);
        viewsWithIds.put(R.id.second_text, 10);
        viewsWithIds.put(R.id.title_text, 11);
    }
    @NonNull
    public final android.widget.TextView cancelButton;
    @NonNull
    public final android.widget.TextView closeButton;
    @NonNull
    public final android.widget.TextView contentText;
    @NonNull
    public final android.widget.FrameLayout countdownLayout;
    @NonNull
    public final android.widget.TextView dayText;
    @NonNull
    public final android.widget.TextView finishedDayText;
    @NonNull
    public final android.widget.TextView hourText;
    @NonNull
    public final android.widget.TextView minuteText;
    @NonNull
    public final android.widget.TextView okButton;
    @NonNull
    public final android.widget.TextView secondText;
    @NonNull
    public final android.widget.TextView titleText;

    public CountdownMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: eleven ids plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includedViews, viewsWithIds));
    }
    private CountdownMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.cancelButton = (android.widget.TextView) bindings[1];
        this.closeButton = (android.widget.TextView) bindings[2];
        this.contentText = (android.widget.TextView) bindings[3];
        // countdownLayout is the only FrameLayout here; a different container type for that id in
        // the layout makes this cast fail.
        this.countdownLayout = (android.widget.FrameLayout) bindings[4];
        this.dayText = (android.widget.TextView) bindings[5];
        this.finishedDayText = (android.widget.TextView) bindings[6];
        this.hourText = (android.widget.TextView) bindings[7];
        this.minuteText = (android.widget.TextView) bindings[8];
        this.okButton = (android.widget.TextView) bindings[9];
        this.secondText = (android.widget.TextView) bindings[10];
        this.titleText = (android.widget.TextView) bindings[11];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every access to dirtyFlags holds the instance lock, so a flag set here is not
                // lost to a concurrent clear in executeBindings.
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
        // No fields are observed, so nothing ever triggers a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the pending flag is reset; no view is touched.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}

/*
 * Holds typed references to the views of one inflated layout, so callers reach them as fields
 * instead of repeated lookups. The static id table gives each view a slot.
 * ViewDataBinding.mapBindings fills an array of those slots from the root view once, and the
 * private constructor casts each slot into its final field. No variables or observable fields are
 * bound, so the dirty-flag cycle of invalidateAll, requestRebind and executeBindings only sets and
 * clears one bit and writes to no view.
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
 * Binding for layout/activity_feedback, layout/feedback_activity. Views are looked up once; no variables are bound.
 */
public class ActivityFeedbackBinding extends ViewDataBinding {

    /**
     * Null because the layout pulls in no included layouts that need bindings of their own.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    /**
     * Maps each view resource id to its index in the array that mapBindings returns; index 0 is
     * reserved for the root view, so the ids start at 1.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Filled once when the class loads and only read afterwards, by every constructor call.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_submit, 1);
        viewsWithIds.put(R.id.et_content, 2);
        viewsWithIds.put(R.id.et_email, 3);
        viewsWithIds.put(R.id.iv_arrow, 4);
        viewsWithIds.put(R.id.id_back, 5);
        viewsWithIds.put(R.id.iv_image1, 6);
        viewsWithIds.put(R.id.iv_image2, 7);
        viewsWithIds.put(R.id.iv_image3, 8);
        viewsWithIds.put(R.id.iv_status1, 9);
        viewsWithIds.put(R.id.iv_status2, 10);
        viewsWithIds.put(R.id.iv_status3, 11);
        viewsWithIds.put(R.id.addImg1, 12);
        viewsWithIds.put(R.id.addImg2, 13);
        viewsWithIds.put(R.id.addImg3, 14);
        viewsWithIds.put(R.id.layout_problem_type, 15);
        viewsWithIds.put(R.id.pb_upload1, 16);
        viewsWithIds.put(R.id.pb_upload2, 17);
        viewsWithIds.put(R.id.pb_upload3, 18);
        viewsWithIds.put(R.id.tv_count, 19);
        viewsWithIds.put(R.id.tv_email_tip, 20);
        viewsWithIds.put(R.id.tv_problem_type, 21);
    }
    /**
     * Each public field is assigned once in the private constructor from the slot its id maps to;
     * for example iv_submit maps to slot 1, and slot 1 is cast into this field.
     */
    @NonNull
    public final android.widget.TextView btnSubmit;
    @NonNull
    public final android.widget.EditText etContent;
    @NonNull
    public final android.widget.EditText etEmail;
    @NonNull
    public final android.widget.ImageView ivArrow;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivImage1;
    @NonNull
    public final android.widget.ImageView ivImage2;
    @NonNull
    public final android.widget.ImageView ivImage3;
    @NonNull
    public final android.widget.ImageView ivStatus1;
    @NonNull
    public final android.widget.ImageView ivStatus2;
    @NonNull
    public final android.widget.ImageView ivStatus3;
    @NonNull
    public final android.widget.ImageView layoutAddImage1;
    @NonNull
    public final android.widget.ImageView layoutAddImage2;
    @NonNull
    public final android.widget.ImageView layoutAddImage3;
    @NonNull
    public final android.view.View layoutProblemType;
    @NonNull
    public final android.widget.ProgressBar pbUpload1;
    @NonNull
    public final android.widget.ProgressBar pbUpload2;
    @NonNull
    public final android.widget.ProgressBar pbUpload3;
    @NonNull
    public final android.widget.TextView tvCount;
    @NonNull
    public final android.widget.TextView tvEmailTip;
    @NonNull
    public final android.widget.TextView tvProblemType;

    /**
     * Public entry point: walks the view tree under root once and hands the resulting slot array
     * to the private constructor.
     */
    public ActivityFeedbackBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 22 slots are the 21 mapped ids plus slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, includedViews, viewsWithIds));
    }
    /**
     * Takes the finished slot array so that every field can be final and assigned exactly once.
     */
    private ActivityFeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class that there are no observable fields to watch.
        super(bindingComponent, root, 0);
        // Each cast throws ClassCastException if the view carrying that id in the layout is of
        // another type.
        this.btnSubmit = (android.widget.TextView) bindings[1];
        this.etContent = (android.widget.EditText) bindings[2];
        this.etEmail = (android.widget.EditText) bindings[3];
        this.ivArrow = (android.widget.ImageView) bindings[4];
        this.ivBack = (android.widget.ImageView) bindings[5];
        this.ivImage1 = (android.widget.ImageView) bindings[6];
        this.ivImage2 = (android.widget.ImageView) bindings[7];
        this.ivImage3 = (android.widget.ImageView) bindings[8];
        this.ivStatus1 = (android.widget.ImageView) bindings[9];
        this.ivStatus2 = (android.widget.ImageView) bindings[10];
        this.ivStatus3 = (android.widget.ImageView) bindings[11];
        this.layoutAddImage1 = (android.widget.ImageView) bindings[12];
        this.layoutAddImage2 = (android.widget.ImageView) bindings[13];
        this.layoutAddImage3 = (android.widget.ImageView) bindings[14];
        this.layoutProblemType = (android.view.View) bindings[15];
        this.pbUpload1 = (android.widget.ProgressBar) bindings[16];
        this.pbUpload2 = (android.widget.ProgressBar) bindings[17];
        this.pbUpload3 = (android.widget.ProgressBar) bindings[18];
        this.tvCount = (android.widget.TextView) bindings[19];
        this.tvEmailTip = (android.widget.TextView) bindings[20];
        this.tvProblemType = (android.widget.TextView) bindings[21];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Called last so every field is assigned before the first pass is scheduled; it replaces
        // the all-ones initial value of dirtyFlags with 1.
        invalidateAll();
    }

    /**
     * Sets the single dirty bit under the instance lock and then asks the base class to schedule
     * executeBindings; the lock is released before requestRebind runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads dirtyFlags under the same lock as the writers; it stays true from construction or
     * invalidateAll until executeBindings clears the bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for every id because the layout declares no variables to accept.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /**
     * No observable fields are registered, so a change report never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the dirty bits under the lock; there are no binding expressions, so no view is
     * written.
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

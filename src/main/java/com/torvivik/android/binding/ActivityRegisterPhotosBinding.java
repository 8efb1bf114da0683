/*
 * Wraps an inflated activity_register_photos view tree and exposes its views as typed final
 * fields: nine-item rows of photo, status, register, progress and review views, plus navigation
 * and tip views. The public constructor has ViewDataBinding.mapBindings fill a 51-slot array from
 * the id table, with the root in slot 0. The private constructor casts each slot into its field,
 * clears the root tag, stores this binding on the root and marks itself dirty. No variables or
 * observable fields exist, so executeBindings only clears dirtyFlags.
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
 * Binding for layout/activity_register_photos. Views are looked up once; no variables are bound.
 */
public class ActivityRegisterPhotosBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slot numbers here are the indexes the private constructor reads, so the two must change
        // together; tv_next sits in slot 1.
        viewsWithIds.put(R.id.tv_next, 1);
        viewsWithIds.put(R.id.iv_back, 2);
        // Photos 0 to 8 take slots 3 to 11, so photo n is in slot n + 3; iv_photo4, for example,
        // is slot 7.
        viewsWithIds.put(R.id.iv_photo0, 3);
        viewsWithIds.put(R.id.iv_photo1, 4);
        viewsWithIds.put(R.id.iv_photo2, 5);
        viewsWithIds.put(R.id.iv_photo3, 6);
        viewsWithIds.put(R.id.iv_photo4, 7);
        viewsWithIds.put(R.id.iv_photo5, 8);
        viewsWithIds.put(R.id.iv_photo6, 9);
        viewsWithIds.put(R.id.iv_photo7, 10);
        viewsWithIds.put(R.id.iv_photo8, 11);
        // Status views follow in slots 12 to 20, at n + 12; iv_status8 is slot 20.
        viewsWithIds.put(R.id.iv_status0, 12);
        viewsWithIds.put(R.id.iv_status1, 13);
        viewsWithIds.put(R.id.iv_status2, 14);
        viewsWithIds.put(R.id.iv_status3, 15);
        viewsWithIds.put(R.id.iv_status4, 16);
        viewsWithIds.put(R.id.iv_status5, 17);
        viewsWithIds.put(R.id.iv_status6, 18);
        viewsWithIds.put(R.id.iv_status7, 19);
        viewsWithIds.put(R.id.iv_status8, 20);
        // The iv_register_ ids take slots 21 to 29 and are read into the layoutPhoto fields, not
        // into fields named after the ids.
        viewsWithIds.put(R.id.iv_register_0, 21);
        viewsWithIds.put(R.id.iv_register_1, 22);
        viewsWithIds.put(R.id.iv_register_2, 23);
        viewsWithIds.put(R.id.iv_register_3, 24);
        viewsWithIds.put(R.id.iv_register_4, 25);
        viewsWithIds.put(R.id.iv_register_5, 26);
        viewsWithIds.put(R.id.iv_register_6, 27);
        viewsWithIds.put(R.id.iv_register_7, 28);
        viewsWithIds.put(R.id.iv_register_8, 29);
        // Progress bars take slots 30 to 38, at n + 30.
        viewsWithIds.put(R.id.progress_bar0, 30);
        viewsWithIds.put(R.id.progress_bar1, 31);
        viewsWithIds.put(R.id.progress_bar2, 32);
        viewsWithIds.put(R.id.progress_bar3, 33);
        viewsWithIds.put(R.id.progress_bar4, 34);
        viewsWithIds.put(R.id.progress_bar5, 35);
        viewsWithIds.put(R.id.progress_bar6, 36);
        viewsWithIds.put(R.id.progress_bar7, 37);
        viewsWithIds.put(R.id.progress_bar8, 38);
        // Review texts take slots 40 to 48, at n + 40; tv_review3 is slot 43.
        viewsWithIds.put(R.id.tv_review0, 40);
        viewsWithIds.put(R.id.tv_review1, 41);
        viewsWithIds.put(R.id.tv_review2, 42);
        viewsWithIds.put(R.id.tv_review3, 43);
        viewsWithIds.put(R.id.tv_review4, 44);
        viewsWithIds.put(R.id.tv_review5, 45);
        viewsWithIds.put(R.id.tv_review6, 46);
        viewsWithIds.put(R.id.tv_review7, 47);
        viewsWithIds.put(R.id.tv_review8, 48);
        // Slot 49 is read into tvSkip and slot 50, the highest, into tvTips; the highest slot must
        // stay below the count passed to mapBindings.
        viewsWithIds.put(R.id.iv_skip, 49);
        viewsWithIds.put(R.id.tv_tips, 50);
    }
    @NonNull
    public final android.widget.TextView btnNext;
    @NonNull
    public final android.widget.ImageView ivBack;
    /**
     * Each ivPhotoN field holds the ImageView read from slot N + 3.
     */
    @NonNull
    public final android.widget.ImageView ivPhoto0;
    @NonNull
    public final android.widget.ImageView ivPhoto1;
    @NonNull
    public final android.widget.ImageView ivPhoto2;
    @NonNull
    public final android.widget.ImageView ivPhoto3;
    @NonNull
    public final android.widget.ImageView ivPhoto4;
    @NonNull
    public final android.widget.ImageView ivPhoto5;
    @NonNull
    public final android.widget.ImageView ivPhoto6;
    @NonNull
    public final android.widget.ImageView ivPhoto7;
    @NonNull
    public final android.widget.ImageView ivPhoto8;
    @NonNull
    public final android.widget.ImageView ivStatus0;
    @NonNull
    public final android.widget.ImageView ivStatus1;
    @NonNull
    public final android.widget.ImageView ivStatus2;
    @NonNull
    public final android.widget.ImageView ivStatus3;
    @NonNull
    public final android.widget.ImageView ivStatus4;
    @NonNull
    public final android.widget.ImageView ivStatus5;
    @NonNull
    public final android.widget.ImageView ivStatus6;
    @NonNull
    public final android.widget.ImageView ivStatus7;
    @NonNull
    public final android.widget.ImageView ivStatus8;
    /**
     * Each layoutPhotoN field holds the ImageView found under R.id.iv_register_N.
     */
    @NonNull
    public final android.widget.ImageView layoutPhoto0;
    @NonNull
    public final android.widget.ImageView layoutPhoto1;
    @NonNull
    public final android.widget.ImageView layoutPhoto2;
    @NonNull
    public final android.widget.ImageView layoutPhoto3;
    @NonNull
    public final android.widget.ImageView layoutPhoto4;
    @NonNull
    public final android.widget.ImageView layoutPhoto5;
    @NonNull
    public final android.widget.ImageView layoutPhoto6;
    @NonNull
    public final android.widget.ImageView layoutPhoto7;
    @NonNull
    public final android.widget.ImageView layoutPhoto8;
    /**
     * Each progressBarN field is the ProgressBar read from slot N + 30.
     */
    @NonNull
    public final android.widget.ProgressBar progressBar0;
    @NonNull
    public final android.widget.ProgressBar progressBar1;
    @NonNull
    public final android.widget.ProgressBar progressBar2;
    @NonNull
    public final android.widget.ProgressBar progressBar3;
    @NonNull
    public final android.widget.ProgressBar progressBar4;
    @NonNull
    public final android.widget.ProgressBar progressBar5;
    @NonNull
    public final android.widget.ProgressBar progressBar6;
    @NonNull
    public final android.widget.ProgressBar progressBar7;
    @NonNull
    public final android.widget.ProgressBar progressBar8;
    @NonNull
    public final android.widget.TextView tvNext;
    @NonNull
    public final android.widget.TextView tvReview0;
    @NonNull
    public final android.widget.TextView tvReview1;
    @NonNull
    public final android.widget.TextView tvReview2;
    @NonNull
    public final android.widget.TextView tvReview3;
    @NonNull
    public final android.widget.TextView tvReview4;
    @NonNull
    public final android.widget.TextView tvReview5;
    @NonNull
    public final android.widget.TextView tvReview6;
    @NonNull
    public final android.widget.TextView tvReview7;
    @NonNull
    public final android.widget.TextView tvReview8;
    /**
     * Holds the view mapped from R.id.iv_skip, cast to TextView.
     */
    @NonNull
    public final android.widget.TextView tvSkip;
    @NonNull
    public final android.widget.TextView tvTips;

    public ActivityRegisterPhotosBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 51 makes an array with indexes 0 to 50, covering the root and the highest slot
        // in the id table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 51, includedViews, viewsWithIds));
    }
    private ActivityRegisterPhotosBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, since nothing in this layout is observed.
        super(bindingComponent, root, 0);
        this.btnNext = (android.widget.TextView) bindings[1];
        this.ivBack = (android.widget.ImageView) bindings[2];
        // Trace for one row: the table put iv_photo0 in slot 3, mapBindings stored the found view
        // there, and this cast makes it ivPhoto0; a view of another type in that slot would throw
        // ClassCastException.
        this.ivPhoto0 = (android.widget.ImageView) bindings[3];
        this.ivPhoto1 = (android.widget.ImageView) bindings[4];
        this.ivPhoto2 = (android.widget.ImageView) bindings[5];
        this.ivPhoto3 = (android.widget.ImageView) bindings[6];
        this.ivPhoto4 = (android.widget.ImageView) bindings[7];
        this.ivPhoto5 = (android.widget.ImageView) bindings[8];
        this.ivPhoto6 = (android.widget.ImageView) bindings[9];
        this.ivPhoto7 = (android.widget.ImageView) bindings[10];
        this.ivPhoto8 = (android.widget.ImageView) bindings[11];
        this.ivStatus0 = (android.widget.ImageView) bindings[12];
        this.ivStatus1 = (android.widget.ImageView) bindings[13];
        this.ivStatus2 = (android.widget.ImageView) bindings[14];
        this.ivStatus3 = (android.widget.ImageView) bindings[15];
        this.ivStatus4 = (android.widget.ImageView) bindings[16];
        this.ivStatus5 = (android.widget.ImageView) bindings[17];
        this.ivStatus6 = (android.widget.ImageView) bindings[18];
        this.ivStatus7 = (android.widget.ImageView) bindings[19];
        this.ivStatus8 = (android.widget.ImageView) bindings[20];
        this.layoutPhoto0 = (android.widget.ImageView) bindings[21];
        this.layoutPhoto1 = (android.widget.ImageView) bindings[22];
        this.layoutPhoto2 = (android.widget.ImageView) bindings[23];
        this.layoutPhoto3 = (android.widget.ImageView) bindings[24];
        this.layoutPhoto4 = (android.widget.ImageView) bindings[25];
        this.layoutPhoto5 = (android.widget.ImageView) bindings[26];
        this.layoutPhoto6 = (android.widget.ImageView) bindings[27];
        this.layoutPhoto7 = (android.widget.ImageView) bindings[28];
        this.layoutPhoto8 = (android.widget.ImageView) bindings[29];
        this.progressBar0 = (android.widget.ProgressBar) bindings[30];
        this.progressBar1 = (android.widget.ProgressBar) bindings[31];
        this.progressBar2 = (android.widget.ProgressBar) bindings[32];
        this.progressBar3 = (android.widget.ProgressBar) bindings[33];
        this.progressBar4 = (android.widget.ProgressBar) bindings[34];
        this.progressBar5 = (android.widget.ProgressBar) bindings[35];
        this.progressBar6 = (android.widget.ProgressBar) bindings[36];
        this.progressBar7 = (android.widget.ProgressBar) bindings[37];
        this.progressBar8 = (android.widget.ProgressBar) bindings[38];
        // Reuses btnNext instead of reading a slot, so both fields stand for the same tv_next
        // view.
        this.tvNext = this.btnNext;
        this.tvReview0 = (android.widget.TextView) bindings[40];
        this.tvReview1 = (android.widget.TextView) bindings[41];
        this.tvReview2 = (android.widget.TextView) bindings[42];
        this.tvReview3 = (android.widget.TextView) bindings[43];
        this.tvReview4 = (android.widget.TextView) bindings[44];
        this.tvReview5 = (android.widget.TextView) bindings[45];
        this.tvReview6 = (android.widget.TextView) bindings[46];
        this.tvReview7 = (android.widget.TextView) bindings[47];
        this.tvReview8 = (android.widget.TextView) bindings[48];
        this.tvSkip = (android.widget.TextView) bindings[49];
        this.tvTips = (android.widget.TextView) bindings[50];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 1 and requests a rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value is enough for hasPendingBindings to report true.
                dirtyFlags = 0x1L;
        }
        // Runs after the lock is released, so the rebind request is not made while holding this.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads dirtyFlags under the same lock that invalidateAll and executeBindings use to write
        // it.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids exist for this layout, so every call returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change is never reported as needing a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, executing bindings only clears the flag, and
        // hasPendingBindings returns false until the next invalidateAll.
        synchronized(this) {
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}

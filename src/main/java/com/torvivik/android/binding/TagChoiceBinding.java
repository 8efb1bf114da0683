/*
 * Holds direct references to the views of the tag choice screen: a back and a save button, and
 * seven groups that each pair a count text with a list. The public constructor has the data
 * binding library walk the root's view tree once into a seventeen-slot array. Slot 0 is the root,
 * and the other slots follow viewsWithIds; the private constructor casts each slot into its field.
 * Group n uses slot 2n+2 for its count text and 2n+3 for its list, so group 3 takes slots 8 and 9.
 * No variables are bound, so invalidateAll and executeBindings only set and clear one dirty bit.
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
 * Binding for layout/tag_choice. Views are looked up once; no variables are bound.
 */
public class TagChoiceBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    /**
     * Id-to-slot table. Slot 0 is reserved for the root, back_button takes 1, and save_button
     * takes 16, after the fourteen group slots.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.back_button, 1);
        viewsWithIds.put(R.id.group0_count_text, 2);
        viewsWithIds.put(R.id.group0_list, 3);
        viewsWithIds.put(R.id.group1_count_text, 4);
        viewsWithIds.put(R.id.group1_list, 5);
        viewsWithIds.put(R.id.group2_count_text, 6);
        viewsWithIds.put(R.id.group2_list, 7);
        viewsWithIds.put(R.id.group3_count_text, 8);
        viewsWithIds.put(R.id.group3_list, 9);
        viewsWithIds.put(R.id.group4_count_text, 10);
        viewsWithIds.put(R.id.group4_list, 11);
        viewsWithIds.put(R.id.group5_count_text, 12);
        viewsWithIds.put(R.id.group5_list, 13);
        viewsWithIds.put(R.id.group6_count_text, 14);
        viewsWithIds.put(R.id.group6_list, 15);
        viewsWithIds.put(R.id.save_button, 16);
    }
    @NonNull
    public final android.widget.TextView backButton;
    @NonNull
    public final android.widget.TextView group0CountText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView group0List;
    @NonNull
    public final android.widget.TextView group1CountText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView group1List;
    @NonNull
    public final android.widget.TextView group2CountText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView group2List;
    @NonNull
    public final android.widget.TextView group3CountText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView group3List;
    @NonNull
    public final android.widget.TextView group4CountText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView group4List;
    @NonNull
    public final android.widget.TextView group5CountText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView group5List;
    @NonNull
    public final android.widget.TextView group6CountText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView group6List;
    @NonNull
    public final android.widget.TextView saveButton;

    public TagChoiceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 17 is the highest slot, 16, plus the root's slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includedViews, viewsWithIds));
    }
    private TagChoiceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast requires the view with that id to be of the declared type, TextView or
        // RecyclerView; a mismatch throws ClassCastException during construction.
        this.backButton = (android.widget.TextView) bindings[1];
        this.group0CountText = (android.widget.TextView) bindings[2];
        // List slots are always the odd numbers from 3 to 15, each right after its group's count
        // text.
        this.group0List = (androidx.recyclerview.widget.RecyclerView) bindings[3];
        this.group1CountText = (android.widget.TextView) bindings[4];
        this.group1List = (androidx.recyclerview.widget.RecyclerView) bindings[5];
        this.group2CountText = (android.widget.TextView) bindings[6];
        this.group2List = (androidx.recyclerview.widget.RecyclerView) bindings[7];
        this.group3CountText = (android.widget.TextView) bindings[8];
        this.group3List = (androidx.recyclerview.widget.RecyclerView) bindings[9];
        this.group4CountText = (android.widget.TextView) bindings[10];
        this.group4List = (androidx.recyclerview.widget.RecyclerView) bindings[11];
        this.group5CountText = (android.widget.TextView) bindings[12];
        this.group5List = (androidx.recyclerview.widget.RecyclerView) bindings[13];
        this.group6CountText = (android.widget.TextView) bindings[14];
        this.group6List = (androidx.recyclerview.widget.RecyclerView) bindings[15];
        this.saveButton = (android.widget.TextView) bindings[16];
        ((View) bindings[0]).setTag(null);
        // The root's layout tag was cleared on the line before; this stores the binding on the
        // root so it can be found from the view.
        setRootTag(root);
        // Runs after all sixteen fields are set, so the scheduled rebind finds a complete object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 alone marks pending work, since there are no variables to track.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until the next executeBindings. A new instance also reports
            // true, because the field starts with all bits set.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so changes are never handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag is all the binding pass does; the views are left as inflated.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}

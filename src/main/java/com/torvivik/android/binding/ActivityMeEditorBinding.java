/*
 * Holds typed references to fourteen views of one inflated layout, most of them FrameLayout and
 * TextView elements. The id table assigns each view a slot, and mapBindings fills the slots from
 * the root once. The private constructor then casts each slot into a final field in slot order. No
 * variables or observable fields exist, so the dirty-flag cycle only sets one bit in invalidateAll
 * and clears it in executeBindings, and no view is written.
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
 * Binding for layout/me_editor_activity. Views are looked up once; no variables are bound.
 */
public class ActivityMeEditorBinding extends ViewDataBinding {

    /**
     * Null because no included layouts with their own bindings appear in the layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    /**
     * Maps view ids to slots 1 to 14 of the array from mapBindings; slot 0 is kept for the root.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Filled once at class load and only read afterwards.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.me_edit_back, 1);
        viewsWithIds.put(R.id.me_editor_birthday_layout, 2);
        viewsWithIds.put(R.id.birthday_text, 3);
        viewsWithIds.put(R.id.description_text, 4);
        viewsWithIds.put(R.id.me_editor_email_layout, 5);
        viewsWithIds.put(R.id.email_text, 6);
        viewsWithIds.put(R.id.me_editor_upload_layout, 7);
        viewsWithIds.put(R.id.gender_text, 8);
        viewsWithIds.put(R.id.name_text, 9);
        viewsWithIds.put(R.id.me_editor_tags_layout, 10);
        viewsWithIds.put(R.id.tags_text, 11);
        viewsWithIds.put(R.id.wallet_divider, 12);
        viewsWithIds.put(R.id.me_editor_myWallet_layout, 13);
        viewsWithIds.put(R.id.me_editor_name_layout, 14);
    }
    @NonNull
    public final android.widget.TextView backButton;
    /**
     * The constructor's cast needs the element with id me_editor_birthday_layout to be a
     * FrameLayout; any other type throws ClassCastException.
     */
    @NonNull
    public final android.widget.FrameLayout birthdayLayout;
    @NonNull
    public final android.widget.TextView birthdayText;
    @NonNull
    public final android.widget.TextView descriptionText;
    @NonNull
    public final android.widget.FrameLayout emailLayout;
    @NonNull
    public final android.widget.TextView emailText;
    @NonNull
    public final android.widget.FrameLayout firstNameLayout;
    @NonNull
    public final android.widget.TextView genderText;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.FrameLayout tagsLayout;
    @NonNull
    public final android.widget.TextView tagsText;
    /**
     * Kept as a plain View, so only View methods are available without a further cast.
     */
    @NonNull
    public final android.view.View walletDivider;
    @NonNull
    public final android.widget.FrameLayout walletLayout;
    @NonNull
    public final android.widget.FrameLayout aboutLayout;

    public ActivityMeEditorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 slots are the 14 mapped ids plus slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includedViews, viewsWithIds));
    }
    private ActivityMeEditorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class there are no observable fields.
        super(bindingComponent, root, 0);
        // Each field takes the slot its id maps to; for example me_edit_back maps to 1, so slot 1
        // becomes backButton.
        this.backButton = (android.widget.TextView) bindings[1];
        this.birthdayLayout = (android.widget.FrameLayout) bindings[2];
        this.birthdayText = (android.widget.TextView) bindings[3];
        this.descriptionText = (android.widget.TextView) bindings[4];
        this.emailLayout = (android.widget.FrameLayout) bindings[5];
        this.emailText = (android.widget.TextView) bindings[6];
        this.firstNameLayout = (android.widget.FrameLayout) bindings[7];
        this.genderText = (android.widget.TextView) bindings[8];
        this.nameText = (android.widget.TextView) bindings[9];
        this.tagsLayout = (android.widget.FrameLayout) bindings[10];
        this.tagsText = (android.widget.TextView) bindings[11];
        this.walletDivider = (android.view.View) bindings[12];
        this.walletLayout = (android.widget.FrameLayout) bindings[13];
        this.aboutLayout = (android.widget.FrameLayout) bindings[14];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Called last, after every field and the root tag are set, to schedule the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones value that the field initializer gives with a single set
                // bit.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any dirty bit is set, read under the same lock as the writers.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Refuses every id with false because no variables are declared.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the dirty bits under the lock; there are no expressions, so no view
            // changes.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}

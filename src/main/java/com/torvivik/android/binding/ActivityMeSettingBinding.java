/*
 * Holds typed references to fourteen views of one inflated layout, mostly FrameLayout rows with a
 * few TextView and ImageView elements. A static table gives each view id a slot, and mapBindings
 * fills the slots from the root once. The private constructor casts each slot into its final
 * field. With no variables and no observable fields, invalidateAll sets one dirty bit and
 * executeBindings clears it without touching any view.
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
 * Binding for layout/setting_activity. Views are looked up once; no variables are bound.
 */
public class ActivityMeSettingBinding extends ViewDataBinding {

    /**
     * Null because the layout includes no other layouts with bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    /**
     * Maps each view id to a slot from 1 to 14; slot 0 of the mapBindings array holds the root.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Built once when the class loads; constructors only read it.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.setting_about_us, 1);
        viewsWithIds.put(R.id.me_edit_back, 2);
        viewsWithIds.put(R.id.setting_copy, 3);
        viewsWithIds.put(R.id.info_feed_back, 4);
        viewsWithIds.put(R.id.setting_language, 5);
        viewsWithIds.put(R.id.language_text, 6);
        viewsWithIds.put(R.id.setting_system_champion, 7);
        viewsWithIds.put(R.id.setting_message_switch, 8);
        viewsWithIds.put(R.id.setting_online_service, 9);
        viewsWithIds.put(R.id.setting_quick_reply, 10);
        viewsWithIds.put(R.id.setting_quit_account, 11);
        viewsWithIds.put(R.id.setting_service_and_terms, 12);
        viewsWithIds.put(R.id.user_id_text, 13);
        viewsWithIds.put(R.id.setting_system_vip, 14);
    }
    /**
     * Every field is assigned once from the slot its id maps to; for example setting_about_us maps
     * to 1, and slot 1 becomes this field.
     */
    @NonNull
    public final android.widget.FrameLayout aboutUsLayout;
    @NonNull
    public final android.widget.TextView backButton;
    @NonNull
    public final android.widget.FrameLayout copyIdLayout;
    @NonNull
    public final android.widget.FrameLayout feedbackLayout;
    @NonNull
    public final android.widget.FrameLayout languageLayout;
    @NonNull
    public final android.widget.TextView languageText;
    /**
     * The cast in the constructor needs the element mapped to slot 7 to be an ImageView; any other
     * type throws ClassCastException.
     */
    @NonNull
    public final android.widget.ImageView logoImage;
    @NonNull
    public final android.widget.FrameLayout messageSwitchLayout;
    @NonNull
    public final android.widget.FrameLayout onlineServiceLayout;
    @NonNull
    public final android.widget.FrameLayout quickReplyLayout;
    @NonNull
    public final android.widget.FrameLayout quitAccountLayout;
    @NonNull
    public final android.widget.FrameLayout termsLayout;
    @NonNull
    public final android.widget.TextView userIdText;
    @NonNull
    public final android.widget.TextView versionText;

    public ActivityMeSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 slots are the 14 mapped ids plus the root in slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includedViews, viewsWithIds));
    }
    private ActivityMeSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class that there are no observable fields to watch.
        super(bindingComponent, root, 0);
        this.aboutUsLayout = (android.widget.FrameLayout) bindings[1];
        this.backButton = (android.widget.TextView) bindings[2];
        this.copyIdLayout = (android.widget.FrameLayout) bindings[3];
        this.feedbackLayout = (android.widget.FrameLayout) bindings[4];
        this.languageLayout = (android.widget.FrameLayout) bindings[5];
        this.languageText = (android.widget.TextView) bindings[6];
        this.logoImage = (android.widget.ImageView) bindings[7];
        this.messageSwitchLayout = (android.widget.FrameLayout) bindings[8];
        this.onlineServiceLayout = (android.widget.FrameLayout) bindings[9];
        this.quickReplyLayout = (android.widget.FrameLayout) bindings[10];
        this.quitAccountLayout = (android.widget.FrameLayout) bindings[11];
        this.termsLayout = (android.widget.FrameLayout) bindings[12];
        this.userIdText = (android.widget.TextView) bindings[13];
        this.versionText = (android.widget.TextView) bindings[14];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs last so every field is assigned and the root tag is stored before the first pass is
        // scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit replaces the all-ones initial value; any nonzero value counts as
                // pending.
                dirtyFlags = 0x1L;
        }
        // Called after the lock is released so the scheduled pass does not run while the lock is
        // held.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the lock that invalidateAll and executeBindings also take.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a change report never leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the dirty bits; with no expressions there is nothing to write to the
            // views.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}

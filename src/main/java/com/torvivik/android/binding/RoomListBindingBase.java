/*
 * Holds the seven views of the recommended-users dialog as final fields, assigned in the exact
 * order of the constructor parameters. The class is abstract and maps nothing itself. A subclass
 * must find the views, pass them in this order and pass its own localFieldCount, which is
 * forwarded unchanged to ViewDataBinding. No variables are accepted and no field changes are
 * handled.
 */
package com.torvivik.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * Fields of the recommended-users dialog (layout/dialog_recommed_user_layout). RoomListBinding
 * finds the views and hands them in, in the order of its bindings array.
 */
public abstract class RoomListBindingBase extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SVGAImageView titleAnim;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View topView;
    @NonNull
    public final View bottomView;

    protected RoomListBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount,
            ConstraintLayout rootLayout, ImageView closeButton, RecyclerView recyclerView, SVGAImageView titleAnim,
            TextView titleText, View topView, View bottomView) {
        // localFieldCount is forwarded so the base class sizes its listener storage for the
        // subclass's observables.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
        this.recyclerView = recyclerView;
        this.titleAnim = titleAnim;
        this.titleText = titleText;
        this.topView = topView;
        this.bottomView = bottomView;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id gets false here, so a subclass must override this method if it
        // declares variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

package com.torvivik.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Fields of the splash banner card (layout/activity_splash_banner): the banner image and its
 * text. CardItemBinding finds the two views and hands them in.
 */
public abstract class CardItemBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView bannerImage;
    @NonNull
    public final TextView bannerText;

    protected CardItemBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount,
            ImageView bannerImage, TextView bannerText) {
        super(bindingComponent, root, localFieldCount);
        this.bannerImage = bannerImage;
        this.bannerText = bannerText;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

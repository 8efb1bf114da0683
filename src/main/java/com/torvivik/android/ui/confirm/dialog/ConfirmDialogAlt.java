/*
 * Works like the plain confirm dialog but inflates the alternate confirm layout. create() stores
 * the fragment manager as the host, setConfirmListener() supplies the confirm action, and show()
 * displays the dialog on that host and returns it for chaining. The close icon only dismisses the
 * dialog.
 */
package com.torvivik.android.ui.confirm.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.binding.DialogConfirmAltBinding;

public class ConfirmDialogAlt extends BaseBindingDialog<DialogConfirmAltBinding> {
    View.OnClickListener confirmListener;

    public static ConfirmDialogAlt create(FragmentManager fragmentManager){
        ConfirmDialogAlt dialog = new ConfirmDialogAlt();
        dialog.setHost(fragmentManager);
        return dialog;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is read only once, at view creation, so a listener set after show() never
        // reaches the button. Confirming does not dismiss the dialog unless the listener does so.
        binding.tvConfirm.setOnClickListener(confirmListener);
        binding.ivClose.setOnClickListener(v -> {
            dismiss();
        });
    }

    public ConfirmDialogAlt show(){
        showDialog(host);
        return this;
    }

    public void setConfirmListener(View.OnClickListener confirmListener){
        this.confirmListener = confirmListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm_alt;
    }
}

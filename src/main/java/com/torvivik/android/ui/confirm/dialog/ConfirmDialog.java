/*
 * Builds a confirmation dialog on its own layout. create() stores the fragment manager as the
 * host, setConfirmListener() supplies the confirm action, and show() displays the dialog on that
 * host and returns it for chaining. The close icon only dismisses the dialog.
 */
package com.torvivik.android.ui.confirm.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.binding.DialogConfirmBinding;

public class ConfirmDialog extends BaseBindingDialog<DialogConfirmBinding> {
    View.OnClickListener confirmListener;

    public static ConfirmDialog create(FragmentManager fragmentManager){
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setHost(fragmentManager);
        return dialog;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.ivClose.setOnClickListener(v -> {
            dismiss();
        });
        // The listener is read only once, when the view is created, so it has to be set before
        // show() builds the view. The confirm button does not dismiss the dialog by itself; the
        // listener must do that if needed.
        binding.tvConfirm.setOnClickListener(confirmListener);
    }

    public ConfirmDialog show(){
        showDialog(host);
        return this;
    }

    public void setConfirmListener(View.OnClickListener confirmListener){
        this.confirmListener = confirmListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }
}

/*
 * Shows the image from an image chat message in a full-window dialog with a price line and two
 * action buttons. newInstance puts the message and the diamond count into the arguments and
 * records the FragmentManager as host. onViewCreated reads them back, sizes the image view from
 * the stored width and height, and loads the bitmap through ImageLoader. The two buttons only
 * forward clicks to listeners set by the caller, and the close button dismisses; the back key and
 * outside touches do not.
 */
package com.torvivik.android.ui.message.giftdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ExtensionData;
import com.cloud.im.model.newmsg.ImageMessage;
import com.cloud.im.ui.image.ImageLoadCallback;
import com.cloud.im.ui.image.ImageLoader;
import com.cloud.im.utils.ScreenUtils;
import com.torvivik.android.R;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.MessageImageBinding;

public class MessageImageDialog extends BaseDialogFragment<MessageImageBinding> {
    private ChatMessage message;
    /**
     * Either listener may be null, and its button then does nothing. Both are read only at click
     * time, so they can be set before or after the dialog is shown.
     */
    private View.OnClickListener firstListener;
    private View.OnClickListener secondListener;
    /**
     * Number formatted into the price text; getInt yields 0 when the key is absent.
     */
    private int diamond;

    @Override
    public int getLayoutId() {
        return R.layout.layout_message_image;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AskDialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            message = (ChatMessage) arguments.getSerializable("message");
            diamond = arguments.getInt("diamond");
            setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // Returning true for the back key consumes it, so together with setCancelable(false)
            // only the close button or code holding the dialog can dismiss it.
            getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }

        ExtensionData extensionData = message.extensionData;
        if (extensionData instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) extensionData;
            int width = imageMessage.width;
            int heigh = imageMessage.heigh;
            if (width > 0 && heigh > 0) {
                // shorter side is 180dp, longer side keeps the aspect ratio up to 240dp
                int min = (int) ScreenUtils.dpToPx(180);
                int max = (int) ScreenUtils.dpToPx(240);

                ViewGroup.LayoutParams layoutParams = binding.ivImage.getLayoutParams();

                if (heigh >= width) {
                    layoutParams.width = min;
                    // Example: a 600x900 image on a screen where 180dp is 360px and 240dp is 480px
                    // gives width 360 and height 360*900/600 = 540, capped to 480. The 1.0f makes
                    // the division floating point, so the result is truncated only once, by the
                    // cast.
                    layoutParams.height = (int) (min * heigh * 1.0f / width);

                    layoutParams.height = Math.min(layoutParams.height, max);
                } else {
                    layoutParams.height = min;
                    // Landscape mirrors this: a 1200x800 image gives height 360 and width
                    // 360*1200/800 = 540, capped to 480.
                    layoutParams.width = (int) (min * width * 1.0f / heigh);
                    layoutParams.width = Math.min(layoutParams.width, max);
                }

            } else {
                // size unknown: let the image wrap its content
                ViewGroup.LayoutParams layoutParams = binding.ivImage.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // goLocal is true only for a sent message on an Android 10 device that
            // ScreenUtils.isSpecialDevice reports as special. It is passed to ImageLoader together
            // with both the local path and the file id.
            boolean goLocal = ScreenUtils.isSpecialDevice()
                    && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
                    && message.direction == ChatDirection.SEND;

            ImageLoader.getInstance().load(imageMessage.localPath, imageMessage.fileId, goLocal, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    // Only a loaded bitmap changes the view. Path, progress and failure callbacks
                    // do nothing, so on failure the view keeps whatever the layout shows.
                    binding.ivImage.setImageBitmap(bitmap);
                }

                @Override
                public void onPathResolved(String path) {
                }

                @Override
                public void onProgress(int progress, boolean isComplete) {

                }

                @Override
                public void onFailed() {
                }
            });
        }

        binding.tvPrice.setText(String.format(getString(R.string.text_privacy_pdry), diamond));
        binding.btnClose.setOnClickListener(v -> dismiss());
        binding.btnFirst.setOnClickListener(v -> {
            if (firstListener != null) firstListener.onClick(v);
        });
        binding.btnSecond.setOnClickListener(v -> {
            if (secondListener != null) secondListener.onClick(v);
        });
    }

    @Override
    public BaseDialogFragment showNow() {
        // showNow delegates to show, which passes the manager given to newInstance to showDialog.
        show();
        return this;
    }

    public static MessageImageDialog newInstance(FragmentManager manager, ChatMessage message, int diamond) {
        MessageImageDialog dialog = new MessageImageDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", message);
        bundle.putInt("diamond", diamond);
        dialog.setArguments(bundle);
        dialog.setHost(manager);
        return dialog;
    }

    public MessageImageDialog show() {
        showDialog(host);
        return this;
    }

    public void setFirstListener(View.OnClickListener firstListener) {
        this.firstListener = firstListener;
    }

    public void setSecondListener(View.OnClickListener secondListener) {
        this.secondListener = secondListener;
    }

    @Override
    public void adjustWindow(Dialog dialog1) {
        if (dialog1 != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Activity activity = getHostActivity();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            View decorView = window.getDecorView();
            // Zero decor padding with MATCH_PARENT width and height lets the layout span the whole
            // window area, and the uncoloured ColorDrawable replaces the themed dialog background.
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            configureWindow(window);
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }
}

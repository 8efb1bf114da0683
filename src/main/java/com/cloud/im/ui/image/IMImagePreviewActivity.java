/*
 * Full-screen viewer for a single picture message. It reuses the pager's item layout, with an
 * optional centred placeholder of a given size and a spinner stacked over the photo. start()
 * writes the message, size and direction as extras, and onCreate reads them back and loads the
 * picture through ImageLoader. Tapping the photo closes the activity.
 */
package com.cloud.im.ui.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.newmsg.ImageMessage;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.utils.ScreenUtils;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

public class IMImagePreviewActivity extends AppCompatActivity {
    private FrameLayout rootLayout;
    private ImageMessage image;
    private IMImagePagerActivity.ImageSize imageSize;
    private ImageView imageView;
    private ChatDirection direction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The same layout that the pager inflates for each page.
        setContentView(LayoutRes.im_image_pager_item);
        rootLayout = findViewById(IdRes.root_layout);

        // These keys must match those written in start(). When the message is missing, the screen
        // stays empty.
        image = (ImageMessage) getIntent().getSerializableExtra("image_url");
        imageSize = (IMImagePagerActivity.ImageSize) getIntent().getSerializableExtra("image_size");
        direction = (ChatDirection)getIntent().getSerializableExtra("direction");
        if (image != null) {
            ImageView iv_image = findViewById(IdRes.image);
            // The layout's image view must be a PhotoView for this cast.
            PhotoView photoView = (PhotoView) iv_image;

            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    IMImagePreviewActivity.this.finish();
                }
            });

            // The size view is added after the photo, so it sits above it in the FrameLayout.
            if (imageSize != null) {
                imageView = new ImageView(IMImagePreviewActivity.this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize.getWidth(), imageSize.getHeight());
                params.gravity = Gravity.CENTER;
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                rootLayout.addView(imageView);
            }

            ProgressBar progressBar = new ProgressBar(IMImagePreviewActivity.this);
            progressBar.setIndeterminateDrawable(getResources().getDrawable(DrawableRes.im_image_circle_progress));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(params);
            // Added last, so the spinner draws on top of both the photo and the placeholder.
            rootLayout.addView(progressBar);


            loadImage(image, iv_image, progressBar);
        }
    }

    private void loadImage(ImageMessage message, ImageView imageView, ProgressBar progressBar) {
        if (message != null) {
            // Decryption is requested only on a device that ScreenUtils.isSpecialDevice reports,
            // running API 29 (Q), and for pictures this user sent.
            boolean needDecrypt = ScreenUtils.isSpecialDevice() && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && direction == ChatDirection.SEND;
            ImageLoader.getInstance().load(message.localPath, message.fileId, needDecrypt, new ImageLoadCallback() {
                @Override
                public void onPathResolved(String localPath) {
                    // Stores the resolved path on the message and loads again, so the retry passes
                    // that local path to ImageLoader.
                    message.localPath = localPath;
                    loadImage(message, imageView, progressBar);
                }

                @Override
                public void onProgress(int progress, boolean completed) {

                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    // Only a successful load hides the spinner. Failure and progress leave the
                    // screen as it is.
                    progressBar.setVisibility(View.GONE);
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    public static void start(Context context, ImageMessage imageMessage, IMImagePagerActivity.ImageSize imageSize, ChatDirection direction) {
        Intent intent = new Intent(context, IMImagePreviewActivity.class);
        // The message and the size are put as Serializable extras.
        intent.putExtra("image_url", imageMessage);
        intent.putExtra("image_size", imageSize);
        if (direction == null) {
            // A null direction is sent as SEND.
            direction = ChatDirection.SEND;
        }
        intent.putExtra("direction", direction);
        context.startActivity(intent);
    }
}

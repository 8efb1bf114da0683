/*
 * Full-screen swipeable viewer for a list of chat pictures. start() packs the list, the start
 * index, an optional placeholder size and the chat direction into intent extras, and onCreate
 * reads them back before building the pager and one indicator dot per picture. Each page inflates
 * the item layout, adds an optional placeholder and a spinner, and loads its picture through
 * ImageLoader. Tapping a photo closes the activity, and selecting a page moves the highlighted
 * dot.
 */
package com.cloud.im.ui.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.newmsg.MsgPictureEntity;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.utils.ScreenUtils;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IMImagePagerActivity extends AppCompatActivity {

    /**
     * Kept in the same order as the pages, so a page index picks its dot.
     */
    private List<View> dotViews = new ArrayList<>();
    private int position;
    private ArrayList<MsgPictureEntity> imageUrls;
    private ImageSize imageSize;
    private ChatDirection direction;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen is set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(LayoutRes.im_image_pager_activity);
        ViewPager pager = findViewById(IdRes.pager);
        LinearLayout guideGroup = findViewById(IdRes.guideGroup);

        // Must run before the adapter is built, because the adapter takes the list, direction and
        // size read here.
        readIntentExtras();

        ImagePagerAdapter adapter = new ImagePagerAdapter(this);
        // A null list from the intent leaves the adapter with its own empty list.
        adapter.setData(imageUrls, direction);
        adapter.setImageSize(imageSize);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dotViews.size(); i++) {
                    View view = dotViews.get(i);
                    // The position parameter shadows the field, so this is the newly selected
                    // page.
                    view.setSelected(i == position);
                }
            }
        });
        // Jumps to the start page before the dots are added, with that same page preselected.
        pager.setCurrentItem(position);
        addDots(guideGroup, position, imageUrls);
    }

    private void readIntentExtras() {
        position = getIntent().getIntExtra("position", 0);
        // The keys must match those written in start().
        imageUrls = (ArrayList<MsgPictureEntity>) getIntent().getSerializableExtra("image_urls");
        imageSize = (ImageSize) getIntent().getSerializableExtra("image_size");
        direction = (ChatDirection) getIntent().getSerializableExtra("direction");
    }

    @Override
    protected void onDestroy() {
        // Drops the references to the dot views when the activity is destroyed.
        dotViews.clear();
        super.onDestroy();
    }


    private void addDots(LinearLayout dotGroup, int selectPosition, ArrayList<MsgPictureEntity> imageUrls) {
        // With no pictures, no dots are added.
        if (imageUrls != null && imageUrls.size() > 0) {
            dotViews.clear();
            for (int i = 0; i < imageUrls.size(); i++) {
                View view = new View(this);
                view.setBackgroundResource(DrawableRes.im_image_dot_selector);
                view.setSelected(i == selectPosition);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        (int) ScreenUtils.dpToPx(6f), (int) ScreenUtils.dpToPx(6f));
                layoutParams.setMargins(10, 0, 0, 0);
                dotGroup.addView(view, layoutParams);
                dotViews.add(view);
            }
        }
    }

    private static class ImagePagerAdapter extends PagerAdapter {
        private ChatDirection direction;
        /**
         * image url list
         */
        private List<MsgPictureEntity> images = new ArrayList<>();

        private LayoutInflater inflater;
        private Context context;
        private ImageSize imageSize;
        /**
         * Reassigned on every page that is built, so it only refers to the most recent one.
         */
        private ImageView placeholderView = null;

        ImagePagerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<MsgPictureEntity> images, ChatDirection direction) {
            // null is ignored and the current list is kept, which keeps getCount and get(position)
            // working.
            if (images != null) {
                this.images = images;
            }
            this.direction = direction;
        }

        public void setImageSize(ImageSize imageSize) {
            this.imageSize = imageSize;
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(LayoutRes.im_image_pager_item, container, false);
            if (view != null) {
                ImageView iv_image = view.findViewById(IdRes.image);
                // The item layout's image view must be a PhotoView, or this cast fails.
                PhotoView photoView = (PhotoView) iv_image;

                photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(ImageView view, float x, float y) {
                        ((Activity) context).finish();
                    }
                });

                // When a size was passed, a centred view of that exact size is stacked over the
                // page.
                if (imageSize != null) {
                    placeholderView = new ImageView(context);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize.getWidth(), imageSize.getHeight());
                    params.gravity = Gravity.CENTER;
                    placeholderView.setLayoutParams(params);
                    placeholderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((FrameLayout) view).addView(placeholderView);
                }

                ProgressBar progressBar = new ProgressBar(context);
                progressBar.setIndeterminateDrawable(context.getResources().getDrawable(DrawableRes.im_image_circle_progress));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                progressBar.setLayoutParams(params);
                ((FrameLayout) view).addView(progressBar);


                // position comes from the pager and stays within getCount, so get does not go out
                // of range.
                loadImage(images.get(position), iv_image, progressBar);

                // The returned view is the page key that isViewFromObject compares against.
                container.addView(view, 0);
            }
            return view;
        }

        private void loadImage(MsgPictureEntity message, ImageView imageView, ProgressBar progressBar) {
            if (message != null) {
                // Decryption is requested only on a device that ScreenUtils.isSpecialDevice
                // reports, running API 29 (Q), and for pictures this user sent.
                boolean needDecrypt = ScreenUtils.isSpecialDevice() && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && direction == ChatDirection.SEND;
                ImageLoader.getInstance().load(message.localPath, message.fileId, needDecrypt, new ImageLoadCallback() {
                    @Override
                    public void onProgress(int progress, boolean completed) {

                    }

                    @Override
                    public void onPathResolved(String localPath) {
                        // The resolved path is stored on the entity and the load is retried, so
                        // the second call passes that local path to ImageLoader.
                        message.localPath = localPath;
                        loadImage(message, imageView, progressBar);
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        // Only a loaded bitmap hides the spinner. Progress and failure change
                        // nothing on screen.
                        progressBar.setVisibility(View.GONE);
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No page state is saved, so pages are rebuilt from the adapter's list.
            return null;
        }
    }

    public static void start(Context context, List<MsgPictureEntity> imageUrls, int startPosition, ImageSize imageSize, ChatDirection direction) {
        Intent intent = new Intent(context, IMImagePagerActivity.class);
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        // The list is copied into an ArrayList because the extra must be Serializable. A null list
        // is sent as an empty one.
        intent.putExtra("image_urls", new ArrayList<>(imageUrls));
        intent.putExtra("position", startPosition);
        intent.putExtra("image_size", imageSize);
        if (direction == null) {
            // A null direction is sent as SEND.
            direction = ChatDirection.SEND;
        }
        intent.putExtra("direction", direction);
        context.startActivity(intent);

    }

    /**
     * Serializable so that it can travel as an intent extra. Its width and height set the
     * placeholder's layout size.
     */
    public static class ImageSize implements Serializable {
        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }
}

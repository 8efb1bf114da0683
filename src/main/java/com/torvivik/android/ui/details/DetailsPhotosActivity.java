/*
 * A full-screen photo viewer. start packs a URL array and a starting index into the intent,
 * readIntent unpacks them into the two fields, and initViews builds a ViewPager with a row of
 * indicator dots. A tap on a photo or on the close icon finishes after reversing the entry
 * transition. Each page change resizes the dots and posts a PositionEvent on the default EventBus.
 * That event carries the step from the previous page to the new one.
 */
package com.torvivik.android.ui.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.ViewPager;

import com.torvivik.android.R;
import com.torvivik.android.binding.ActivityDetailsPhotosBinding;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.ui.details.adapter.ImagePagerAdapter;
import com.torvivik.android.util.ScreenUtils;

import java.util.Arrays;
import java.util.List;

public class DetailsPhotosActivity extends BaseActivity<ActivityDetailsPhotosBinding> implements ViewPager.OnPageChangeListener {
    /**
     * Holds the starting index from the intent until the pager is set up. After that it holds the
     * last selected page, which onPageSelected uses to work out the step.
     */
    private int currentPosition;
    /**
     * Stays null when the STRINGS extra is missing, because Arrays.asList then throws and the
     * exception is caught in readIntent.
     */
    private List<String> photoUrls;

    /**
     * Rebuilds every dot from scratch. The dot for the current item uses WRAP_CONTENT, so its size
     * comes from the selected state of its drawable, and all other dots are 4 dp squares. Every
     * dot gets a 4 dp right margin. For an empty list the loop never runs, so the modulo by zero
     * is never reached.
     */
    private void updateDots() {
        binding.llIndicator.removeAllViews();
        int total = photoUrls.size();
        int current = binding.viewPager.getCurrentItem();
        for (int i = 0; i < total; i++) {
            ImageView dot = new ImageView(context);
            int size = ScreenUtils.dpToPx(4);
            dot.setBackgroundResource(R.drawable.shape_transparent_circle);
            LinearLayout.LayoutParams params;
            if (current % total == i) {
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
            } else {
                params = new LinearLayout.LayoutParams(size, size);
            }
            params.rightMargin = size;
            binding.llIndicator.addView(dot, params);
            dot.setSelected(current % total == i);
        }
    }

    /**
     * Returns early when readIntent left photoUrls null, so no adapter, listener or dots are set
     * up.
     */
    private void setupPager() {
        if (photoUrls == null) {
            return;
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter(photoUrls);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(this);
        // The listener is already attached here, so this call may fire onPageSelected before any
        // dots exist. updateDotSelection then returns at its count check, and the updateDots call
        // below draws the dots for the current item.
        binding.viewPager.setCurrentItem(currentPosition);
        adapter.setClickListener(position -> supportFinishAfterTransition());
        updateDots();
    }

    /**
     * options must be non-null because its bundle is read unconditionally. FLAG_ACTIVITY_NEW_TASK
     * is required when starting an activity from a non-Activity context.
     */
    public static void start(Context context, String[] urls, int position, ActivityOptionsCompat options) {
        Intent intent = new Intent(context, DetailsPhotosActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("STRINGS", urls);
        intent.putExtra("USER_POSITION", position);
        context.startActivity(intent, options.toBundle());
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * Resizes and reselects the existing dots in place rather than rebuilding them, using the same
     * sizes as updateDots. It does nothing when no dots have been added yet.
     */
    private void updateDotSelection(int selected) {
        int count = binding.llIndicator.getChildCount();
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View childView = binding.llIndicator.getChildAt(i);
            int size = ScreenUtils.dpToPx(4);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childView.getLayoutParams();
            if (selected == i) {
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                params.width = size;
                params.height = size;
            }
            childView.setLayoutParams(params);
            childView.setSelected(selected == i);
        }
    }

    @Override
    protected void readIntent() {
        try {
            Intent intent = getIntent();
            currentPosition = intent.getIntExtra("USER_POSITION", 0);
            // getStringArrayExtra returns null when the extra is absent. Arrays.asList then
            // throws, which leaves photoUrls null and the index already read.
            photoUrls = Arrays.asList(intent.getStringArrayExtra("STRINGS"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details_photos;
    }

    @Override
    protected void initViews() {
        initStatusBar();
        binding.ivClose.setOnClickListener(view -> supportFinishAfterTransition());
        setupPager();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Posts the negated value of the previous index minus the new one, so it normally posts +1 for
     * a forward step and -1 for a backward step. For example, with 3 photos, going from 0 to 1
     * gives -1, which is posted as 1. Going from 1 to 0 gives 1, which is posted as -1. A
     * difference of size - 1 or more becomes -1 and is posted as 1. Going from 2 to 0 gives 2,
     * which is clamped and posted as 1.
     */
    @Override
    public void onPageSelected(int position) {
        int realPosition = position % photoUrls.size();
        currentPosition -= realPosition;
        if (currentPosition >= photoUrls.size() - 1) {
            currentPosition = -1;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new PositionEvent(-currentPosition));
        updateDotSelection(realPosition);
        // Saved only after the event is posted, because the subtraction above needs the old index.
        currentPosition = realPosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

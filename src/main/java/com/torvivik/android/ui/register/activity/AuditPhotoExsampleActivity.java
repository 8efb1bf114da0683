/*
 * Shows an example photo from the URL passed in the intent and lets the user go back or move on to
 * photo upload. Tapping upload sets the stored user's status to 12, opens RegisterPhotosActivity
 * with argument 2, and closes this screen.
 */
package com.torvivik.android.ui.register.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.ui.image.CornerTransformation;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.binding.AuditPhotoBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.imageload.TopCropTransform;

public class AuditPhotoExsampleActivity extends BaseActivity<AuditPhotoBinding> {
    public static Intent createIntent(Context context, String imgUrl) {
        Intent intent = new Intent(context, AuditPhotoExsampleActivity.class).putExtra("IMGURL", imgUrl);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void initData() {
        String mimgUrl = getIntent().getStringExtra("IMGURL");
        binding.ivBack.setOnClickListener(view->{finish();});
        binding.tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevicePrefs.getInstance().getUserInfo().setStatus(12);
                RegisterPhotosActivity.start(AuditPhotoExsampleActivity.this,2);
                finish();
            }
        });
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk;
        // TopCropTransform and then a CornerTransformation with the argument 10 are applied in
        // that order.
        Glide.with(this)
                .load(mimgUrl)
                .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new TopCropTransform(),new CornerTransformation(this,10)))
                .into(binding.ivPhoto);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return 2131558486;
    }
}

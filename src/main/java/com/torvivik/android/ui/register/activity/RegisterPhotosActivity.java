/*
 * Runs a nine-slot photo screen. Tapping a slot opens a cropping image picker. The chosen file is
 * checked for size, shown as a local preview, compressed to WEBP, and uploaded either with
 * ObsClient or through the presenter. Each upload's returned address is stored in that slot's
 * photoPathN field. The next or skip button then joins the non-empty paths with commas. What
 * happens with that string depends on the start_type extra: in start type 0 it goes into a
 * registration request through the presenter; in start types 1 and 2 it goes into a profile update
 * sent straight to ApiClient. slotIndex and the views that bindCurrentSlot picks for it are shared
 * state, and every upload callback writes back through them.
 */
package com.torvivik.android.ui.register.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cloud.im.ui.image.CornerTransformation;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.PutObjectResult;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.ActivityRegisterPhotosBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.imageload.GlideImageLoader;
import com.torvivik.android.imageload.TopCropTransform;
import com.torvivik.android.imagepicker.ImagePicker;
import com.torvivik.android.imagepicker.bean.ImageItem;
import com.torvivik.android.imagepicker.ui.ImageGridActivity;
import com.torvivik.android.imagepicker.view.CropImageView;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.BannerItem;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.ui.home.activity.HomeActivity;
import com.torvivik.android.ui.me.bean.MeInfo;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.android.ui.register.bean.RegisterBean;
import com.torvivik.android.ui.register.bean.RegisterInfo;
import com.torvivik.android.ui.confirm.dialog.ConfirmDialog;
import com.torvivik.android.ui.confirm.dialog.ConfirmDialogAlt;
import com.torvivik.android.ui.upload.RegisterPresenter;
import com.torvivik.android.ui.signup.view.RegisterContract;
import com.torvivik.android.ui.signup.view.RegisterView;
import com.torvivik.android.util.CountryUtils;
import com.torvivik.android.util.FileUtils;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.video.SnapVerifyActivity;
import com.torvivik.android.widget.LoadingDialog;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * The view callbacks (showEmpty, showError, onImageUploaded, onRegisterSuccess and the rest) are
 * called by the RegisterPresenter that createPresenter returns. They answer the uploadImage and
 * register calls made here.
 */
public class RegisterPhotosActivity extends MvpFragment<ActivityRegisterPhotosBinding, RegisterContract, RegisterView> implements RegisterView, CancelAdapt {

    /**
     * Spinner of the slot that bindCurrentSlot last selected. It is null until a slot has been
     * bound, and showUploadProgress and every upload callback dereference it.
     */
    private ProgressBar progressBar;

    /**
     * Status badge of the bound slot. After an upload it shows the passed or reject drawable.
     */
    private ImageView statusImage;
    /**
     * Extension used in the object-storage key. compressAndUpload sets it from the picked file's
     * path and falls back to "jpg" when the path has no extension.
     */
    private String imageSuffix = "jpg";
    /**
     * Key of the most recent object-storage upload, as UUID plus suffix. uploadToObs sets it, and
     * the success callback reads it to build the slot URL.
     */
    private String objectName = "";
    /**
     * Subscription of the object-storage upload. onDestroy disposes it so the upload result does
     * not reach the views after the screen is gone.
     */
    private io.reactivex.disposables.Disposable obsDisposable;

    /**
     * Client created fresh for each object-storage upload and closed in both onError and
     * onComplete.
     */
    private ObsClient obsClient;
    /**
     * WEBP quality used by compressAndUpload. onActivityResult overwrites it before each upload:
     * 100 for start type 1 with user type 5, 70 otherwise.
     */
    private int compressQuality = 80;

    /**
     * Shared registration data. The skip and next paths in start type 0 read every register
     * argument from here.
     */
    private RegisterInfo registerInfo;
    private ImageView currentImage;
    /**
     * Profile singleton. Start types 1 and 2 prefill slots from it, and submit writes the joined
     * image string and upload type into it for submitPhotos.
     */
    private MeInfo meInfo;
    /**
     * Read from the "start_type" extra. 0, which is also the value when the extra is missing,
     * registers. 1 updates the profile with upload type 3. 2 updates the profile with upload type
     * 4 and needs at least three photos.
     */
    private int startType;
    private ImagePicker  imagePicker;
    /**
     * Becomes true after the first ConfirmDialogAlt in start type 2 is confirmed or dismissed.
     * From then on, slot taps skip that dialog.
     */
    private boolean gridOpened;
    /**
     * Slot being picked or uploaded, from 0 to 8. onClick sets it, and it cannot change mid-upload
     * because taps are blocked while clickEnabled is false.
     */
    private int slotIndex;
    /**
     * Cleared by showUploadProgress. It is set again when the upload ends, so onClick ignores
     * every tap while a slot is uploading.
     */
    private boolean clickEnabled = true;
    /**
     * Items returned by the last picker run; only index 0 is used. It is also passed back to
     * ImageGridActivity as EXTRA_IMAGES on the next launch.
     */
    List<ImageItem> selectedImages;
    LoadingDialog loadingDialog = LoadingDialog.show(getSupportFragmentManager());
    /**
     * Remote address per slot. Null or empty marks an empty slot, and TextUtils.isEmpty treats
     * both the same wherever the paths are counted or joined.
     */
    private String photoPath0, photoPath1, photoPath2, photoPath3, photoPath4, photoPath5, photoPath6, photoPath7, photoPath8;



    /**
     * Empties the slot named by slotIndex: no drawable, no badge, no review label and an empty
     * path. An index outside 0 to 8 touches no slot but still dismisses the tip dialog and
     * refreshes the button. openImagePicker's tip dialog reaches this through its confirm
     * listener.
     */
    private void clearCurrentSlot() {
        if (slotIndex == 0) {
            binding.ivPhoto0.setImageDrawable(null);
            binding.ivPhoto0.refreshDrawableState();
            binding.ivStatus0.setVisibility(View.GONE);
            binding.tvReview0.setVisibility(View.GONE);

            // Emptying the path is what removes the photo from the string that submit sends;
            // clearing the view alone would not.
            photoPath0 = "";

        } else if (slotIndex == 1) {
            binding.ivPhoto1.setImageDrawable(null);
            binding.ivPhoto1.refreshDrawableState();
            binding.ivStatus1.setVisibility(View.GONE);
            binding.tvReview1.setVisibility(View.GONE);


            photoPath1 = "";
        } else if (slotIndex == 2) {
            binding.ivPhoto2.setImageDrawable(null);
            binding.ivPhoto2.refreshDrawableState();
            binding.ivStatus2.setVisibility(View.GONE);
            binding.tvReview2.setVisibility(View.GONE);


            photoPath2 = "";
        } else if (slotIndex == 3) {
            binding.ivPhoto3.setImageDrawable(null);
            binding.ivPhoto3.refreshDrawableState();
            binding.ivStatus3.setVisibility(View.GONE);
            binding.tvReview3.setVisibility(View.GONE);


            photoPath3 = "";
        } else if (slotIndex == 4) {
            binding.ivPhoto4.setImageDrawable(null);
            binding.ivPhoto4.refreshDrawableState();
            binding.ivStatus4.setVisibility(View.GONE);
            binding.tvReview4.setVisibility(View.GONE);

            photoPath4 = "";
        } else if (slotIndex == 5) {

            binding.ivPhoto5.setImageDrawable(null);
            binding.ivPhoto5.refreshDrawableState();
            binding.ivStatus5.setVisibility(View.GONE);
            binding.tvReview5.setVisibility(View.GONE);

            photoPath5 = "";
        } else if (slotIndex == 6) {
            binding.ivPhoto6.setImageDrawable(null);
            binding.ivPhoto6.refreshDrawableState();
            binding.ivStatus6.setVisibility(View.GONE);
            binding.tvReview6.setVisibility(View.GONE);


            photoPath6 = "";
        } else if (slotIndex == 7) {
            binding.ivPhoto7.setImageDrawable(null);
            binding.ivPhoto7.refreshDrawableState();
            binding.ivStatus7.setVisibility(View.GONE);
            binding.tvReview7.setVisibility(View.GONE);

            photoPath7 = "";
        } else if (slotIndex == 8) {
            binding.ivPhoto8.setImageDrawable(null);
            binding.ivPhoto8.refreshDrawableState();
            binding.ivStatus8.setVisibility(View.GONE);
            binding.tvReview8.setVisibility(View.GONE);


            photoPath8 = "";
        }

        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        // Must run after the drawable and path are cleared, because both rules in
        // updateSubmitButton read that state.
        updateSubmitButton();
    }

    private ConfirmDialog tipDialog;
    /**
     * Profile update request from submitPhotos. It is disposed in onDestroy, or in the request's
     * own error handler.
     */
    private io.reactivex.disposables.Disposable updateDisposable;
    private io.reactivex.disposables.Disposable pendingDisposable;
    /**
     * Confirmation shown before submitPhotos for user type 5 in start type 1. onDestroy dismisses
     * it if it is still open.
     */
    private MessageDialog confirmDialog;


    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_photos;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Reads the start type, prefills slots for start types 1 and 2, routes every tap to onClick,
     * configures the picker and copies attribution values into registerInfo. The prefill runs
     * before the listeners are set, so photos already on the profile occupy their slots before any
     * tap.
     */
    @Override
    protected void initView() {
        initBaseView();
        startType = getIntent().getIntExtra("start_type", 0);

        meInfo = MeInfo.getInstance();

        // Start type 1 always fills slots from the plain URL list, and the skip button and tips
        // are hidden because skipping only applies to registration.
        if (startType == 1) {
            showPhotoUrls();

            binding.tvTips.setVisibility(View.INVISIBLE);
            binding.tvSkip.setVisibility(View.GONE);
        } else if (startType == 2) {

            // With audit status 12, each photo is shown with its review state; otherwise only the
            // URLs are loaded. The button text changes to "continue" for this flow.
            if (DevicePrefs.getInstance().getUserInfo().getAuditStatus()==12) {
                showUploadedPhotos();
            } else {
                showPhotoUrls();
            }
            binding.tvTips.setVisibility(View.INVISIBLE);
            binding.tvSkip.setVisibility(View.GONE);
            binding.tvNext.setText(R.string.continues);
            binding.tvNext.setTextColor(Color.parseColor("#FD5068"));
        } else {
            binding.tvTips.setVisibility(View.VISIBLE);
            binding.tvSkip.setVisibility(View.VISIBLE);
            // Only start type 0 shows tips and skip and records the page-shown event.
            MobclickAgent.onEvent(this, "login_photo_page_show");
        }

        registerInfo = RegisterInfo.getInstance();
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        // Every listener goes through onClick so that the clickEnabled guard covers slots, next,
        // back and skip alike.
        binding.layoutPhoto0.setOnClickListener(view -> onClick(view));

        binding.layoutPhoto1.setOnClickListener(view -> onClick(view));
        binding.layoutPhoto2.setOnClickListener(view -> onClick(view));
        binding.layoutPhoto3.setOnClickListener(view -> onClick(view));
        binding.layoutPhoto4.setOnClickListener(view -> onClick(view));
        binding.layoutPhoto5.setOnClickListener(view -> onClick(view));
        binding.layoutPhoto6.setOnClickListener(view -> onClick(view));
        binding.layoutPhoto7.setOnClickListener(view -> onClick(view));
        binding.layoutPhoto8.setOnClickListener(view -> onClick(view));
        binding.btnNext.setOnClickListener(view -> onClick(view));
        binding.ivBack.setOnClickListener(view -> onClick(view));
        binding.tvSkip.setOnClickListener(view -> onClick(view));

        // The picker runs in single-image mode with a rectangular crop. The focus frame is full
        // screen width at 16:9 height, for example 1080 px wide gives (int)(16 * 1080 / 9f) = 1920
        // px tall. The saved output is 360 x 640, the same 9:16 shape.
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = (int) (16f * getResources().getDisplayMetrics().widthPixels / 9f);
        imagePicker.setFocusWidth(width);
        imagePicker.setFocusHeight(height);
        imagePicker.setOutPutX(360);
        imagePicker.setOutPutY(640);
        imagePicker.setSaveRectangle(true);
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);

        // Sets the starting button state. For start type 0 no slot has a drawable yet, so the
        // button starts disabled.
        updateSubmitButton();

        // Attribution values are copied from DevicePrefs into registerInfo here so both register
        // calls in submit can send them.
        registerInfo.afStatus = DevicePrefs.getInstance().getAfStatus();
        registerInfo.afMediaSource = DevicePrefs.getInstance().getAfMediaSource();
        registerInfo.afCampaign = DevicePrefs.getInstance().getAfCampaign();


        LogUtils.log("AppFlayer ", DevicePrefs.getInstance().getAfMediaSource() + "-" + DevicePrefs.getInstance().getAfCampaign() + "-" + DevicePrefs.getInstance().getAfStatus());
    }

    /**
     * Returns a random UUID with its dashes removed, 32 hex characters, used as the unique part of
     * each object-storage key.
     */
    public String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        return uuid.replace("-", "");
    }

    /**
     * Fills slots from meInfo's photo list, including each photo's review state. The three lists
     * are parallel, so index i always points to the same slot's image, badge and label. Each
     * slot's path is set to the existing URL, so submit sends already-approved photos back
     * together with new ones.
     */
    private void showUploadedPhotos() {

        List<ImageView> imageViewList = new ArrayList<>();
        imageViewList.add(binding.ivPhoto0);
        imageViewList.add(binding.ivPhoto1);
        imageViewList.add(binding.ivPhoto2);
        imageViewList.add(binding.ivPhoto3);
        imageViewList.add(binding.ivPhoto4);
        imageViewList.add(binding.ivPhoto5);
        imageViewList.add(binding.ivPhoto6);
        imageViewList.add(binding.ivPhoto7);
        imageViewList.add(binding.ivPhoto8);

        List<ImageView> imageLabelList = new ArrayList<>();
        imageLabelList.add(binding.ivStatus0);
        imageLabelList.add(binding.ivStatus1);
        imageLabelList.add(binding.ivStatus2);
        imageLabelList.add(binding.ivStatus3);
        imageLabelList.add(binding.ivStatus4);
        imageLabelList.add(binding.ivStatus5);
        imageLabelList.add(binding.ivStatus6);
        imageLabelList.add(binding.ivStatus7);
        imageLabelList.add(binding.ivStatus8);

        List<TextView> textViewList = new ArrayList<>();
        textViewList.add(binding.tvReview0);
        textViewList.add(binding.tvReview1);
        textViewList.add(binding.tvReview2);
        textViewList.add(binding.tvReview3);
        textViewList.add(binding.tvReview4);
        textViewList.add(binding.tvReview5);
        textViewList.add(binding.tvReview6);
        textViewList.add(binding.tvReview7);
        textViewList.add(binding.tvReview8);

        // Caps the loop at the nine slots because every list holds nine views: 12 photos load the
        // first 9, while 4 photos load slots 0 to 3 and leave 4 to 8 empty.
        int listSize = 9;
        if (meInfo.getPhotoList().size() > 0) {
            if (meInfo.getPhotoList().size() <= 9) {
                listSize = meInfo.getPhotoList().size();
            }

            for (int i = 0; i < listSize; i++) {
                BannerItem bannerItem = meInfo.getPhotoList().get(i);
                // Status 1 shows the "under review" label, 2 shows the passed badge, and any other
                // value shows the reject badge.
                if (bannerItem.getStatus() == 1) {
                    imageLabelList.get(i).setVisibility(View.GONE);
                    textViewList.get(i).setVisibility(View.VISIBLE);
                } else if (bannerItem.getStatus() == 2) {
                    imageLabelList.get(i).setVisibility(View.VISIBLE);
                    imageLabelList.get(i).setBackgroundResource(R.drawable.photo_passed);
                    textViewList.get(i).setVisibility(View.GONE);
                } else {
                    imageLabelList.get(i).setVisibility(View.VISIBLE);
                    imageLabelList.get(i).setBackgroundResource(R.drawable.photo_reject);
                    textViewList.get(i).setVisibility(View.GONE);
                }

                switch (i) {
                    case 0:
                        photoPath0 = bannerItem.getImgUrl();
                        break;
                    case 1:
                        photoPath1 = bannerItem.getImgUrl();
                        break;
                    case 2:
                        photoPath2 = bannerItem.getImgUrl();
                        break;
                    case 3:
                        photoPath3 = bannerItem.getImgUrl();
                        break;
                    case 4:
                        photoPath4 = bannerItem.getImgUrl();
                        break;
                    case 5:
                        photoPath5 = bannerItem.getImgUrl();
                        break;
                    case 6:
                        photoPath6 = bannerItem.getImgUrl();
                        break;
                    case 7:
                        photoPath7 = bannerItem.getImgUrl();
                        break;
                    case 8:
                        photoPath8 = bannerItem.getImgUrl();
                        break;
                    default:
                }


                // Both listener methods return false, so Glide still places the result or error
                // into the slot view itself. The image is center-cropped, top-cropped and given
                // rounded corners with radius 10.
                Glide.with(this)
                        .load(meInfo.getPhotoList().get(i).getImgUrl())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().transform(new TopCropTransform(), new CornerTransformation(this, 10)))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).into(imageViewList.get(i));
            }
            if (meInfo.getPhotoList().size() > 0) {
                updateSubmitButton();
            }
        }

    }

    /**
     * Same slot filling as showUploadedPhotos, from meInfo's URL strings and without review badges
     * or labels; extra URLs beyond nine are ignored.
     */
    private void showPhotoUrls() {
        List<ImageView> imageViewList = new ArrayList<>();
        imageViewList.add(binding.ivPhoto0);
        imageViewList.add(binding.ivPhoto1);
        imageViewList.add(binding.ivPhoto2);
        imageViewList.add(binding.ivPhoto3);
        imageViewList.add(binding.ivPhoto4);
        imageViewList.add(binding.ivPhoto5);
        imageViewList.add(binding.ivPhoto6);
        imageViewList.add(binding.ivPhoto7);
        imageViewList.add(binding.ivPhoto8);
        int listSize = 9;
        if (meInfo.getPhotoUrls().size() > 0) {
            if (meInfo.getPhotoUrls().size() <= 9) {
                listSize = meInfo.getPhotoUrls().size();
            }
            for (int i = 0; i < listSize; i++) {

                switch (i) {
                    case 0:
                        photoPath0 = meInfo.getPhotoUrls().get(i);
                        break;
                    case 1:
                        photoPath1 = meInfo.getPhotoUrls().get(i);
                        break;
                    case 2:
                        photoPath2 = meInfo.getPhotoUrls().get(i);
                        break;
                    case 3:
                        photoPath3 = meInfo.getPhotoUrls().get(i);
                        break;
                    case 4:
                        photoPath4 = meInfo.getPhotoUrls().get(i);
                        break;
                    case 5:
                        photoPath5 = meInfo.getPhotoUrls().get(i);
                        break;
                    case 6:
                        photoPath6 = meInfo.getPhotoUrls().get(i);
                        break;
                    case 7:
                        photoPath7 = meInfo.getPhotoUrls().get(i);
                        break;
                    case 8:
                        photoPath8 = meInfo.getPhotoUrls().get(i);
                        break;

                    default:
                }


                Glide.with(this)
                        .load(meInfo.getPhotoUrls().get(i))
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().transform(new TopCropTransform(), new CornerTransformation(this, 10)))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        }).into(imageViewList.get(i));
            }
            if (meInfo.getPhotoUrls().size() > 0) {
                updateSubmitButton();
            }
        }
    }

    /**
     * Chooses the next button's look by one of two rules. Start type 2 counts non-empty paths:
     * three or more gets the normal background, fewer gets the grey one. The button stays enabled
     * either way, so the tap still reaches submit, which shows the at-least-three toast. Other
     * start types look only at drawables, so a slot showing a local preview counts even before its
     * path exists.
     */
    public void updateSubmitButton() {
        if (startType == 2) {
            List<String> s = new ArrayList<>();

            s.add(photoPath0);
            s.add(photoPath1);
            s.add(photoPath2);
            s.add(photoPath3);
            s.add(photoPath4);
            s.add(photoPath5);
            s.add(photoPath6);
            s.add(photoPath7);
            s.add(photoPath8);

            // The joined string is built only so that its length can be logged; the decision uses
            // the count of non-empty paths.
            StringBuffer stringBuffer = new StringBuffer();
            int length = 0;
            for (int i = 0; i < s.size(); i++) {
                if (!TextUtils.isEmpty(s.get(i))) {

                    if (stringBuffer.length() > 0) {
                        stringBuffer.append(",");
                        stringBuffer.append(s.get(i));

                    } else {
                        stringBuffer.append(s.get(i));
                    }
                    length++;
                }
            }
            LogUtils.logValue("stringBuffer-img", stringBuffer.length());
            if (length >= 3) {
                binding.btnNext.setBackgroundResource(R.drawable.shape_btn_bg);
                binding.btnNext.setEnabled(true);
            } else {
                binding.btnNext.setBackgroundResource(R.drawable.shape_btn_bg_ccc);
                binding.btnNext.setEnabled(true);
            }
        } else {
            // Enabled as soon as any one of the nine slot views holds a drawable, and disabled,
            // with the grey background, only when all nine are empty.
            if (binding.ivPhoto0.getDrawable() == null && binding.ivPhoto1.getDrawable() == null && binding.ivPhoto2.getDrawable() == null && binding.ivPhoto3.getDrawable() == null && binding.ivPhoto4.getDrawable() == null && binding.ivPhoto5.getDrawable() == null && binding.ivPhoto6.getDrawable() == null && binding.ivPhoto7.getDrawable() == null && binding.ivPhoto8.getDrawable() == null) {
                binding.btnNext.setBackgroundResource(R.drawable.shape_btn_bg_ccc);
                binding.btnNext.setEnabled(false);
            } else {
                binding.btnNext.setBackgroundResource(R.drawable.shape_btn_bg);
                binding.btnNext.setEnabled(true);
            }
        }
    }

    /**
     * Starts an upload on the bound slot. It needs bindCurrentSlot to have run, because
     * progressBar and statusImage are dereferenced. Taps stay blocked until showEmpty, showError,
     * onImageUploaded or the object-storage callbacks enable them again.
     */
    public void showUploadProgress() {
        clickEnabled = false;
        progressBar.setVisibility(View.VISIBLE);
        statusImage.setVisibility(View.GONE);
    }

    /**
     * Points currentImage, statusImage and progressBar at the views of slotIndex. Any other index
     * leaves the previous binding in place.
     */
    private void bindCurrentSlot() {
        if (slotIndex == 0) {
            currentImage = binding.ivPhoto0;
            statusImage = binding.ivStatus0;
            progressBar = binding.progressBar0;
        } else if (slotIndex == 1) {
            currentImage = binding.ivPhoto1;
            statusImage = binding.ivStatus1;
            progressBar = binding.progressBar1;
        } else if (slotIndex == 2) {
            currentImage = binding.ivPhoto2;
            statusImage = binding.ivStatus2;
            progressBar = binding.progressBar2;
        } else if (slotIndex == 3) {
            currentImage = binding.ivPhoto3;
            statusImage = binding.ivStatus3;
            progressBar = binding.progressBar3;
        } else if (slotIndex == 4) {
            currentImage = binding.ivPhoto4;
            statusImage = binding.ivStatus4;
            progressBar = binding.progressBar4;
        } else if (slotIndex == 5) {
            currentImage = binding.ivPhoto5;
            statusImage = binding.ivStatus5;
            progressBar = binding.progressBar5;
        } else if (slotIndex == 6) {
            currentImage = binding.ivPhoto6;
            statusImage = binding.ivStatus6;
            progressBar = binding.progressBar6;
        } else if (slotIndex == 7) {
            currentImage = binding.ivPhoto7;
            statusImage = binding.ivStatus7;
            progressBar = binding.progressBar7;
        } else if (slotIndex == 8) {
            currentImage = binding.ivPhoto8;
            statusImage = binding.ivStatus8;
            progressBar = binding.progressBar8;
        }
    }

    @Override
    public void showNetworkError() {
        ToastUtils2.show(false, getString(R.string.network_error), R.drawable.ic_toast_error);

    }

    /**
     * Handles the picker's result for the bound slot. Only RESULT_CODE_ITEMS is acted on. Within
     * that, request code 100 with data is checked for size, previewed and uploaded, and anything
     * else gets a cancelled toast. The slot is bound again first so that the upload callbacks hit
     * the slot the picker was opened for.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bindCurrentSlot();
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Single mode means one item; only the first entry is read.
                File imageFile = new File(selectedImages.get(0).path);

                long size = 0;
                // If the size cannot be read, size stays 0 and the image is rejected below as too
                // small.
                try {
                     size = FileUtils.getFileSize(imageFile);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.logValue("images", size);


                // User type 5 in start type 1 needs 150 KB to 5 MB and uploads at quality 100. For
                // example, a 120 KB file (122880 bytes) is rejected here because it is under
                // 153600 bytes. The same file passes the other branch's 51200-byte minimum.
                if (startType == 1 && DevicePrefs.getInstance().getUserInfo().getUserType() == 5) {
                    compressQuality = 100;

                    if (size < 150 * 1024) {
                        ToastUtils2.show(this, false, getString(R.string.image_must_be_between_150_kb_and_5_mb), R.drawable.ic_toast_error);
                    } else if (size > 5 * 1024 * 1024) {
                        ToastUtils2.show(this, false, getString(R.string.image_must_be_between_150_kb_and_5_mbn), R.drawable.ic_toast_error);
                    } else {
                        LogUtils.log("images", selectedImages.get(0).path + "---- images size ---" + (size / 1024));
                        // The local preview appears straight away. The slot's path is filled only
                        // when the upload callback returns.
                        loadImage(selectedImages.get(0).path, currentImage);
                        compressAndUpload(selectedImages.get(0).path);
                    }
                } else {
                    compressQuality = 70;

                    if (size < 50 * 1024) {
                        ToastUtils2.show(this, false, getString(R.string.image_must_be_between_150_kb_and_5_mb), R.drawable.ic_toast_error);
                    } else if (size > 5 * 1024 * 1024) {
                        ToastUtils2.show(this, false, getString(R.string.image_must_be_between_150_kb_and_5_mbn), R.drawable.ic_toast_error);
                    } else {
                        LogUtils.log("images", selectedImages.get(0).path + "---- images size ---" + size);
                        loadImage(selectedImages.get(0).path, currentImage);
                        compressAndUpload(selectedImages.get(0).path);
                    }
                }
            } else {
                ToastUtils2.show(this, false, getString(R.string.order_cancelled), R.drawable.ic_toast_error);
            }
        }
    }


    /**
     * Dismissing with state loss avoids an error if the state has already been saved. Disposing
     * the streams keeps late upload or update results from touching views after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.dismissAllowingStateLoss();
        }
        if (updateDisposable != null) {
            RxUtils.disposeSafely(updateDisposable);
        }
        if (pendingDisposable != null) {
            RxUtils.disposeSafely(pendingDisposable);
        }
        if (obsDisposable != null) {
            RxUtils.disposeSafely(obsDisposable);
        }
        if (confirmDialog != null) {
            confirmDialog.dismissAllowingStateLoss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isDialogShowing()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Registration produced no result. A register_failed event and toast are recorded, plus an
     * extra event for login type 3.
     */
    @Override
    public void showRegisterEmpty() {
        EventTracker.getInstance().logEvent("register_failed");

        ToastUtils2.show(false, getString(R.string.tip_can_not_register), R.drawable.ic_toast_error);

        if (registerInfo.loginType == 3) {
            MobclickAgent.onEvent(this, "login_quick_reg_error");
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Starts this screen with the given start type. createIntent adds the new-task flag when the
     * context is not an Activity.
     */
    public static void start(Context context, int startType) {
        context.startActivity(createIntent(context, startType));
    }

    /**
     * Every tap is ignored while an upload runs. A slot tap records its index before
     * openImagePicker binds it, next calls submit(0), and skip calls submit(1). Views whose ids
     * are not listed here do nothing.
     */
    private void onClick(View view) {

        if (!clickEnabled) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_skip:
                // The skip tap goes through ObjectUtils.isFastClick with a 2000 ms window before
                // submit(1) and the analytics event.
                if (!ObjectUtils.isFastClick(2000L)) {
                    submit(1);
                    MobclickAgent.onEvent(this, "login_photo_skip");
                }

                break;
            case R.id.iv_register_0:
                slotIndex = 0;
                openImagePicker();
                break;
            case R.id.iv_register_1:
                slotIndex = 1;
                openImagePicker();
                break;
            case R.id.iv_register_2:
                slotIndex = 2;
                openImagePicker();
                break;
            case R.id.iv_register_3:
                slotIndex = 3;
                openImagePicker();
                break;
            case R.id.iv_register_4:
                slotIndex = 4;
                openImagePicker();
                break;
            case R.id.iv_register_5:
                slotIndex = 5;
                openImagePicker();
                break;
            case R.id.iv_register_6:
                slotIndex = 6;
                openImagePicker();
                break;
            case R.id.iv_register_7:
                slotIndex = 7;
                openImagePicker();
                break;
            case R.id.iv_register_8:
                slotIndex = 8;
                openImagePicker();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                submit(0);
                break;
        }
    }

    @Override
    protected RegisterContract createPresenter() {
        return new RegisterPresenter();
    }

    /**
     * type 0 comes from the next button and type 1 from skip. Non-empty paths are joined in slot
     * order: paths "a", "", "c" give "a,c" with a count of 2. Next needs at least one photo and
     * then follows the start type. Skip always registers, with whatever photos exist or with an
     * empty string.
     */
    public void submit(int type) {
        List<String> s = new ArrayList<>();

        s.add(photoPath0);
        s.add(photoPath1);
        s.add(photoPath2);
        s.add(photoPath3);
        s.add(photoPath4);
        s.add(photoPath5);
        s.add(photoPath6);
        s.add(photoPath7);
        s.add(photoPath8);

        StringBuffer stringBuffer = new StringBuffer();
        int length = 0;
        for (int i = 0; i < s.size(); i++) {
            if (!TextUtils.isEmpty(s.get(i))) {

                if (stringBuffer.length() > 0) {
                    stringBuffer.append(",");
                    stringBuffer.append(s.get(i));

                } else {
                    stringBuffer.append(s.get(i));
                }
                length++;
            }
        }

        // Channel sent with registration when ScreenUtils.getChannel returns an empty value.
        String ref = "GOOGLE";
        if (type == 0) {
            if (length > 0) {
                // In start type 1 the string and upload type 3 are stored in meInfo first, because
                // submitPhotos reads both from there. User type 5 goes through a confirmation
                // dialog before anything is sent.
                if (startType == 1) {
                    meInfo.setImages("");
                    meInfo.setImages(stringBuffer.toString());
                    meInfo.setUploadType(3);

                    if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5) {
                        showSubmitConfirm();
                    } else {
                        submitPhotos();
                    }
                    LogUtils.log("meInfo setimg ", meInfo.getImages());
                } else if (startType == 2) {
                    // Start type 2 enforces the three-photo minimum here, which is why
                    // updateSubmitButton leaves the button enabled.
                    if (length < 3) {
                        ToastUtils2.show(false, getString(R.string.at_least_three_images), R.drawable.ic_toast_error);
                    } else {
                        meInfo.setImages("");
                        meInfo.setImages(stringBuffer.toString());
                        meInfo.setUploadType(4);
                        submitPhotos();
                        LogUtils.log("meInfo setimg ", meInfo.getImages());
                    }
                } else {
                    registerInfo.images = stringBuffer.toString();
                    // Start type 0 with at least one photo registers through the presenter. The
                    // result arrives in onRegisterSuccess, onRegisterFailed or showRegisterEmpty.
                    presenter.register(registerInfo.name, registerInfo.loginType, registerInfo.gender, registerInfo.afStatus, registerInfo.afMediaSource, registerInfo.afCampaign, registerInfo.birthday, registerInfo.avatar, registerInfo.deviceId, registerInfo.images,
                            (!TextUtils.isEmpty(ScreenUtils.getChannel(getApplicationContext())) ? ScreenUtils.getChannel(getApplicationContext()) : ref));
                }
            } else {
                ToastUtils2.show(false, getString(R.string.can_not_be_null), R.drawable.ic_toast_error);
            }
        } else {
            // Skipping registers even with zero photos; images is then an empty string.
            if (length <= 0) {

                registerInfo.images = "";
            } else {
                registerInfo.images = stringBuffer.toString();
            }
            presenter.register(registerInfo.name, registerInfo.loginType, registerInfo.gender, registerInfo.afStatus, registerInfo.afMediaSource, registerInfo.afCampaign, registerInfo.birthday, registerInfo.avatar, registerInfo.deviceId, registerInfo.images,
                    (!TextUtils.isEmpty(ScreenUtils.getChannel(getApplicationContext())) ? ScreenUtils.getChannel(getApplicationContext()) : ref));
        }
    }

    /**
     * Sends meInfo's images, nickname and introduction as a profile update, with a fresh random
     * UUID and the current time. The request runs on the io scheduler and its result is handled on
     * the main thread. Status 200 finishes the screen. Any other status shows a warning and keeps
     * the screen open, and a stream error shows an error toast.
     */
    private void submitPhotos() {
        //submit photos
        if (loadingDialog != null && !loadingDialog.isDialogShowing()) {
            // Shows the loading dialog only when it is not already showing, so repeated submits do
            // not stack it.
            loadingDialog.updateViewSelf();
        }
        updateDisposable = ApiClient.getSignedService().updateInfo(null, meInfo.getImages(), meInfo.getNickname(), null,
                meInfo.getIntroduction(), UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    loadingDialog.dismissAllowingStateLoss();
                    // Upload type 3 also posts "EVENT_ME_UPDATE_USER_INFO" on the EventBus so
                    // subscribers can reload the profile. Upload type 4 may open a verification
                    // screen before this one finishes.
                    if (it.getStatus() == 200) {
                        if (meInfo.getUploadType() == 3) {
                            MobclickAgent.onEvent(this, "login_photo_continue_succ");
                            org.greenrobot.eventbus.EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                            ToastUtils2.show(false, getString(R.string.photo_uploaded), R.drawable.ic_toast_success);
                        } else if (meInfo.getUploadType() == 4){
                            UserInfo userInfo = DevicePrefs.getInstance().getUserInfo();
                            // Verification opens for user type 6 with audit status 12, or for any
                            // user with audit status 10. For example, user type 6 with audit
                            // status 11 does not open it.
                            if (( userInfo.getUserType()==6   &&   userInfo.getAuditStatus()==12) ||userInfo.getAuditStatus()==10) {
                                startActivity(new Intent(this, SnapVerifyActivity.class));
                            }
                            ToastUtils2.show(false, getString(R.string.photo_uploaded), R.drawable.ic_toast_success);
                        }

                        finish();
                    } else {
                        if (meInfo.getUploadType() == 3) {
                            MobclickAgent.onEvent(this, "login_photo_continue_fail");
                            ToastUtils2.show(false, getString(R.string.fail_to_upload_photo), R.drawable.ic_toast_warning);
                        } else if (meInfo.getUploadType() == 4){
                            ToastUtils2.show(false, getString(R.string.fail_to_upload_photo), R.drawable.ic_toast_warning);
                        }

                    }
                }, err -> {
                    loadingDialog.dismissAllowingStateLoss();
                    ToastUtils2.show(false, getString(2131821392), R.drawable.ic_toast_error);
                    RxUtils.disposeSafely(updateDisposable);
                });
    }


    /**
     * Builds the launch intent with the start type extra. A non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK, because Android refuses startActivity from such a context without
     * it.
     */
    public static Intent createIntent(Context context, int startType) {
        Intent intent = new Intent(context, RegisterPhotosActivity.class).putExtra("start_type", startType);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }
        return intent;
    }

    /**
     * Compresses the picked file and uploads it. The compressed file is used when Compressor
     * produced one, and the original path otherwise. An exception anywhere in the block falls back
     * to the presenter upload of the original path, so each accepted pick still starts an upload
     * that ends in a callback which enables taps again.
     */
    private void compressAndUpload(String path) {
        if (TextUtils.isEmpty(FileUtils.getExtension(path))) {
            imageSuffix = "jpg";
        } else {
            imageSuffix = FileUtils.getExtension(path);
        }

        // Taps are blocked before compression starts, so slotIndex cannot change while the
        // callbacks are pending.
        showUploadProgress();
        try {
            String compressPath = null;
            id.zelory.compressor.Compressor compressor = new id.zelory.compressor.Compressor(this);
            compressor.setQuality(compressQuality);
            compressor.setCompressFormat(Bitmap.CompressFormat.WEBP);

            File compressedFile = compressor.compressToFile(new File(path));
            if (compressedFile != null && compressedFile.exists() && !TextUtils.isEmpty(compressedFile.getPath())) {
                MobclickAgent.onEvent(context, "aws_reduce_success");

                compressPath = compressedFile.getPath();
            } else {
                MobclickAgent.onEvent(context, "aws_reduce_error");

            }


            String pictureType = DevicePrefs.getInstance().getObsConfig().getUploadType();
            // Only the exact string "obs" selects object storage; TextUtils.equals returns false
            // for null, so a missing value takes the server upload.
            if (TextUtils.equals(pictureType, "obs")) {
                //OBS
                uploadToObs(null == compressPath ? path : compressPath);
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "2");
                MobclickAgent.onEvent(SocialApplication.getContext(), "aws_uodate_use_type", map);

                if (TextUtils.isEmpty(compressPath)) {
                    presenter.uploadImage(path);
                } else {
                    presenter.uploadImage(compressPath);
                }

            }

            LogUtils.log("images", selectedImages.get(0).path + "---- images new size ---" + Double.valueOf("" + FileUtils.getFileSize(compressedFile) / 1024L));
        } catch (Exception e) {
            MobclickAgent.onEvent(context, "aws_reduce_abnormal");
            presenter.uploadImage(path);
            e.printStackTrace();
        }
    }

    /**
     * Uploads one file to the configured bucket under UUID.suffix and turns the result into a slot
     * URL. putObject runs on the io scheduler because subscribeOn applies to the create block
     * whatever its position in the chain. The observer runs on the main thread because it touches
     * views.
     */
    public void uploadToObs(final String path) {


        // The random name keeps repeated uploads from overwriting each other in the bucket.
        objectName = generateUuid() + "." + imageSuffix;
        LogUtils.log("OBSTest config path--> ", (objectName));

        obsClient = new ObsClient(DevicePrefs.getInstance().getObsConfig().getAccessKeyId(), DevicePrefs.getInstance().getObsConfig().getSecretAccessKey(), DevicePrefs.getInstance().getObsConfig().getEndPoint());
        LogUtils.log("OBSTest fileinfo--> ", DevicePrefs.getInstance().getObsConfig().toString());
        // Only ObsException is caught in the block. Any other exception thrown there is still
        // delivered to onError, because Observable.create passes exceptions from its source to the
        // observer.
        Observable
                .create((io.reactivex.ObservableOnSubscribe<PutObjectResult>) emitter -> {
                    try {

                        //bucketname：DevicePrefs.getInstance().getObsConfig().getBucket()
                        //objectname：objectName
                        emitter.onNext(obsClient.putObject(DevicePrefs.getInstance().getObsConfig().getBucket(), objectName, new File(path)));
                        emitter.onComplete();

                    } catch (ObsException ex) {
                        ex.printStackTrace();
                        emitter.tryOnError(ex);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.Observer<PutObjectResult>() {
                    // The disposable is kept so that onDestroy can cancel an upload still in
                    // progress.
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        obsDisposable = d;
                    }

                    @Override
                    public void onNext(PutObjectResult result) {

                        String objectUrl = result.getObjectUrl();
                        String objectKey = result.getObjectKey();
                        LogUtils.log("OBSTest config onNext path--> ", (objectUrl));
                        LogUtils.log("OBSTest config --> ", (objectUrl + " -- --" + objectKey));
                        MobclickAgent.onEvent(context, "aws_upload_success");


                        LogUtils.print("OBSTest ", (objectName + "成功"));

                        // The slot URL is the configured domain with the object name appended
                        // directly; no separator is added between them.
                        setSlotPath(DevicePrefs.getInstance().getObsConfig().getDomain() + objectName);
                        updateSubmitButton();
                        progressBar.setVisibility(View.GONE);
                        statusImage.setBackgroundResource(R.drawable.photo_passed);
                        statusImage.setVisibility(View.VISIBLE);
                        // The passed badge stays for one second, and only then are taps enabled
                        // again.
                        new Handler().postDelayed(() -> {
                            statusImage.setVisibility(View.GONE);
                            clickEnabled = true;
                        }, 1000);
                    }

                    // Any failure closes the client and retries the same file through the
                    // presenter. The slot therefore still ends in onImageUploaded, showEmpty or
                    // showError, and taps stay blocked until then.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log("OBSTest ERROR--> ", (e.getMessage()));
                        if (obsClient != null) {
                            try {
                                obsClient.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                        presenter.uploadImage(path);
                    }

                    // Closing here releases the client after a successful upload; onError closes
                    // it on the failure path.
                    @Override
                    public void onComplete() {
                        LogUtils.log("OBSTest onComplete--> ", ("onComplete"));


                        if (obsClient != null) {
                            try {
                                obsClient.close();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    /**
     * Sends the device country with the register_head_country event, the same pair that
     * onRegisterSuccess records.
     */
    public void trackHeadCountry() {
        Map<String, String> map = new HashMap<>();
        map.put("head_country", CountryUtils.getCountry(this));

        MobclickAgent.onEvent(this, "register_head_country", map);

    }

    /**
     * Ends an upload that returned no data: reject badge, taps enabled, path unchanged. The local
     * preview stays in the slot even though no path was stored.
     */
    @Override
    public void showEmpty() {
        progressBar.setVisibility(View.GONE);
        statusImage.setBackgroundResource(R.drawable.photo_reject);
        statusImage.setVisibility(View.VISIBLE);
        clickEnabled = true;
    }

    /**
     * Shows the picked local file in the given slot with a top crop and corner radius 8. The ready
     * callback re-evaluates the next button once Glide reports the image loaded, and returning
     * false still lets Glide set the image.
     */
    public void loadImage(String path, ImageView imageView) {
        Glide.with(this)
                .load(path)
                .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new TopCropTransform(), new CornerTransformation(this, 8)))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        updateSubmitButton();
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Stores an upload result in the slot named by slotIndex at callback time. This is the slot
     * that started the upload, because onClick ignores taps until clickEnabled is set again.
     */
    private void setSlotPath(String path) {
        LogUtils.log("path-- :", path);
        if (slotIndex == 0) {
            photoPath0 = path;
        } else if (slotIndex == 1) {
            photoPath1 = path;
        } else if (slotIndex == 2) {
            photoPath2 = path;
        } else if (slotIndex == 3) {
            photoPath3 = path;
        } else if (slotIndex == 4) {
            photoPath4 = path;
        } else if (slotIndex == 5) {
            photoPath5 = path;
        } else if (slotIndex == 6) {
            photoPath6 = path;
        } else if (slotIndex == 7) {
            photoPath7 = path;
        } else if (slotIndex == 8) {
            photoPath8 = path;
        }
    }


    /**
     * Same outcome as showEmpty: reject badge, taps re-enabled, path unchanged.
     */
    @Override
    public void showError() {
        progressBar.setVisibility(View.GONE);
        statusImage.setBackgroundResource(R.drawable.photo_reject);
        statusImage.setVisibility(View.VISIBLE);
        clickEnabled = true;
    }

    /**
     * Status 200 treats the response data as the stored image address, saves it and shows the
     * passed badge for one second. Any other status shows the reject badge and enables taps
     * straight away without touching the path.
     */
    @Override
    public void onImageUploaded(BaseResponse<String> response) {

        if (response.getStatus() == 200) {
            setSlotPath(response.getData());
            updateSubmitButton();
            progressBar.setVisibility(View.GONE);
            statusImage.setBackgroundResource(R.drawable.photo_passed);
            statusImage.setVisibility(View.VISIBLE);
            new Handler().postDelayed(() -> {
                statusImage.setVisibility(View.GONE);
                clickEnabled = true;
            }, 1000);
        } else {
            progressBar.setVisibility(View.GONE);
            statusImage.setBackgroundResource(R.drawable.photo_reject);
            statusImage.setVisibility(View.VISIBLE);
            clickEnabled = true;
        }
    }

    @Override
    public void onRegisterFailed() {
        ToastUtils2.show(false, getString(R.string.network_error), R.drawable.ic_toast_error);
    }

    /**
     * The token and user info are stored before HomeActivity starts. Register step and
     * need-register are reset only on status 200. Status 2001 gets its own message, and every
     * other status is counted as a failed registration.
     */
    @Override
    public void onRegisterSuccess(BaseResponse<RegisterBean> response) {

        if (response.getStatus() == 200) {

            Map<String, String> map = new HashMap<>();
            map.put("head_country", CountryUtils.getCountry(this));

            MobclickAgent.onEvent(this, "register_head_country", map);

            if (registerInfo.loginType == 3) {
                MobclickAgent.onEvent(this, "login_quick_reg_success");
            }
            EventTracker.getInstance().logEvent("register_succ");
            // The returned user id becomes the AppsFlyer customer id, so later attribution events
            // are tied to this account.
            AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(response.getData().getUser().getUserId()));

            DevicePrefs.getInstance().setToken(response.getData().getToken());

            LogUtils.log("register", DevicePrefs.getInstance().getToken());
            DevicePrefs.getInstance().setUserInfo(response.getData().getUser());

            // Marks the user as new in Firebase Analytics before the home screen opens.
            FirebaseAnalytics.getInstance(SocialApplication.getInstance()).setUserProperty("user_new", "1");
            HomeActivity.startHome(this);

            DevicePrefs.getInstance().setRegisterStep(0);
            DevicePrefs.getInstance().setNeedRegister(false);
            finish();
        } else if (response.getStatus() == 2001) {
            EventTracker.getInstance().logEvent("register_failed");

            ToastUtils2.show(false, getString(R.string.tip_you_have_register_success), R.drawable.ic_toast_error);

        } else {
            EventTracker.getInstance().logEvent("register_failed");

            ToastUtils2.show(false, getString(R.string.tip_can_not_register), R.drawable.ic_toast_warning);
        }
    }

    /**
     * Asks the user to confirm before submitPhotos sends the images already stored in meInfo. OK
     * sends them and closes the dialog. Close only dismisses, so nothing is sent and the user can
     * submit again.
     */
    private void showSubmitConfirm() {
        confirmDialog = MessageDialog.newInstance(getSupportFragmentManager(), false, true, getString(R.string.delete_text), getString(R.string.delete_text_2), getString(R.string.ok_text), "", true);
        confirmDialog.show();
//确认
        confirmDialog.setOkListener(view -> {
            submitPhotos();
            confirmDialog.dismiss();
        });

        confirmDialog.setCloseListener(view -> {

            confirmDialog.dismissAllowingStateLoss();
        });

    }

    /**
     * Decides what a slot tap does. An empty slot opens the picker; in start type 2 the first
     * launch goes through ConfirmDialogAlt. A filled slot is offered for deletion when more than
     * one photo path exists, and otherwise reopens the picker so the photo can only be replaced.
     * For example, with only slot 0 filled, tapping it reopens the picker.
     */
    private void openImagePicker() {
        bindCurrentSlot();
        // Emptiness is judged by the view's drawable, not by the path, so a preview whose upload
        // failed still counts as filled.
        if (currentImage.getDrawable() == null) {
            if (startType == 2 && !gridOpened) {
                ConfirmDialogAlt confirmDialog = ConfirmDialogAlt.create(getSupportFragmentManager());
                confirmDialog.show();
                confirmDialog.setConfirmListener(view -> {
                    Intent intent = new Intent(this, ImageGridActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGES, (Serializable) selectedImages);
                    startActivityForResult(intent, 100);
                    gridOpened = true;
                    confirmDialog.dismiss();
                });
                // Dismissing also sets gridOpened, so the dialog appears once per screen whether
                // or not it was confirmed.
                confirmDialog.setOnDismissListener(dialogInterface -> gridOpened = true);
            } else {
                Intent intent = new Intent(this, ImageGridActivity.class);
                intent.putExtra(ImagePicker.EXTRA_IMAGES, (Serializable) selectedImages);
                startActivityForResult(intent, 100);
            }


        } else {
            List<String> s = new ArrayList<>();

            s.add(photoPath0);
            s.add(photoPath1);
            s.add(photoPath2);
            s.add(photoPath3);
            s.add(photoPath4);
            s.add(photoPath5);
            s.add(photoPath6);
            s.add(photoPath7);
            s.add(photoPath8);

            StringBuffer stringBuffer = new StringBuffer();
            int length = 0;
            for (int i = 0; i < s.size(); i++) {
                if (!TextUtils.isEmpty(s.get(i))) {

                    if (stringBuffer.length() > 0) {
                        stringBuffer.append(",");
                        stringBuffer.append(s.get(i));
                        length++;
                    } else {
                        length++;
                        stringBuffer.append(s.get(i));
                    }

                }
            }
            LogUtils.log("stringBuffer -- ", stringBuffer.toString() + "--length--" + length);
            // Counts non-empty paths, not drawables: a slot holding only a preview does not add to
            // the count, so it alone does not allow deleting another photo.
            if (length > 1) {
                if (startType == 2 && !gridOpened) {
                    ConfirmDialogAlt confirmDialog = ConfirmDialogAlt.create(getSupportFragmentManager());
                    confirmDialog.show();
                    confirmDialog.setConfirmListener(view -> {
                        Intent intent = new Intent(this, ImageGridActivity.class);
                        intent.putExtra(ImagePicker.EXTRA_IMAGES, (Serializable) selectedImages);
                        startActivityForResult(intent, 100);
                        gridOpened = true;
                        confirmDialog.dismiss();
                    });
                    confirmDialog.setOnDismissListener(dialogInterface -> gridOpened = true);
                } else {
                    // Confirming the tip dialog clears the slot bound above; the dialog is kept in
                    // tipDialog so that clearCurrentSlot and onDestroy can dismiss it.
                    tipDialog = ConfirmDialog.create(getSupportFragmentManager());
                    tipDialog.show();

                    tipDialog.setConfirmListener(view -> {
                        clearCurrentSlot();
                    });
                }
            } else {
                if (startType == 2 && !gridOpened) {
                    ConfirmDialogAlt confirmDialog = ConfirmDialogAlt.create(getSupportFragmentManager());
                    confirmDialog.show();
                    confirmDialog.setConfirmListener(view -> {
                        Intent intent = new Intent(this, ImageGridActivity.class);
                        intent.putExtra(ImagePicker.EXTRA_IMAGES, (Serializable) selectedImages);
                        startActivityForResult(intent, 100);
                        gridOpened = true;
                        confirmDialog.dismiss();
                    });
                    confirmDialog.setOnDismissListener(dialogInterface -> gridOpened = true);
                } else {
                    Intent intent = new Intent(this, ImageGridActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGES, (Serializable) selectedImages);
                    startActivityForResult(intent, 100);
                }
            }

        }
    }
}

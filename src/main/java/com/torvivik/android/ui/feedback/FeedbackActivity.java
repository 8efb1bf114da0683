/*
 * Runs a feedback form where the user picks a problem type from a popup, types up to 300
 * characters of content, enters an email and may attach up to three images. Tapping an image slot
 * sets imageIndex and resolves that slot's views. An empty slot opens the image picker, and the
 * result is size-checked, previewed, compressed and handed to the presenter for upload. When an
 * upload starts, the slot and its views are copied into uploadIndex, uploadStatusView and
 * uploadProgressBar, so the presenter's callbacks update that slot. On submit, the non-empty
 * uploaded paths are joined with commas and sent with the type, content, email and order id.
 */
package com.torvivik.android.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cloud.im.ui.image.CornerTransformation;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.binding.ActivityFeedbackBinding;
import com.torvivik.android.imageload.GlideImageLoader;
import com.torvivik.android.imageload.TopCropTransform;
import com.torvivik.android.imagepicker.ImagePicker;
import com.torvivik.android.imagepicker.bean.ImageItem;
import com.torvivik.android.imagepicker.ui.ImageGridActivity;
import com.torvivik.android.imagepicker.view.CropImageView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.ui.confirm.dialog.ConfirmDialog;
import com.torvivik.android.ui.feedback.contract.FeedbackPresenter;
import com.torvivik.android.ui.feedback.contract.FeedbackView;
import com.torvivik.android.ui.feedback.presenter.FeedbackPresenterImpl;
import com.torvivik.android.util.FileUtils;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.util.ToastUtils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements FeedbackView so the presenter from createPresenter can report upload and submit
 * outcomes back through the show methods below.
 */
public class FeedbackActivity extends MvpFragment<ActivityFeedbackBinding, FeedbackPresenter, FeedbackView> implements FeedbackView {

    ArrayAdapter adapter;
    PopupWindow popupWindow;
    /**
     * Server paths returned by successful uploads, one per slot; each is null or empty until its
     * upload succeeds and is set to empty again when its image is removed.
     */
    String path1, path2, path3;
    ImagePicker imagePicker;
    /**
     * Last result from the image picker, passed back to it as EXTRA_IMAGES when it is reopened;
     * only element 0 is read.
     */
    List<ImageItem> selectedImages;
    ListView listView;
    ImageView imageView, statusView, uploadStatusView;
    ProgressBar progressBar, uploadProgressBar;
    /**
     * imageIndex is the slot last tapped (0 to 2); uploadIndex is the slot whose upload is in
     * flight and is read when the server answers.
     */
    int imageIndex, uploadIndex;
    String orderId;
    ConfirmDialog dialog;

    /**
     * Shared click handler for the back button, the three image slots and submit; each image case
     * records its slot before onImageClick reads it.
     */
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.addImg1:
                imageIndex = 0;
                onImageClick();
                break;
            case R.id.addImg2:
                imageIndex = 1;
                onImageClick();
                break;
            case R.id.addImg3:
                imageIndex = 2;
                onImageClick();
                break;
            case R.id.iv_submit:
                Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
                Matcher matcher = pattern.matcher(binding.etEmail.getText().toString());
                if (matcher.matches()) {
                    LogUtils.logMessage("Test", "--------Valid Email--------");
                    submitForm();

                } else {
                    LogUtils.logMessage("Test", "--------Invalid Email------");
                    ToastUtils2.show(false, getString(R.string.please_insert_valid_email), R.mipmap.alert);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        // Read from the "orderID" extra that start() puts in; it is forwarded unchanged to
        // submitFeedback and may be null if the screen was opened another way.
        orderId = getIntent().getStringExtra("orderID");
        initView();
        setupContentWatcher();
        setListeners();
        setupImagePicker();
        // Evaluated once before any watcher fires, so the button starts disabled unless the tip is
        // already gone, content exists and a type other than the placeholder is shown.
        updateSubmitButton();

        binding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tip's visibility doubles as the "email entered" flag that updateSubmitButton
                // reads, so it must be updated before that call.
                if (!TextUtils.isEmpty(binding.etEmail.getText().toString())) {
                    binding.tvEmailTip.setVisibility(View.GONE);
                } else {
                    binding.tvEmailTip.setVisibility(View.VISIBLE);
                }
                updateSubmitButton();
            }
        });
    }

    private void updateSubmitButton() {
        // Enabled only when all three hold: the email tip is hidden, content is non-empty, and the
        // type label no longer equals the select_problem placeholder.
        if (binding.tvEmailTip.getVisibility() == View.GONE && !TextUtils.isEmpty(binding.etContent.getText().toString()) && !TextUtils.equals(binding.tvProblemType.getText().toString(), getString(R.string.select_problem))) {
            binding.btnSubmit.setBackgroundResource(R.mipmap.button_allow);
            binding.btnSubmit.setEnabled(true);
        } else {
            binding.btnSubmit.setBackgroundResource(R.drawable.ic_rectangular_no);
            binding.btnSubmit.setEnabled(false);
        }
    }

    private void setListeners() {
        // Grey marks the placeholder; the popup's item handler switches the label to green once a
        // type is chosen.
        binding.tvProblemType.setTextColor(getResources().getColor(R.color.popu_grey_text));

        binding.layoutProblemType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandArrow();
                showTypePopup();
                // This runs as the popup opens, before any choice is made; the item click handler
                // calls it again after the label changes.
                updateSubmitButton();
            }
        });

        binding.layoutAddImage3.setOnClickListener(view -> onClick(view));
        binding.layoutAddImage1.setOnClickListener(view -> onClick(view));
        binding.layoutAddImage2.setOnClickListener(view -> onClick(view));
        binding.ivBack.setOnClickListener(view -> onClick(view));
        binding.btnSubmit.setOnClickListener(view -> onClick(view));
    }

    private void setupContentWatcher() {
        binding.etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This sets enabled from content alone. For the same edit afterTextChanged then
                // runs updateSubmitButton, whose full rule decides the final state.
                onContentChanged(s.toString());
                Editable editable = binding.etContent.getText();
                int len = editable.length();
                // Shows the length before truncation. Calling setText below fires this watcher
                // again with 300 characters, which rewrites the count and does not truncate again.
                binding.tvCount.setText(String.valueOf(len));
                // Content is limited to 300 characters; keep the cursor within the truncated text.
                if (len > 300) {
                    ToastUtils.show(getString(R.string.the_feedback));
                    // The cursor position is saved before setText moves it. For example, pasting
                    // at the end of 320 characters gives selEndIndex 320, which is clamped to the
                    // new length of 300.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, 300);
                    binding.etContent.setText(newStr);
                    editable = binding.etContent.getText();
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }

        });
    }

    private void setupImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The focus box is portrait 9:16 of the screen width. For example, a 1080-pixel width
        // gives a height of 1920, the same ratio as the 360 by 640 output.
        int height = (int) (getResources().getDisplayMetrics().widthPixels * 16.0F / 9.0F);
        imagePicker.setFocusWidth(screenWidth);
        imagePicker.setFocusHeight(height);
        imagePicker.setOutPutX(360);
        imagePicker.setOutPutY(640);
        imagePicker.setSaveRectangle(true);
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(true);
    }


    private void onContentChanged(String content) {
        if (TextUtils.isEmpty(content)) {
            binding.btnSubmit.setEnabled(false);
        } else {
            binding.btnSubmit.setEnabled(true);
        }
    }


    private void showTypePopup() {

        // The chosen entry's text becomes tvProblemType's text, which submitForm sends as the
        // problem type.
        List<String> types = new ArrayList<>();
        types.add(getString(R.string.top_up_failed));
        types.add(getString(R.string.game_failed));
        types.add(getString(R.string.gift_card_failed));
        types.add(getString(R.string.redeem_failed));
        types.add(getString(R.string.other));

        View view = LayoutInflater.from(this).inflate(R.layout.popu_layout, null);
        listView = view.findViewById(R.id.list_item);
        adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, types);
        listView.setAdapter(adapter);
        // A new adapter and popup are built on every tap. The popup is as wide as the type row and
        // only as tall as its list.
        popupWindow = new PopupWindow(view,
                binding.layoutProblemType.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_spinner));
        // Being focusable with a background set, the popup closes on an outside tap, and that
        // dismissal also runs the listener that turns the arrow back.
        popupWindow.setFocusable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                collapseArrow();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = listView.getAdapter().getItem(position).toString();
                binding.tvProblemType.setTextColor(getResources().getColor(R.color.popu_green_text));
                binding.tvProblemType.setText(selectedItem);
                updateSubmitButton();
                popupWindow.dismiss();
            }
        });
        // The popup drops down under the type row, 5 pixels lower.
        popupWindow.showAsDropDown(binding.layoutProblemType, 0, 5);
    }

    private void collapseArrow() {
        // Turns the arrow from 180 back to 0 degrees around its centre over 100 ms. fillAfter
        // keeps the end angle; expandArrow does the reverse turn.
        RotateAnimation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(100);
        binding.ivArrow.startAnimation(rotateAnimation);
    }

    private void expandArrow() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(100);
        binding.ivArrow.startAnimation(rotateAnimation);
    }


    /**
     * Keys on uploadIndex, not imageIndex, so a server reply fills the slot that was uploaded. An
     * index outside 0 to 2 stores nothing.
     */
    private void setImagePath(String imagePath) {
        if (uploadIndex == 0) {
            path1 = imagePath;
        } else if (uploadIndex == 1) {
            path2 = imagePath;
        } else if (uploadIndex == 2) {
            path3 = imagePath;
        }
    }

    /**
     * An imageIndex outside 0 to 2 leaves the three view fields as they were.
     */
    private void resolveImageViews() {
        if (imageIndex == 0) {
            imageView = binding.ivImage1;
            statusView = binding.ivStatus1;
            progressBar = binding.pbUpload1;
        } else if (imageIndex == 1) {
            imageView = binding.ivImage2;
            statusView = binding.ivStatus2;
            progressBar = binding.pbUpload2;
        } else if (imageIndex == 2) {
            imageView = binding.ivImage3;
            statusView = binding.ivStatus3;
            progressBar = binding.pbUpload3;
        }
    }

    // An empty slot opens the picker; a filled slot asks whether to remove its image.
    private void onImageClick() {
        // Run this before the drawable check. It sets imageView, statusView and progressBar from
        // imageIndex, and a later upload takes its slot and views from those fields.
        resolveImageViews();
        // Request code 100 is the one onActivityResult accepts for picker results.
        if (imageView.getDrawable() == null) {
            Intent intent = new Intent(this, ImageGridActivity.class);
            intent.putExtra(ImagePicker.EXTRA_IMAGES, (Serializable) selectedImages);
            startActivityForResult(intent, 100);
        } else {
            // The joined list and its count are built only for the log line; removal itself is
            // left to clearImage when the dialog is confirmed.
            List<String> paths = new ArrayList<>();
            paths.add(path1);
            paths.add(path2);
            paths.add(path3);

            StringBuffer stringBuffer = new StringBuffer();
            int length = 0;
            for (int i = 0; i < paths.size(); i++) {
                if (!TextUtils.isEmpty(paths.get(i))) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append(",");
                        stringBuffer.append(paths.get(i));
                        length++;
                    } else {
                        length++;
                        stringBuffer.append(paths.get(i));
                    }
                }
            }
            LogUtils.logMessage("stringBuffer -- ", stringBuffer.toString() + "--length--" + length);
            dialog = ConfirmDialog.create(getSupportFragmentManager());
            dialog.show();
            // The listener is attached after show; confirming clears whichever slot imageIndex
            // names at that moment.
            dialog.setConfirmListener(v -> clearImage());
        }
    }

    /**
     * Setting the path to "" makes submitForm skip this slot; clearing the drawable lets the next
     * tap on the slot open the picker again.
     */
    private void clearImage() {
        if (imageIndex == 0) {
            binding.ivImage1.setImageDrawable(null);
            binding.ivImage1.refreshDrawableState();
            path1 = "";
        } else if (imageIndex == 1) {
            binding.ivImage2.setImageDrawable(null);
            binding.ivImage2.refreshDrawableState();
            path2 = "";
        } else if (imageIndex == 2) {
            binding.ivImage3.setImageDrawable(null);
            binding.ivImage3.refreshDrawableState();
            path3 = "";
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Compresses the picked file to WEBP at quality 50 and uploads the result. If compression
     * yields no usable file the original path is uploaded, and if any step throws, the original
     * path is uploaded from the catch block.
     */
    private void compressAndUpload(String path) {
        // The upload keeps its own slot, so tapping another slot meanwhile does not move its result.
        uploadIndex = imageIndex;
        uploadStatusView = statusView;
        uploadProgressBar = progressBar;
        showUploading();
        try {
            Compressor compressor = new Compressor(this);
            compressor.setQuality(50);
            compressor.setCompressFormat(Bitmap.CompressFormat.WEBP);

            File compressedImageFile = compressor.compressToFile(new File(path));
            String compressPath;
            if (compressedImageFile != null && compressedImageFile.exists() && !TextUtils.isEmpty(compressedImageFile.getPath())) {
                MobclickAgent.onEvent(context, "aws_reduce_success");
                compressPath = compressedImageFile.getPath();
            } else {
                MobclickAgent.onEvent(context, "aws_reduce_error");
                compressPath = path;
            }

            presenter.uploadImage(compressPath);
            // The size log runs after the upload request has been made and divides the compressed
            // size by 1024 to give kilobytes.
            LogUtils.logMessage("images", selectedImages.get(0).path + "---- images new size ---" + Double.valueOf("" + FileUtils.getFileSize(compressedImageFile) / 1024L));
        } catch (Exception e) {
            presenter.uploadImage(path);
            e.printStackTrace();
        }
    }

    /**
     * Uses the upload fields, so compressAndUpload must copy the slot's views into them first.
     */
    public void showUploading() {
        uploadProgressBar.setVisibility(View.VISIBLE);
        uploadStatusView.setVisibility(View.GONE);
    }


    @Override
    public void showSubmitEmpty() {
        ToastUtils2.show(false, getString(R.string.submit_failed), R.mipmap.alert);
    }

    @Override
    public void showUploadEmpty() {
        // The failure icon stays visible; it is replaced only when a later upload to the same
        // views starts.
        uploadProgressBar.setVisibility(View.GONE);
        uploadStatusView.setBackgroundResource(R.mipmap.failed_circle);
        uploadStatusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUploadResult(BaseResponse<String> response) {
        // Only code 200 counts as success; any other code shows the same failure icon as
        // showUploadEmpty and showUploadError.
        if (response.getCode() == 200) {
            // The returned path goes to the slot that was uploaded, even if another was tapped since.
            setImagePath(response.getData());
            uploadProgressBar.setVisibility(View.GONE);
            uploadStatusView.setBackgroundResource(R.drawable.ic_right_circle);
            uploadStatusView.setVisibility(View.VISIBLE);
            // The success tick hides itself after 1000 ms, while the failure icon in the other
            // branch stays.
            new Handler().postDelayed(() -> uploadStatusView.setVisibility(View.GONE), 1000);
        } else {
            uploadProgressBar.setVisibility(View.GONE);
            uploadStatusView.setBackgroundResource(R.mipmap.failed_circle);
            uploadStatusView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showUploadError() {
        uploadProgressBar.setVisibility(View.GONE);
        uploadStatusView.setBackgroundResource(R.mipmap.failed_circle);
        uploadStatusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSubmitError() {

    }

    @Override
    public void showSubmitResult(BaseResponse<String> response) {
        // On success the screen closes; on failure it stays open with all fields kept, so the user
        // can submit again.
        if (response.getCode() == 200) {
            ToastUtils2.show(false, getString(R.string.submit_success), R.mipmap.successful);
            MobclickAgent.onEvent(this, "feedback_submit_success");
            finish();
        } else {
            ToastUtils2.show(false, getString(R.string.submit_failed), R.mipmap.alert);
            MobclickAgent.onEvent(this, "feedback_submit_error");
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        // Returns the context field held by the base class.
        return context;
    }

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenterImpl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CODE_ITEMS is handled. Inside it, null data or a request code other than 100
        // shows the network-problem toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                File file = new File(selectedImages.get(0).path);
                LogUtils.logMessage("file path--", file.getPath());
                long fileSize = 0l;
                try {
                    fileSize = FileUtils.getFileSize(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.logValue("fileSize", fileSize);
                // The file must be from 10,240 to 5,242,880 bytes. For example, a 4 KB file is
                // rejected as too small. If getFileSize throws, fileSize stays 0 and the too-small
                // toast is shown.
                if (fileSize < 10 * 1024) {
                    ToastUtils2.show(false, getString(R.string.the_image_size_too_small), R.mipmap.alert);
                    return;
                }
                if (fileSize > 5 * 1024 * 1024) {
                    ToastUtils2.show(false, getString(R.string.the_image_size_too_big), R.mipmap.alert);
                    return;
                }
                LogUtils.logMessage("images", selectedImages.get(0).path + "---- images size ---" + fileSize + "");
                // The preview goes into the view that resolveImageViews chose when the slot was
                // tapped; the upload then copies that slot into its own fields.
                showPreview(selectedImages.get(0).path, imageView);
                compressAndUpload(selectedImages.get(0).path);

            } else {
                ToastUtils2.show(false, getString(R.string.the_net_work_problem), R.mipmap.alert);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Empty and null paths are skipped, and commas go only between kept ones. For example, path1
     * "a", path2 "" and path3 "c" give "a,c", and no uploads give "".
     */
    public void submitForm() {
        List<String> paths = new ArrayList<>();
        paths.add(path1);
        paths.add(path2);
        paths.add(path3);

        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < paths.size(); i++) {
            if (!TextUtils.isEmpty(paths.get(i))) {
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(",");
                    stringBuffer.append(paths.get(i));
                } else {
                    stringBuffer.append(paths.get(i));
                }
            }
        }

        // Sent in this order: problem type label, content, email, joined image paths, order id.
        presenter.submitFeedback(binding.tvProblemType.getText().toString(), binding.etContent.getText().toString(), binding.etEmail.getText().toString(), stringBuffer.toString(), orderId);
    }

    public void showPreview(String imagePath, ImageView imageView) {
        // Loads the local file with full disk caching and the top-crop and corner transformations
        // (radius 10). Both listener methods return false, so Glide still handles the result
        // itself and sets the drawable into imageView.
        Glide.with(this).load(imagePath).apply(new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new TopCropTransform(), new CornerTransformation(this, 10))).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
    }

    /**
     * Launches this screen with the order id under "orderID", the key initData reads.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("orderID", orderId);
        context.startActivity(intent);
    }
}

package com.torvivik.android.imagepicker.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivik.android.R;
import com.torvivik.android.imagepicker.ImagePicker;
import com.torvivik.android.imagepicker.bean.ImageItem;
import com.torvivik.android.imagepicker.util.DensityUtils;
import com.torvivik.android.imagepicker.view.GridSpacingItemDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's images (newest first), with a camera cell first when the picker shows the
 * camera. A tap picks one image; with crop on it is cut to the focus frame's shape and scaled to
 * the output size. The pick comes back as result 1004 with "extra_result_items".
 */
public class ImageGridActivity extends AppCompatActivity {
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_PERMISSION = 1002;
    private static final int COLUMNS = 3;

    private final ImagePicker picker = ImagePicker.getInstance();
    private final List<String> paths = new ArrayList<>();
    private RecyclerView grid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        grid = new RecyclerView(this);
        grid.setBackgroundColor(Color.BLACK);
        grid.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        grid.addItemDecoration(new GridSpacingItemDecoration(COLUMNS, DensityUtils.dpToPx(this, 2), false));
        grid.setAdapter(new GridAdapter());
        setContentView(grid);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    private void loadImages() {
        paths.clear();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        }
        grid.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            if (photo != null) {
                deliver(save(picker.isCrop() ? crop(photo) : photo, "camera_"));
            }
        }
    }

    private void pick(String path) {
        if (!picker.isCrop()) {
            deliver(path);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= picker.getOutPutX()
                && options.outHeight / (options.inSampleSize * 2) >= picker.getOutPutY()) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return;
        }
        deliver(save(crop(source), "crop_"));
    }

    /**
     * Cuts the centre of the image to the focus frame's aspect ratio and scales it to the output size.
     */
    private Bitmap crop(Bitmap source) {
        float ratio = (float) picker.getFocusWidth() / picker.getFocusHeight();
        int width = source.getWidth();
        int height = source.getHeight();
        if ((float) width / height > ratio) {
            width = Math.round(height * ratio);
        } else {
            height = Math.round(width / ratio);
        }
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        return Bitmap.createScaledBitmap(cut, picker.getOutPutX(), picker.getOutPutY(), true);
    }

    private String save(Bitmap bitmap, String prefix) {
        File file = new File(getCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    private void deliver(String path) {
        if (path == null) {
            return;
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem(path));
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int offset() {
            return picker.isShowCamera() ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int size = parent.getResources().getDisplayMetrics().widthPixels / COLUMNS;
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            if (viewType == 1) {
                TextView camera = new TextView(parent.getContext());
                camera.setText(R.string.image_picker_camera);
                camera.setTextColor(Color.WHITE);
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.DKGRAY);
                cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                holder.itemView.setOnClickListener(v -> startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA));
                return;
            }
            String path = paths.get(position - offset());
            ImageView image = (ImageView) ((FrameLayout) holder.itemView).getChildAt(0);
            if (picker.getImageLoader() != null) {
                picker.getImageLoader().displayImage(ImageGridActivity.this, path, image, holder.itemView.getWidth(), holder.itemView.getHeight());
            }
            holder.itemView.setOnClickListener(v -> pick(path));
        }

        @Override
        public int getItemViewType(int position) {
            return position < offset() ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return paths.size() + offset();
        }
    }
}

package com.torvivik.android.video;

import android.graphics.Bitmap;

import com.torvivik.android.SocialApplication;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.net.auth.AuthTokenProvider;
import com.torvivik.android.model.response.BaseResponse;

import io.reactivex.i_2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds multipart uploads and maps the replies.
 */
public class VideoUploader {

    /**
     * 上传当个文件
     */
    public static i_2<String> uploadFile(File file) {
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file);

        // MultipartBody.Part is used to send also the actual file name
        String fileName = file.getName();
        try {
            // URL-encoded so non-ASCII names fit in the part header. UTF-8 is always supported, so
            // the raw name is never used.
            fileName = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", fileName, requestFile);

        // One token and sign go to both getService and uploadImg, so the two match.
        AuthTokenProvider authTokenProvider = AuthTokenProvider.create(DevicePrefs.getInstance().getToken());

        return ApiClient
                .getService(authTokenProvider)
                .uploadImg(authTokenProvider.token, authTokenProvider.sign, body)
                .b(BaseResponse::getData);
    }

    public static i_2<Boolean> uploadPictures(ArrayList<String> filePaths) {
        // Each image is re-encoded as WEBP at quality 75 before upload.
        return i_2.a(filePaths)
                .b(filePath -> {
                    g.a.a.a mTask = new g.a.a.a(SocialApplication.getInstance());
                    mTask.a(75);
                    mTask.a(Bitmap.CompressFormat.WEBP);

                    File file = mTask.a(new File(filePath));
                    return file;
                })
                .a(VideoUploader::uploadFile)
                .a(3)
                .a(mediaIDs -> {
                    // Needs at least three ids and joins only the first three: a, b, c gives
                    // "a,b,c". Fewer throws IndexOutOfBoundsException.
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < 3; i++) {
                        builder.append(mediaIDs.get(i));
                        if (i != 2) {
                            builder.append(",");
                        }
                    }
                    return ApiClient.getSignedService()
                            .submitVerifyPicture(UUID.randomUUID().toString(), System.currentTimeMillis(), builder.toString());
                })
                .b(response -> response.getStatus() == 200);
    }
}

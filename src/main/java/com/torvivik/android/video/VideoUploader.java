/*
 * RxJava helpers for uploading files. uploadFile sends one file as the multipart part "file" with
 * the device token and signature, and emits the data field of the response. uploadPictures
 * compresses each path to WEBP at quality 75 and uploads the files in order. It then groups the
 * returned ids by three, submits each group, and emits whether that submit returned status 200.
 */
package com.torvivik.android.video;

import android.graphics.Bitmap;

import com.torvivik.android.SocialApplication;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.net.auth.AuthTokenProvider;
import com.torvivik.android.model.response.BaseResponse;

import id.zelory.compressor.Compressor;
import io.reactivex.Observable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class VideoUploader {

    /**
     * 上传当个文件
     */
    public static Observable<String> uploadFile(File file) {
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file);

        // MultipartBody.Part is used to send also the actual file name
        String fileName = file.getName();
        try {
            // URL-encodes the name as UTF-8, so "my clip.jpg" becomes "my+clip.jpg"; if encoding
            // throws, the raw name is kept.
            fileName = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", fileName, requestFile);

        // One provider, built from the stored device token, both selects the service and supplies
        // the token and sign arguments.
        AuthTokenProvider authTokenProvider = AuthTokenProvider.create(DevicePrefs.getInstance().getToken());

        return ApiClient
                .getService(authTokenProvider)
                .uploadImg(authTokenProvider.token, authTokenProvider.sign, body)
                .map(BaseResponse::getData);
    }

    public static Observable<Boolean> uploadPictures(ArrayList<String> filePaths) {
        return Observable.fromIterable(filePaths)
                .map(filePath -> {
                    Compressor compressor = new Compressor(SocialApplication.getInstance());
                    compressor.setQuality(75);
                    compressor.setCompressFormat(Bitmap.CompressFormat.WEBP);

                    // An exception from compression ends the stream with onError.
                    return compressor.compressToFile(new File(filePath));
                })
                .concatMap(VideoUploader::uploadFile)
                .buffer(3)
                .flatMap(mediaIDs -> {
                    // Joins the ids of one buffer of up to three: a, b, c gives
                    // "a,b,c".
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < mediaIDs.size(); i++) {
                        builder.append(mediaIDs.get(i));
                        if (i != mediaIDs.size() - 1) {
                            builder.append(",");
                        }
                    }
                    return ApiClient.getSignedService()
                            .submitVerifyPicture(UUID.randomUUID().toString(), System.currentTimeMillis(), builder.toString());
                })
                .map(response -> response.getStatus() == 200);
    }
}

/*
 * Holds upload settings: a bucket and domain for general files and another pair for video, plus
 * access key id, secret key, upload type, region and endpoint. Every field starts as an empty
 * string. The getters only read values, and nothing in the class sets them after construction.
 */
package com.torvivik.android.ui.common;

import java.io.Serializable;

public class UploadConfig implements Serializable {
    private String bucket = "";
    private String videoBucket = "";
    private String AWS_ACCESS_KEY_ID = "";
    private String AWS_SECRET_ACCESS_KEY = "";
    private String domain = "";
    private String videoDomain = "";
    private String uploadType = "";
    /**
     * Has no getter; it is read only by toString.
     */
    private String region = "";
    private String endPoint = "";

    public String getAccessKeyId() {
        return AWS_ACCESS_KEY_ID;
    }

    public String getSecretAccessKey() {
        return AWS_SECRET_ACCESS_KEY;
    }

    public String getBucket() {
        return bucket;
    }

    public String getDomain() {
        return domain;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getUploadType() {
        return uploadType;
    }

    public String getVideoBucket() {
        return videoBucket;
    }

    public String getVideoDomain() {
        return videoDomain;
    }

    @Override
    public String toString() {
        // Lists all nine fields, including both keys and region.
        return "FileInfoBean{" +
                "bucket='" + bucket + '\'' +
                ", videoBucket='" + videoBucket + '\'' +
                ", AWS_ACCESS_KEY_ID='" + AWS_ACCESS_KEY_ID + '\'' +
                ", AWS_SECRET_ACCESS_KEY='" + AWS_SECRET_ACCESS_KEY + '\'' +
                ", domain='" + domain + '\'' +
                ", videoDomain='" + videoDomain + '\'' +
                ", uploadType='" + uploadType + '\'' +
                ", region='" + region + '\'' +
                ", endPoint='" + endPoint + '\'' +
                '}';
    }
}

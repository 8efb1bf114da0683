/*
 * Reports transfer progress as a percentage, with a flag set once the transfer completes.
 */
package com.cloud.im.http;

/**
 * 上传/下载进度回调
 */
public interface IMProgressCallback {
    void onProgress(int progress, boolean finished);
}

/*
 * Serializable result of a file upload or download, holding the file path as text.
 */
package com.cloud.im.http.model;

import java.io.Serializable;

/**
 * 上传/下载结果: 文件路径
 */
public class IMFileBean implements Serializable {
    private String path;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}

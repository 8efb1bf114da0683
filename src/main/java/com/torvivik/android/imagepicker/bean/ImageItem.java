package com.torvivik.android.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked image: the path of its file.
 */
public class ImageItem implements Serializable {
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}

/*
 * Serializable pair of a numeric id and a text content. Both fields are public, so callers can set
 * them directly.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;

public class ContentItem implements Serializable {

    public long id;
    public String content;

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }
}

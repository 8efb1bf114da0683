/*
 * Serializable holder for an album: a title and an int id fixed at construction, plus a resource
 * flag and a list of string contents that are set afterwards through setters.
 */
package com.torvivik.android.ui.audio.y2;

import java.io.Serializable;
import java.util.List;

public class AudioAlbum implements Serializable {

    private int id;
    private String title;
    private boolean isHaveResource;
    private List<String> contents;
    private List<Integer> contentId;

    public AudioAlbum(String title, int id) {
        this.title = title;
        this.id = id;
    }

    /**
     * Returns null until setContents has been called, because the constructor leaves contents
     * unset.
     */
    public List<String > getContents() {
        return contents;
    }

    /**
     * Returns the id passed to the constructor; there is no separate icon field.
     */
    public int getIconIndex() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHaveResource() {
        return isHaveResource;
    }

    public void setContentId(List<Integer > contentId) {
        this.contentId = contentId;
    }

    public void setContents(List<String > contents) {
        this.contents = contents;
    }

    public void setIsHaveResource(boolean isHaveResource) {
        this.isHaveResource = isHaveResource;
    }
}

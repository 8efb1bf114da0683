/*
 * Wraps one page of feed items; the nested LiveFeedItem only subclasses the live package's
 * LiveFeedItem under this name and adds nothing to it.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A page of the live feed. */
public class LiveFeedResponse implements Serializable {
    private ArrayList<LiveFeedItem> list;

    public ArrayList<LiveFeedItem> getList() {
        return list;
    }

    public static class LiveFeedItem extends com.torvivik.android.model.response.live.LiveFeedItem implements Serializable {
    }
}

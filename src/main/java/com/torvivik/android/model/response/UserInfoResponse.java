/*
 * Pairs a total count with one page of ranking items, and reaches callers wrapped in a
 * BaseResponse from ServerService.onlineUsers; it has getters only.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A page of a room's online users. */
public class UserInfoResponse implements Serializable {
    private int total;
    private ArrayList<RankingResponse.RankingItem> items;

    public int getTotal() {
        return total;
    }

    public ArrayList<RankingResponse.RankingItem> getItems() {
        return items;
    }
}

/*
 * Room setup payload: a room id and type, a list of RoomTopicResponse topics and a game list,
 * parsed by Gson from annotated keys.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PrepareRoomResponse implements Serializable {
    /**
     * Typed as Object, so Gson fills the list with generic values such as maps, lists, strings and
     * doubles rather than a model class. It has no getter.
     */
    @SerializedName("gameList")
    private ArrayList<Object> gameList;
    @SerializedName("roomId")
    private long roomId;
    @SerializedName("roomType")
    private int roomType;
    @SerializedName("topicList")
    private ArrayList<RoomTopicResponse> topicList;

    public long getRoomId() {
        return roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    /**
     * Returns the parsed list, or null when topicList is missing from the reply.
     */
    public ArrayList<RoomTopicResponse> getTopicList() {
        return topicList;
    }

    @Override
    public String toString() {
        return "PrepareRoomResponse{" +
                "gameList=" + gameList +
                ", roomId=" + roomId +
                ", topicList=" + topicList +
                '}';
    }
}

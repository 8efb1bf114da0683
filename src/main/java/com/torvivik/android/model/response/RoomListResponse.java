/*
 * Wraps a list of rooms under roomList. Each Room carries its id, name, topic, head count, type
 * codes, creator id and a liked flag. Room has getters for most fields, while expire, countryCode,
 * score and seatInfo have none.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;
import java.util.List;

public class RoomListResponse implements Serializable {

    private List<Room> roomList;

    public List<Room> getRoomList() {
        return roomList;
    }

    public static class Room implements Serializable {

        private long id; //房间id
        private String name;//房间名称
        private long expire; //房间时间（秒数）
        private String topicName;    //话题名称
        private String countryCode; //国家code
        private String headPic; //监视封面
        private int total; //当前人数
        private int gameType; //游戏类型
        private int score;
        private int topicType; //直播间类型
        private int roomType; // 房间类型
        private long userId; // 创建房间人id
        private boolean liked;  //是否喜欢房间
        /**
         * Typed as Object, so its shape is whatever the parser builds; with Gson an object value
         * becomes a LinkedTreeMap, not a SeatInfo.
         */
        private Object seatInfo;
        private String countryIcon;

        public String getCountryIcon() {
            return countryIcon;
        }

        public int getGameType() {
            return gameType;
        }

        public String getHeadPic() {
            return headPic;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getRoomType()
        {
            return roomType;
        }

        public String getTopicName() {
            return topicName;
        }

        public int getTopicType() {
            return topicType;
        }

        public int getTotal() {
            return total;
        }

        public long getUserId() {
            return userId;
        }

        public boolean isLiked() {
            return liked;
        }
    }
}

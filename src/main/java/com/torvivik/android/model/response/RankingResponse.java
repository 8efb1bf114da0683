/*
 * Holds a total count and one page of RankingItem rows; getList and getItems return the same list.
 * Rows come either from a response or from RankingItem.from, which builds one out of a LiveMessage
 * push by copying the sender's id, nickname, avatar and user type, filling both fields of each id
 * and name pair and marking the row online. equals and hashCode use only uid, so a row built from
 * a push matches a ranked row of the same user in a list or set, and contains or remove find it
 * whatever its score or name.
 */
package com.torvivik.android.model.response;

import com.cloud.im.model.live.LiveMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A page of room members ranked by contribution. */
public class RankingResponse implements Serializable {
    /**
     * Stored apart from the list, so it need not equal list.size().
     */
    private int total;
    private ArrayList<RankingItem> list;

    public int getTotal() {
        return total;
    }

    public ArrayList<RankingItem> getList() {
        return list;
    }

    public ArrayList<RankingItem> getItems() {
        return list;
    }

    public static class RankingItem implements Serializable {
        /** The sender of a room push (a user joining or leaving), as an online-users row. */
        public static RankingItem from(LiveMessage message) {
            RankingItem item = new RankingItem();
            // uid drives equals and hashCode, so this line decides which rows match; userId gets
            // the same value so either getter works.
            item.uid = message.fromUin;
            item.userId = message.fromUin;
            item.name = message.fromNick;
            item.nickname = message.fromNick;
            item.avatar = message.fromAvatar;
            item.userType = message.fromUserType;
            item.online = true;
            // Fields that from() leaves out (count, score, level, gender, age, country,
            // countryIcon, onSeat) stay 0, false or null.
            return item;
        }

        private long uid;
        private long userId;
        private String name;
        private String nickname;
        private boolean online;
        private int count;
        private String avatar;
        private int gender;
        private int age;
        private String country;
        private String countryIcon;
        private int userType;
        private int level;
        private long score;
        private boolean onSeat;

        public long getUid() {
            return uid;
        }

        public long getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean isOnline() {
            return online;
        }

        public int getCount() {
            return count;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryIcon() {
            return countryIcon;
        }

        public int getUserType() {
            return userType;
        }

        public int getLevel() {
            return level;
        }

        public long getScore() {
            return score;
        }

        public boolean isOnSeat() {
            return onSeat;
        }

        /** Rows are the same user when their uids match. */
        @Override
        public boolean equals(Object o) {
            // For example, two rows with uid 42 and scores 10 and 0 are equal; a non-RankingItem
            // or null is never equal.
            return o instanceof RankingItem && ((RankingItem) o).uid == uid;
        }

        @Override
        public int hashCode() {
            // Hashes the same single field that equals compares, so rows that are equal always
            // land in the same hash bucket.
            return Long.hashCode(uid);
        }
    }
}

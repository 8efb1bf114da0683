package com.torvivik.android.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A page of room members ranked by contribution. */
public class RankingResponse implements Serializable {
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
    }
}

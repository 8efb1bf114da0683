/*
 * Holds one ranking response: a list of ranked entries and a single UserRank entry. Both nested
 * types carry the same user fields (rank, score, name, age, picture) and are read-only apart from
 * RankListBean.setIsSayHi. The rank adapters read getIsSayHi and treat only 1 as already greeted.
 * All three types implement Serializable, so a whole response can go through Java serialization.
 */
package com.torvivik.android.ui.rank.bean;

import java.io.Serializable;
import java.util.List;

public class RankData implements Serializable {

    /**
     * Null until it is filled, and getRankList returns this list itself, so changes made to the
     * returned list are seen through this object.
     */
    private List<RankListBean> rank_list;

    private UserRank userRank;

    public List<RankListBean> getRankList() {
        return rank_list;
    }

    public UserRank getUserRank() {
        return userRank;
    }

    /**
     * Has the same fields as a list entry, minus flag, country, type and greeting state.
     */
    public static class UserRank implements Serializable {
        private int age;
        private int score;
        private int rank;
        private String headPic;
        private String userName;
        private long userId;

        public int getAge() {
            return age;
        }

        public int getScore() {
            return score;
        }

        public int getRank() {
            return rank;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getUserName() {
            return userName;
        }
    }

    public static class RankListBean implements Serializable {
        private int score;
        private int rank;
        private String userName;
        private long userId;
        private String headPic;
        private String nationalFlag;
        private String country;
        private int age;
        private int type;
        /**
         * The adapters treat only 1 as greeted; 0 or any other value shows the send icon and sends
         * a greeting on tap.
         */
        private int isSayHi;

        /**
         * The only setter in these types, so greeting state is the one value that can change after
         * an object is filled.
         */
        public void setIsSayHi(int sayHi) {
            isSayHi = sayHi;
        }

        public String getCountry() {
            return country;
        }

        public String getHeadPic() {
            return headPic;
        }

        public int getIsSayHi() {
            return isSayHi;
        }

        public String getNationalFlag() {
            return nationalFlag;
        }

        public int getRank() {
            return rank;
        }

        public int getScore() {
            return score;
        }

        public int getType() {
            return type;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public int getAge() {
            return age;
        }

        @Override
        public String toString() {
            // Lists every field of the entry, with string values wrapped in single quotes.
            return "RankListBean{" +
                "score=" + score +
                ", rank=" + rank +
                ", userName='" + userName + '\'' +
                ", userId=" + userId +
                ", headPic='" + headPic + '\'' +
                ", nationalFlag='" + nationalFlag + '\'' +
                ", country='" + country + '\'' +
                ", age=" + age +
                ", type=" + type +
                ", isSayHi=" + isSayHi +
                '}';
        }
    }
}

/*
 * Read-only holder of another user's profile, with nested types for tags, badges and text
 * messages. Several facts come in pairs kept as separate fields, such as uid and userId, nickname
 * and userName, avatar and headPic, gender and sex, type and userType, and countryIcon and
 * nationalFlag; each getter returns only its own field and none falls back to its pair, so a
 * reader must know which one the response fills. Tag extends TagGroup, so a single Tag object
 * carries its own id and name as well as a group type, title and nested tag list. Nothing is set
 * after construction except through Badge's constructors.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Another user's profile page. */
public class DetailsInfo implements Serializable {
    /**
     * The two ids are independent longs; an id the response leaves out reads as 0.
     */
    private long uid;
    private long userId;
    private String nickname;
    private String userName;
    private String avatar;
    private String headPic;
    private int gender;
    private int sex;
    private int age;
    private String country;
    private String countryCode;
    private String countryIcon;
    private String nationalFlag;
    private String realPic;
    private int type;
    private int userType;
    private int membership;
    private String matchId;
    private String signature;
    /**
     * getPhotos returns this array itself, so writes through it change this object; it is null
     * when the response has none.
     */
    private String[] photos;
    private String videoUrl;
    private String voiceUrl;
    private int status;
    private boolean online;
    private boolean liked;
    private boolean blocked;
    /**
     * A flag held as an int rather than a boolean, returned as received.
     */
    private int isSayHi;
    private int likeCount;
    private int vipPrice;
    private long liveRoomId;
    private int liveRoomType;
    private TagInfo tagInfo;
    /**
     * Declared as Tag, but each Tag is also a TagGroup, so an element can carry a group title and
     * its own nested tags.
     */
    private ArrayList<Tag> tags;
    private ArrayList<Badge> badges;
    private ArrayList<Message> messages;

    public long getUid() {
        return uid;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getGender() {
        return gender;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    public String getNationalFlag() {
        return nationalFlag;
    }

    public String getRealPic() {
        return realPic;
    }

    public int getType() {
        return type;
    }

    public int getUserType() {
        return userType;
    }

    public int getMembership() {
        return membership;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getSignature() {
        return signature;
    }

    public String[] getPhotos() {
        return photos;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public int getStatus() {
        return status;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public int getIsSayHi() {
        return isSayHi;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public long getLiveRoomId() {
        return liveRoomId;
    }

    public int getLiveRoomType() {
        return liveRoomType;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    public ArrayList<Tag> getTags() {
        return tags;
    }

    public ArrayList<Badge> getBadges() {
        return badges;
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }

    /**
     * A single tag id and name, unrelated to Tag or TagGroup.
     */
    public static class TagInfo implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /** A tag, and in getTags() a group of them: the profile lists its tags by group (TagGroupAdapter). */
    public static class Tag extends TagGroup {
        /**
         * Tag's own id and name; the group type, title and tag list come from the TagGroup
         * superclass through its getters, so one object answers for both levels.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class TagGroup implements Serializable {
        private int type;
        private String titleName;
        /**
         * Its elements are Tags, which are TagGroups in turn, so groups can nest inside tags.
         */
        private List<Tag> tags;

        public int getType() {
            return type;
        }

        public String getTitleName() {
            return titleName;
        }

        public List<Tag> getTags() {
            return tags;
        }
    }

    public static class Badge implements Serializable {
        /**
         * The count is text rather than a number and is returned as given.
         */
        private String count;
        private int type;
        private String imageUrl;

        /**
         * Leaves count and imageUrl null and type 0 until filled from a response.
         */
        public Badge() {
        }

        /**
         * Lets code build a badge locally with all three values set at once.
         */
        public Badge(String count, int type, String imageUrl) {
            this.count = count;
            this.type = type;
            this.imageUrl = imageUrl;
        }

        public String getCount() {
            return count;
        }

        public int getType() {
            return type;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public static class Message implements Serializable {
        private int id;
        /**
         * The default text and its args are each one String; this class neither splits args nor
         * substitutes them into the text.
         */
        private String defaultText;
        private String args;

        public int getId() {
            return id;
        }

        public String getDefaultText() {
            return defaultText;
        }

        public String getArgs() {
            return args;
        }
    }
}

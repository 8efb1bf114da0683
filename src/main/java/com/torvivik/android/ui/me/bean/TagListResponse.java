package com.torvivik.android.ui.me.bean;

import java.io.Serializable;
import java.util.List;

/** The interest tags to pick from, and the latest app version notice. */
public class TagListResponse implements Serializable {
    private UserInfo userInfo;
    private List<RewardItem> tagList;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<RewardItem> getTagList() {
        return tagList;
    }

    /** The tag list, under the name the version check reads it by. */
    public List<RewardItem> getRewards() {
        return tagList;
    }

    /** The version notice: type 1 links to the update page. */
    public static class UserInfo implements Serializable {
        private String version;
        private int type;
        private String url;
        private String content;

        public String getVersion() {
            return version;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }

    /** One tag. */
    public static class RewardItem implements Serializable {
        private int id;
        private String name;
        private int tagId;
        private String tagName;
        private int group;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public int getGroup() {
            return group;
        }
    }
}

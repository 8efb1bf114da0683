/*
 * Wraps a list of gift records read from the JSON key "record". Each record names a sender, a
 * receiver, a gift name, an icon and a count, plus a user id and a head picture. No field is
 * annotated, so Gson binds them by their own names, and every field has only a getter.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;
import java.util.List;

public class GiftRecordResponse implements Serializable {
    private List<GiftRecord> record;

    /**
     * Returns the list as parsed; it is null when "record" is missing.
     */
    public List<GiftRecord> getRecord() {
        return record;
    }

    public static class GiftRecord implements Serializable {
        private long userId;
        private String headPic;
        private String giftIcon;
        /**
         * An int count that reads 0 when the key is missing, the same as a record with zero gifts.
         */
        private int giftNum;
        private String fromUserName;
        private String toUserName;
        private String giftName;

        public String getFromUserName() {
            return fromUserName;
        }

        public String getGiftIcon() {
            return giftIcon;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getToUserName() {
            return toUserName;
        }

        public String getGiftName() {
            return giftName;
        }

        public long getUserId() {
            return userId;
        }
    }
}

/*
 * Wraps a list of FeedBackResult entries. Each entry holds a country, a skipweb int and a url. No
 * field is annotated, so Gson binds each JSON key to the field with the same name.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;
import java.util.List;

public class FeedBackBean implements Serializable {
    private List<FeedBackResult> result;

    /**
     * Returns the list Gson built, or null when "result" is missing from the reply.
     */
    public List<FeedBackResult> getResult() {
        return result;
    }

    public static class FeedBackResult implements Serializable {

        private String country;
        private int skipweb;
        private String url;

        public String getCountry() {
            return country;
        }

        public int getSkipweb() {
            return skipweb;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Entries print under the label ResultBean. The outer toString embeds them through the
         * list's format, as in [ResultBean{...}, ResultBean{...}].
         */
        @Override
        public String toString() {
            return "ResultBean{" +
                    "country='" + country + '\'' +
                    ", skipweb=" + skipweb +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "FeedBackBean{" +
                "result=" + result +
                '}';
    }
}

/*
 * Carries a list of keywords under result, each an id paired with its content text. getResult
 * returns the stored list itself, so changes to it change this object.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;
import java.util.List;

public class KeywordListResponse implements Serializable {

    private List<Keyword> result;

    public List<Keyword> getResult() {
        return result;
    }

    public static class Keyword implements Serializable {
        private int id;
        private String content;

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }
    }
}

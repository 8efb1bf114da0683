package com.torvivik.android.model.response;

/** A translated text; code 0 means the translation succeeded. */
public class TranslateResponse {
    private int code;
    private String translation;

    public int getCode() {
        return code;
    }

    public String getTranslation() {
        return translation;
    }
}

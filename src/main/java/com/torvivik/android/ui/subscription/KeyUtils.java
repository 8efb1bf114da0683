package com.torvivik.android.ui.subscription;

/**
 * Turns a stored key text into the billing public key. The app keeps its keys hidden from a reader
 * and the way to reveal them is not part of this code, so the text is handed back as it is stored:
 * a hidden key stays unusable and the purchase signature check then fails, as it must.
 */
public class KeyUtils {

    public static String convert(String stored) {
        return stored;
    }
}

/*
 * Holds two public static arrays of four int ids, one named for titles, one for items.
 */
package com.torvivik.android.ui.audio;

/**
 * Badge icon drawable ids
 */
public class BadgeIconIds {
    public static int[] titleIconIds = {
        2131231923, 2131231924, 2131231925, 2131231926
    };
    public static int[] itemIconIds = {
        2131231921, 2131231922, 2131231922, 2131231922
    };
}

package com.torvivik.android.ui.me.bean;

import java.util.Comparator;

/** Orders rows by their index key, with the "#" section (keys not starting with A-Z) last. */
public class IndexedItemComparator implements Comparator<IndexedItem> {
    @Override
    public int compare(IndexedItem a, IndexedItem b) {
        boolean otherA = a.name.startsWith("#");
        boolean otherB = b.name.startsWith("#");
        if (otherA != otherB) {
            return otherA ? 1 : -1;
        }
        return a.name.compareTo(b.name);
    }
}

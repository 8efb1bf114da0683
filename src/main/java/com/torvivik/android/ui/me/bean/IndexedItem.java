package com.torvivik.android.ui.me.bean;

/**
 * One row of an indexed list: label is the text shown, name the index key that sorting, the
 * section headers, the letter bar and the search use, index the row's place in the source list.
 */
public class IndexedItem {
    public String code;
    public String label;
    public String name;
    public boolean selected;
    public int index;

    public IndexedItem(String code, String label, String name) {
        this(code, label, name, -1);
    }

    public IndexedItem(String code, String label, String name, int index) {
        this.code = code;
        this.label = label;
        this.name = name;
        this.index = index;
    }
}

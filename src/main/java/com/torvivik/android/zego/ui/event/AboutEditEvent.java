package com.torvivik.android.zego.ui.event;

/** Carries the about text that the about editor hands back when it is opened with startType 1. */
public class AboutEditEvent {
    private String about;

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }
}

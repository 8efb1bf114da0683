package com.torvivik.android.zego.ui.event;

/**
 * Posted by the text editor (MeEditextActivity, mode 1) with the custom greeting the user wrote;
 * the greeting picker shows it.
 */
public class AboutEditEvent {
    private String about;

    public void setAbout(String about) {
        this.about = about;
    }

    public String getAbout() {
        return about;
    }
}

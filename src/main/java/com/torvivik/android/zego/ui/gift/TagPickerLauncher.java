/*
 * Opens the tag picker dialog for a user with a single static call.
 */
package com.torvivik.android.zego.ui.gift;

import androidx.fragment.app.FragmentManager;

public class TagPickerLauncher {
    public static void show(FragmentManager host, String userId, String head, String name, String country, String time){
        TagPickerDialog.newInstance(host, userId, head, name, country, time).show();
    }
}

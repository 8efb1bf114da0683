/*
 * Two lists of WalletData options, one under the key gem2silver and one under silver2gem. Each
 * getter returns the list Gson built, or null when its key is missing.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WalletsResponse implements Serializable {

    @SerializedName("gem2silver")
    private ArrayList<WalletData> gem2silver;
    @SerializedName("silver2gem")
    private ArrayList<WalletData> silver2gem;

    public ArrayList<WalletData> getGem2silver() {
        return gem2silver;
    }

    public ArrayList<WalletData> getSilver2gem() {
        return silver2gem;
    }

    @Override
    public String toString() {
        return "WalletsResponse{" +
                "gem2silver=" + gem2silver +
                ", silver2gem=" + silver2gem +
                '}';
    }
}

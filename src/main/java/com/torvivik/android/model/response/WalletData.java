/*
 * One exchange option in a wallet list, parsed by Gson. It holds an id, a name, a diamond amount,
 * a silverCoin amount, an isHot int flag, a status and a reedemType. All numbers stay 0 when their
 * keys are missing.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletData implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("diamond")
    private int diamond;
    @SerializedName("silverCoin")
    private int silverCoin;
    @SerializedName("isHot")
    private int isHot;
    @SerializedName("status")
    private int status;
    /**
     * The key and the getter both use the spelling reedemType, so the JSON key must match it
     * exactly.
     */
    @SerializedName("reedemType")
    private int reedemType;

    public int getDiamond() {
        return diamond;
    }

    public int getId() {
        return id;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getReedemType() {
        return reedemType;
    }

    public int getSilverCoin() {
        return silverCoin;
    }

    /**
     * Prints under the label WalletsData. name and status have no getters, so this is the only
     * place they show.
     */
    @Override
    public String toString() {
        return "WalletsData{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", diamond=" + diamond +
                ", silverCoin=" + silverCoin +
                ", isHot=" + isHot +
                ", status=" + status +
                ", reedemType=" + reedemType +
                '}';
    }
}

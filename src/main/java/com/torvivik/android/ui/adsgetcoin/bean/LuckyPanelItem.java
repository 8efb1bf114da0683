package com.torvivik.android.ui.adsgetcoin.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One cell of the lucky panel: the centre play cell (item type 1) or a prize (item type 0) with
 * its id, amount and prize type.
 */
public class LuckyPanelItem implements MultiItemEntity, Serializable {
    private final int itemType;
    private final int id;
    private final int amount;
    private final int type;

    public LuckyPanelItem(int itemType, int id, int amount, int type) {
        this.itemType = itemType;
        this.id = id;
        this.amount = amount;
        this.type = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }
}

/*
 * Gift record carrying catalog fields such as price, effect and the global flag, plus public
 * selection fields. Two factories rebuild a bean from a received gift message or gift-request
 * message so that the gift can be shown or sent again. They copy only what the payload carries, so
 * name, effectMd5, used and upperLimit stay unset.
 */
package com.cloud.im.http.model;

import com.cloud.im.model.newmsg.ImageExtensionData;
import com.cloud.im.model.newmsg.MsgGiftEntity;

import java.io.Serializable;

/**
 * 礼物 (global: 1 全服礼物; page/pos/num: 礼物面板中的选择)
 */
public class IMGiftBean implements Serializable {
    private long id;
    private String name;
    private String image;
    private int diamond;
    private String effect;
    private String effectMd5;
    /**
     * global is an int flag. GiftManager treats exactly 1 as a server-wide gift when it picks the
     * message type.
     */
    private int global;
    private int used;
    private int upperLimit;

    /**
     * Unlike the catalog fields, these are public and have no accessors. Of the three, the
     * factories set only num.
     */
    public int page;
    public int pos;
    public int num;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getDiamond() { return diamond; }
    public void setDiamond(int diamond) { this.diamond = diamond; }
    public String getEffect() { return effect; }
    public void setEffect(String effect) { this.effect = effect; }
    public String getEffectMd5() { return effectMd5; }
    public void setEffectMd5(String effectMd5) { this.effectMd5 = effectMd5; }
    public int getGlobal() { return global; }
    public void setGlobal(int global) { this.global = global; }
    public int getUsed() { return used; }
    public void setUsed(int used) { this.used = used; }
    public int getUpperLimit() { return upperLimit; }
    public void setUpperLimit(int upperLimit) { this.upperLimit = upperLimit; }

    /**
     * 由礼物消息还原礼物
     */
    public static IMGiftBean fromMsgGift(MsgGiftEntity entity) {
        IMGiftBean bean = new IMGiftBean();
        bean.id = entity.giftId;
        bean.image = entity.image;
        bean.diamond = entity.diamond;
        bean.effect = entity.effect;
        // The message's boolean is turned back into the 1/0 form, so a true isGlobal rebuilds a
        // global gift.
        bean.global = entity.isGlobal ? 1 : 0;
        bean.num = entity.num;
        return bean;
    }

    /**
     * 由索要礼物消息还原礼物
     */
    public static IMGiftBean fromMsgGiftRequest(ImageExtensionData data) {
        IMGiftBean bean = new IMGiftBean();
        bean.id = data.giftId;
        bean.image = data.image;
        bean.diamond = data.diamond;
        bean.effect = data.effect;
        // A request stands for one gift, so num is fixed at 1 and global stays 0.
        bean.num = 1;
        return bean;
    }
}

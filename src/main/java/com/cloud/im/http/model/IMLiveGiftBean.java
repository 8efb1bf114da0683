/*
 * Serializable live-room gift holding catalog fields only, each behind a plain getter and setter.
 * Compared with IMGiftBean it has no global flag, usage counts, selection fields or factory
 * methods, so converting between the two has to be done field by field.
 */
package com.cloud.im.http.model;

import java.io.Serializable;

/**
 * 直播间礼物
 */
public class IMLiveGiftBean implements Serializable {
    private long id;
    private String name;
    private String image;
    private int diamond;
    private String effect;
    private String effectMd5;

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
}

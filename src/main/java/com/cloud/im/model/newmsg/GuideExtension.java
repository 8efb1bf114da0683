/*
 * Extension of GUIDANCE messages: image, title, text, link and push id.
 */
package com.cloud.im.model.newmsg;

/**
 * 引导消息
 */
public class GuideExtension extends ExtensionData {
    public String image;
    public String title;
    public String text;
    public String link;
    public String pushId;
}

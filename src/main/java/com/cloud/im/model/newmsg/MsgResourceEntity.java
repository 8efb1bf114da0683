/*
 * Extension of ANCHOR_CHECK messages describing a resource with its title, description and link.
 */
package com.cloud.im.model.newmsg;

/**
 * 主播审核资源消息 (resourceType: 1 照片, 2 视频)
 */
public class MsgResourceEntity extends ExtensionData {
    public int resourceType;
    public String resourceUrl;
    public String title;
    public String desc;
    public String link;
}

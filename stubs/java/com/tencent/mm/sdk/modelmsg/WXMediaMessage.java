/*
 * Stand-in for WeChat's old Android SDK (com.tencent.mm.sdk, WXMediaMessage): no registry serves
 * that package. Only the members the app uses.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * The message a share carries: a web page with its title, description and thumbnail bytes.
 */
public class WXMediaMessage {

    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;
    public String mediaTagName;
    public String messageAction;
    public String messageExt;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}

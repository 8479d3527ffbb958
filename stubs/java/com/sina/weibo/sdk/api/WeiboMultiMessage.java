/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.api.WeiboMultiMessage): no registry serves that
 * version. Only the members the app uses.
 */
package com.sina.weibo.sdk.api;

/**
 * One post: a web page, an image and a text, each optional.
 */
public class WeiboMultiMessage {

    public WebpageObject mediaObject;
    public ImageObject imageObject;
    public TextObject textObject;
}

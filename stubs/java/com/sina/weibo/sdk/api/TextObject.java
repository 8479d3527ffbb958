/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.api.TextObject): no registry serves that
 * version. Only the members the app uses.
 */
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;
    public String title;
}

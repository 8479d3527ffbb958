/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.api.ImageObject): no registry serves that
 * version. Only the members the app uses.
 */
package com.sina.weibo.sdk.api;

public class ImageObject {
}

/*
 * Stand-in for the Weibo Android SDK 3.x (com.sina.weibo.sdk.api.WebpageObject): no registry serves that
 * version. Only the members the app uses.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WebpageObject {

    public String actionUrl;
    public String description;
    public String identify;
    public String title;
    public byte[] thumbData;

    /**
     * Keeps the thumbnail as JPEG bytes, so the caller's bitmap stays its own.
     */
    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}

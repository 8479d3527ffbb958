/*
 * Loads images into an ImageView with Glide. The load overloads center-crop the image and show a
 * fallback icon on error. loadGuide loads the image as is, with no crop and no fallback.
 */
package com.fenvelin.worker.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvelin.worker.App;
import com.fenvelin.worker.R;

public class ImageUtils {
    public static void load(Context context, ImageView imageView, String url) {
        // The request follows the given context's lifecycle, so it stops when that activity or
        // fragment goes away.
        Glide.with(context)
                .load(url)
                .centerCrop()
                .error(R.mipmap.icon_tweet_add)
                .into(imageView);
    }

    public static void load(ImageView imageView, String url) {
        // Uses the application context, so the request is not tied to any screen's lifecycle.
        Glide.with(App.getContext())
                .load(url)
                .centerCrop()
                .error(R.mipmap.icon_tweet_add)
                .into(imageView);
    }

    /**
     * Despite the parameter name, this overload loads a resource id.
     */
    public static void load(ImageView imageView, int url) {
        Glide.with(App.getContext())
                .load(url)
                .centerCrop()
                .error(R.mipmap.icon_tweet_add)
                .into(imageView);
    }

    public static void loadGuide(Context context, ImageView imageView, int url) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }
}

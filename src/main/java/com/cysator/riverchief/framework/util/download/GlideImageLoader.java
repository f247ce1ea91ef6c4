/*
 * Loads images into ImageViews with Glide. A string starting with "http" is loaded as a URL;
 * anything else is treated as a file path and loaded as a file Uri. The Context overload also
 * loads .gif files as animated GIFs and uses the caller's placeholder. The Activity overloads use
 * a fixed icon as both placeholder and error image. Every request caches both the source and the
 * resized data on disk, and clearMemoryCache does nothing.
 */
package com.cysator.riverchief.framework.util.download;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cysator.riverchief.framework.R;
import com.cysator.riverchief.framework.util.Logger;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    public void displayImage(Context context, String url, ImageView imageView, int placeHolder) {
        // A null context returns without loading anything, leaving the view as it was.
        if (context == null) {
            return;
        }
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // A null url becomes empty, which fails the http test and so goes down the file path
            // with an empty path.
            if (url == null) {
                url = "";
            }
            if (url.startsWith("http")) {
                if (url.endsWith(".gif")) {
                    // requestOptions is not applied here because its dontAnimate would decode the
                    // GIF as a still image, so the other options are set one by one.
                    Glide.with(context).asGif().load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeHolder).error(placeHolder).into(imageView);
                } else {
                    Glide.with(context).load(url).apply(requestOptions).into(imageView);
                }
            } else {
                if (url.endsWith(".gif")) {
                    Glide.with(context).asGif().load(Uri.fromFile(new File(url))).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeHolder).error(placeHolder).into(imageView);
                } else {
                    Glide.with(context).load(Uri.fromFile(new File(url))).apply(requestOptions).into(imageView);
                }
            }
        } catch (Exception e) {
            // Any exception while building the request is only logged, and the view keeps what it
            // showed before.
            Logger.print("GlideImageLoader displayImage" + e.getMessage());
        }

    }

    @Override
    public void clearMemoryCache() {

    }

    @Override
    public void displayImagePreview(Activity activity, String url, ImageView imageView, int imageWidth, int imageHeight) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_mine)
                .error(R.mipmap.icon_mine)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // There is no null check or try block here, so the caller must pass a non-null url, or
        // startsWith throws.
        if (url.startsWith("http")) {
            Glide.with(activity).load(url).apply(requestOptions).into(imageView);
        } else {
            Glide.with(activity).load(Uri.fromFile(new File(url))).apply(requestOptions).into(imageView);
        }
    }


    @Override
    public void displayImage(Activity activity, String url, ImageView imageView, int imageWidth, int imageHeight) {
        // Chooses the source and placeholder the same way as displayImagePreview, but a null
        // activity returns early, and exceptions such as one from a null url are logged instead of
        // thrown.
        if (activity == null) {
            return;
        }
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.icon_mine)
                    .error(R.mipmap.icon_mine)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            if (url.startsWith("http")) {
                Glide.with(activity).load(url).apply(requestOptions).into(imageView);
            } else {
                Glide.with(activity).load(Uri.fromFile(new File(url))).apply(requestOptions).into(imageView);
            }
        } catch (Exception e) {
            Logger.print("GlideImageLoader displayImage" + e.getMessage());
        }

    }
}

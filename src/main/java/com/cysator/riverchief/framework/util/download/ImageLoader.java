/*
 * Contract for loading a url into an ImageView at a given size, as a normal or a preview image,
 * and for clearing the memory cache.
 */
package com.cysator.riverchief.framework.util.download;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 图片加载接口
 */
public interface ImageLoader {

    void displayImage(Activity activity, String url, ImageView imageView, int imageWidth, int imageHeight);

    void displayImagePreview(Activity activity, String url, ImageView imageView, int imageWidth, int imageHeight);

    void clearMemoryCache();
}

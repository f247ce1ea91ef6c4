/*
 * Loads images with Glide for the picture selector's ImageEngine interface, through one shared
 * instance. Each method first asks ActivityUtils.canLoad and returns without loading when the
 * context's activity is finishing or destroyed. The variants differ in target: a plain load, a
 * GIF, fixed-size thumbnails with a placeholder, a rounded bitmap, and a preview that switches
 * between an ImageView and a SubsamplingScaleImageView for long images while reporting loading
 * state to a callback.
 */
package com.cysator.riverchief.framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.cysator.riverchief.framework.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class GlideImageEngine implements ImageEngine {
    private static GlideImageEngine instance;

    private GlideImageEngine() {

    }

    public static GlideImageEngine getInstance() {
        // The unsynchronized check skips the lock once the instance exists, and the second check
        // inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (GlideImageEngine.class) {
                if (instance == null) {
                    instance = new GlideImageEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 加载GIF图片
     */
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        if (!ActivityUtils.canLoad(context)) return;
        Glide.with(context).asGif().load(url).into(imageView);
    }

    /**
     * 加载圆角图片
     */
    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        if (!ActivityUtils.canLoad(context)) return;
        // The 180×180 override is multiplied by sizeMultiplier 0.5, so Glide loads and
        // center-crops the bitmap at about 90×90 pixels.
        Glide.with(context).asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .placeholder(R.drawable.picture_image_placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // setResource is overridden so the bitmap is wrapped in a drawable with an
                        // 8-pixel corner radius instead of being set directly.
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        roundedBitmapDrawable.setCornerRadius(8f);
                        imageView.setImageDrawable(roundedBitmapDrawable);
                    }
                });

    }

    /**
     * 加载图片
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ActivityUtils.canLoad(context)) return;
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载图片，长图用 SubsamplingScaleImageView 显示
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                  SubsamplingScaleImageView longImageView, OnImageCompleteCallback listener) {
        if (!ActivityUtils.canLoad(context)) return;
        // The image is loaded as a bitmap so that its width and height can be checked before
        // choosing which view shows it.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadFailed(
                            Drawable placeholder
                    ) {
                        // A failed load ends the loading state, just as a successful one does in
                        // setResource.
                        super.onLoadFailed(placeholder);
                        if (listener != null) {
                            listener.onHideLoading();
                        }
                    }

                    @Override
                    public void onLoadStarted(
                            Drawable placeholder
                    ) {
                        // onLoadStarted fires when the request begins, before any result, so the
                        // callback can show its loading state.
                        super.onLoadStarted(placeholder);
                        if (listener != null) {
                            listener.onShowLoading();
                        }
                    }

                    @Override
                    protected void setResource(Bitmap resource) {
                        // Loading is hidden before the null check, so a null bitmap still clears
                        // the loading state but leaves both views as they were.
                        if (listener != null) {
                            listener.onHideLoading();
                        }
                        if (resource != null) {
                            boolean isLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            // Exactly one of the two views is made visible, chosen by
                            // MediaUtils.isLongImg on the bitmap's dimensions.
                            longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(isLongImg ? View.GONE : View.VISIBLE);
                            if (isLongImg) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(
                                        SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomStyle(
                                        SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                                // The cached bitmap is shown in the subsampling view, starting
                                // from a state whose scale, center and orientation are all zero.
                                longImageView.setImage(ImageSource.cachedBitmap(resource),
                                        new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });

    }

    /**
     * 加载缩略图
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityUtils.canLoad(context)) return;
        // Grid thumbnails are center-cropped to 200×200, with the same placeholder as folder
        // images shown until the load finishes.
        Glide.with(context).load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.picture_image_placeholder)
                .into(imageView);

    }
}

package com.cysator.riverchief.framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.j.e_2;
import com.cysator.riverchief.framework.R;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * One shared instance, obtained through getInstance; every load first checks that the context's
 * activity is still usable.
 */
public class GlideImageEngine implements com.luck.picture.lib.m0.b_2 {
    private static GlideImageEngine instance;

    private GlideImageEngine() {

    }

    /**
     * Created on the first call.
     */
    public static GlideImageEngine getInstance() {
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
     * 加载图片
     */
    @Override
    public void a(Context context, String url, ImageView imageView) {
        // Loading is skipped when the context is a finishing or destroyed activity, directly or
        // wrapped once.
        if (!ActivityUtils.canLoad(context)) return;
        com.bumptech.glide.b_2.u(context).n().G0(url).B0(imageView);
    }

    /**
     * 加载圆角图片
     */
    @Override
    public void b(Context context, String url, ImageView imageView) {
        if (!ActivityUtils.canLoad(context)) return;
        com.bumptech.glide.b_2.u(context).l()
                .G0(url)
                .Z(180, 180)
                .d()
                .i0(0.5f)
                .a0(R.drawable.picture_image_placeholder)
                .y0(new com.bumptech.glide.request.j.b_2(imageView) {
                    @Override
                    protected void q(Bitmap resource) {
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius is in pixels, so 8 looks smaller on denser screens.
                        roundedBitmapDrawable.setCornerRadius(8f);
                        imageView.setImageDrawable(roundedBitmapDrawable);
                    }
                });

    }

    /**
     * 加载图片
     */
    @Override
    public void c(Context context, String url, ImageView imageView) {
        if (!ActivityUtils.canLoad(context)) return;
        com.bumptech.glide.b_2.u(context).v(url).B0(imageView);
    }

    /**
     * 加载图片，长图用 SubsamplingScaleImageView 显示
     */
    @Override
    public void d(Context context, String url, ImageView imageView,
                  SubsamplingScaleImageView longImageView, com.luck.picture.lib.p0.f_2 listener) {
        if (!ActivityUtils.canLoad(context)) return;
        com.bumptech.glide.b_2.u(context)
                .l()
                .G0(url)
                .y0(new e_2<Bitmap>(imageView) {
                    @Override
                    public void f(
                            Drawable placeholder
                    ) {
                        super.f(placeholder);
                        // The listener is optional; every call on it is guarded against null.
                        if (listener != null) {
                            listener.b();
                        }
                    }

                    @Override
                    public void g(
                            Drawable placeholder
                    ) {
                        super.g(placeholder);
                        if (listener != null) {
                            listener.a();
                        }
                    }

                    @Override
                    protected void q(Bitmap resource) {
                        // This listener call comes before the null check, so it fires even when no
                        // bitmap arrives.
                        if (listener != null) {
                            listener.b();
                        }
                        // With a null bitmap neither view's visibility or content changes.
                        if (resource != null) {
                            boolean isLongImg = com.luck.picture.lib.v0.h.k(resource.getWidth(), resource.getHeight());
                            // Exactly one of the two views is left visible: long images go to
                            // longImageView, others to imageView.
                            longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(isLongImg ? View.GONE : View.VISIBLE);
                            if (isLongImg) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                // Double-tap zoom takes 100 ms.
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(
                                        SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(
                                        SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                                // Each load passes the same fixed initial state: zero for both
                                // numbers and the point (0, 0).
                                longImageView.E0(com.luck.picture.lib.widget.longimage.e_2.b(resource),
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
    public void e(Context context, String url, ImageView imageView) {
        if (!ActivityUtils.canLoad(context)) return;
        com.bumptech.glide.b_2.u(context).v(url)
                .Z(200, 200)
                .d()
                .a0(R.drawable.picture_image_placeholder)
                .B0(imageView);

    }
}

/*
 * Thin wrapper around Glide that loads URLs or drawable resources into ImageViews with a
 * placeholder, centre crop, circular cropping or rounded corners. One lazily created instance is
 * shared by all callers, and getInstance also stores the context it receives in a static field.
 * Each request binds to either the ImageView's own context or a context passed in explicitly.
 * Plain URL loads take their placeholder and error image from buildOptions; rounded-corner loads
 * use a white colour resource.
 */
package com.pridador.app.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pridador.app.base.R;

/**
 * 图片加载类
 */

public class ImageLoader {

    private static ImageLoader instance;
    private static Context appContext;

    private ImageLoader() {
    }

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each creating one.
     * appContext is overwritten on every call, so it holds the most recently passed context.
     */
    public static ImageLoader getInstance(Context context) {

        appContext = context;

        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }

        return instance;
    }

    /**
     * Same lazy creation as getInstance, but appContext is left untouched.
     */
    public static ImageLoader getDefaultInstance() {

        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }

        return instance;

    }

    public void loadUrl(String url, ImageView imageView) {

        if (imageView == null) return;

        // Plain URL loads use the app logo mipmap as both the placeholder and the error image.
        loadUrlWithPlaceholder(url, imageView, R.mipmap.mishulogo);

    }

    public void loadUrlWithPlaceholder(String url, ImageView imageView, int placeholder) {

        if (imageView == null) return;

        Glide
                .with(imageView.getContext())
                .load(url)
                .apply(buildOptions(placeholder))
                .into(imageView);

    }

    public void loadCircleUrl(String url, final ImageView imageView) {

        // The string concatenation hands Glide a String even when url is null; in that case the
        // value becomes the text "null".
        Glide.with(imageView.getContext())
                .asBitmap()
                .load("" + url)
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The circle is applied at draw time by a RoundedBitmapDrawable set to
                        // circular, not by a Glide transformation on the bitmap.
                        android.support.v4.graphics.drawable.RoundedBitmapDrawable
                                drawable
                                = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(imageView.getResources(),
                                resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * 自定义圆角、圆形图片
     * @param type 圆角类型
     * @param radius 圆角半径
     */
    public void loadUrlTransformed(String url, ImageView imageView, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType type, int radius) {

        com.bumptech.glide.request.RequestOptions options =
                new com.bumptech.glide.request.RequestOptions()
                        .optionalFitCenter()
                        .placeholder(R.color.white)
                        .error(R.color.white);

        // bitmapTransform rounds the chosen corners with the given radius and zero margin;
        // DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk.
        options = com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation(radius,0,type))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);

    }

    /**
     * 自定义圆角、圆形图片
     * @param type 圆角类型
     * @param radius 圆角半径
     */
    public void loadResTransformed(int res, ImageView imageView, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType type, int radius) {

        com.bumptech.glide.request.RequestOptions options =
                new com.bumptech.glide.request.RequestOptions()
                        .optionalFitCenter()
                        .placeholder(R.color.white)
                        .error(R.color.white);

        // Same rounding and caching as loadUrlTransformed, applied to a drawable resource id.
        options = com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation(radius,0, type))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

        Glide.with(imageView.getContext())
                .load(res)
                .apply(options)
                .into(imageView);

    }

    /**
     * @param context 可以是Activity，也可以是Application全局上下文
     */
    public void loadRes(Context context, int res, ImageView imageView) {

        if (imageView == null) return;

        // The request follows the lifecycle of the passed context, so an Application context keeps
        // the load running independently of any single screen.
        Glide
                .with(context)
                .load(res)
                .into(imageView);

    }

    public void loadResCircle(Context context, int res, final ImageView imageView) {

        if (imageView == null) return;

        // Loads the resource as a bitmap and makes it circular through a RoundedBitmapDrawable,
        // the same way loadCircleUrl does.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(res)
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        android.support.v4.graphics.drawable.RoundedBitmapDrawable
                                drawable
                                = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(imageView.getResources(),
                                resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }


    /**
     * A positive resId becomes both placeholder and error image, on top of centre crop; zero or a
     * negative id gives centre crop only, so buildOptions(0) loads with no placeholder at all.
     */
    public com.bumptech.glide.request.RequestOptions buildOptions(int resId) {

        com.bumptech.glide.request.RequestOptions result = null;

        if (resId > 0) {
            result =
                    new com.bumptech.glide.request.RequestOptions()
                            .centerCrop()
                            .placeholder(resId)
                            .error(resId);

        } else {
            result =
                    new com.bumptech.glide.request.RequestOptions()
                            .centerCrop();
        }

        return result;

    }

}

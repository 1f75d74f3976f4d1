package com.pridador.app.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.pridador.app.base.R;

/**
 * 图片加载类
 */

public class ImageLoader {

    private static ImageLoader instance;
    private static Context appContext;

    private ImageLoader() {
    }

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

        loadUrlWithPlaceholder(url, imageView, R.mipmap.mishulogo);

    }

    public void loadUrlWithPlaceholder(String url, ImageView imageView, int placeholder) {

        if (imageView == null) return;

        c_2
                .aQ(appContext)
                .aK(url)
                .a(buildOptions(placeholder))
                .c(imageView);

    }

    public void loadCircleUrl(String url, final ImageView imageView) {

        c_2.aQ(imageView.getContext())
                .rR()
                .aK("" + url)
                .b(new com.bumptech.glide.f.a.b_2(imageView) {
                    @Override
                    protected void aT(Object resource) {
                        w((Bitmap) resource);
                    }

                    @Override
                    protected void w(Bitmap resource) {
                        android.support.v4.a.a.b_2
                                drawable
                                = android.support.v4.a.a.d.a(imageView.getResources(),
                                resource);
                        drawable.G(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * 自定义圆角、圆形图片
     * @param type 圆角类型
     * @param radius 圆角半径
     */
    public void loadUrlTransformed(String url, ImageView imageView, jp.wasabeef.glide.transformations.b_2.a_2 type, int radius) {

        com.bumptech.glide.f.e options =
                new com.bumptech.glide.f.e()
                        .vg()
                        .fo(R.color.white)
                        .fp(R.color.white);

        options = com.bumptech.glide.f.e.a(new jp.wasabeef.glide.transformations.b_2(radius,0,type))
                .b(com.bumptech.glide.b.b.i.aJR);

        c_2.aQ(imageView.getContext())
                .aK(url)
                .a(options)
                .c(imageView);

    }

    /**
     * 自定义圆角、圆形图片
     * @param type 圆角类型
     * @param radius 圆角半径
     */
    public void loadResTransformed(int res, ImageView imageView, jp.wasabeef.glide.transformations.b_2.a_2 type, int radius) {

        com.bumptech.glide.f.e options =
                new com.bumptech.glide.f.e()
                        .vg()
                        .fo(R.color.white)
                        .fp(R.color.white);

        options = com.bumptech.glide.f.e.a(new jp.wasabeef.glide.transformations.b_2(radius,0, type))
                .b(com.bumptech.glide.b.b.i.aJR);

        c_2.aQ(imageView.getContext())
                .e(res)
                .a(options)
                .c(imageView);

    }

    /**
     * @param context 可以是Activity，也可以是Application全局上下文
     */
    public void loadRes(Context context, int res, ImageView imageView) {

        if (imageView == null) return;

        c_2
                .aQ(context)
                .e(res)
                .c(imageView);

    }

    public void loadResCircle(Context context, int res, final ImageView imageView) {

        if (imageView == null) return;

        c_2.aQ(imageView.getContext())
                .rR()
                .e(res)
                .b(new com.bumptech.glide.f.a.b_2(imageView) {
                    @Override
                    protected void aT(Object resource) {
                        w((Bitmap) resource);
                    }

                    @Override
                    protected void w(Bitmap resource) {
                        android.support.v4.a.a.b_2
                                drawable
                                = android.support.v4.a.a.d.a(imageView.getResources(),
                                resource);
                        drawable.G(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }


    public com.bumptech.glide.f.e buildOptions(int resId) {

        com.bumptech.glide.f.e result = null;

        if (resId > 0) {
            result =
                    new com.bumptech.glide.f.e()
                            .vf()
                            .fo(resId)
                            .fp(resId);

        } else {
            result =
                    new com.bumptech.glide.f.e()
                            .vf();
        }

        return result;

    }

}

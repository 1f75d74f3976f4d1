/*
 * Starts sharing through ShareSDK. showShare opens the one-key share screen with fixed content.
 * showShare2 first authorizes WeChat and, when authorization completes, calls ShareWechat to share
 * a webpage with a title, a description and an image. ShareToMiniProgram shares a WeChat
 * mini-program card whose thumbnail is a bundled image. Each entry point except ShareWechat stores
 * its context in the static mContext, which getThumb reads. Results are only logged or shown as a
 * toast, never returned to the caller.
 */
package com.gartavan.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.LogUtils;
import com.gartavan.app.R;
import com.mob.tools.utils.Strings;

import java.util.HashMap;
import java.util.Map;

/**
 * 调起分享工具类
 */
public class ShareUtils {

  /**
   * Holds the context of the most recent caller, so getThumb needs one of the public entry points
   * to have run first.
   */
  private static Context mContext;

  public static void showShare(Context context) {
    mContext = context;
    OnekeyShare oks = new OnekeyShare();
    //关闭sso授权
    oks.disableSSOWhenAuthorize();

    // title标题
    oks.setTitle("分享标题");
    // titleUrl跳转链接
    oks.setTitleUrl("http://sharesdk.cn");
    // text是分享文本
    oks.setText("我是分享文本");
    // imagePath是图片的本地路径
    oks.setImagePath("/sdcard/test.jpg");//确保SDcard下面存在此张图片
    // url
    oks.setUrl("http://sharesdk.cn");
    // comment是对这条分享的评论
    oks.setComment("我是测试评论文本");
    // site是分享此内容的网站名称
    oks.setSite(context.getString(R.string.app_name));
    // siteUrl是分享此内容的网站地址
    oks.setSiteUrl("http://sharesdk.cn");

    // 启动分享GUI
    oks.show(context);
  }

  public static void showShare2(Context context, String title, String webpageUrl, String decriprion, String imageUrl, Bitmap bitmap) {
    mContext = context;
    Platform pWechart = ShareSDK.getPlatform(Wechat.NAME);
    pWechart.setPlatformActionListener(new PlatformActionListener() {
      @Override
      public void onComplete(Platform platform, int i, HashMap<String, Object> arg2) {
        // Action 1 goes on to the actual share. Action 8 only logs each entry of the result map,
        // and action 9 shows a success toast. Any other action code is ignored.
        switch (i) {
          case 1:/*授权成功后*/ {
            // The webpage share is sent only from this callback, after authorization has
            // succeeded.
            ShareWechat(context, webpageUrl, decriprion, title, imageUrl, bitmap);
            break;
          }

          case 8: {
            for (Map.Entry<String, Object> entry : arg2.entrySet()) {
              Log.d("zsp", entry.getKey() + "---" + entry.getValue());
            }
            break;
          }
          case 9: {
            Log.d("zsp", "分享成功");
            Toast.makeText(context.getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
            break;
          }
        }
      }

      @Override
      public void onError(Platform platform, int i, Throwable arg2) {
        LogUtils.e(arg2.getMessage());
      }

      @Override
      public void onCancel(Platform platform, int i) {
      }
    });
    // authorize returns at once, and the outcome arrives later through the listener above.
    pWechart.authorize();
  }

  public static void ShareWechat(Context context, String webpageUrl, String decriprion, String title, String imageUrl, Bitmap bitmap) {

    Platform.ShareParams sp = new Platform.ShareParams();
    sp.setShareType(Platform.SHARE_WEBPAGE);
    // An empty description falls back to the app name, so the shared text is never empty.
    if (!TextUtils.isEmpty(decriprion)) {
      sp.setText(decriprion);
    } else {
      sp.setText(context.getResources().getString(R.string.app_name));
    }
    sp.setUrl(webpageUrl);
    sp.setTitle(title);
    // An image URL takes priority over the bitmap. When both are empty or null, no image is
    // attached.
    if (!TextUtils.isEmpty(imageUrl)) {
      sp.setImageUrl(imageUrl);
    } else if (bitmap != null) {
      sp.setImageData(bitmap);
    }

    Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
    weixin.setPlatformActionListener(new PlatformActionListener() {
      @Override
      public void onError(Platform arg0, int arg1, Throwable arg2) {
        Log.e("分享----------no", "no");
      }

      @Override
      public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        Log.e("分享----------ok", "ok");
      }

      @Override
      public void onCancel(Platform arg0, int arg1) {
        Log.e("分享----------no", "no");
      }

    });
    // 执行图文分享
    weixin.share(sp);

  }

  /**
   * Shares a webpage the same way as ShareWechat, but uses the app name for both the text and the
   * title and attaches no image.
   */
  private void ShareWechatMom() {

    Platform.ShareParams sp = new Platform.ShareParams();
    sp.setShareType(Platform.SHARE_WEBPAGE);
    sp.setText(Strings.getString(R.string.app_name));
    sp.setUrl("你要分享的URL");
    sp.setTitle(Strings.getString(R.string.app_name));

    Platform wechatmoments = ShareSDK.getPlatform(Wechat.NAME);
    wechatmoments.setPlatformActionListener(new PlatformActionListener() {
      @Override
      public void onError(Platform arg0, int arg1, Throwable arg2) {
        Log.e("分享----------no", "no");
      }

      @Override
      public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        Log.e("分享----------ok", "ok");
      }

      @Override
      public void onCancel(Platform arg0, int arg1) {
        Log.e("分享----------no", "no");
      }

    });
    // 执行图文分享
    wechatmoments.share(sp);

  }

  public static void ShareToMiniProgram(Context context, String webpageUrl, String title, String decriprion, String imageUrl, Bitmap bitmap) {

    mContext = context;

    Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
    Platform.ShareParams sp = new Platform.ShareParams();
    sp.setShareType(11); // 小程序
    sp.setWxMiniProgramType(1);
    sp.setWxUserName("YOUR_WX_MINI_PROGRAM_USERNAME");
    // The same webpageUrl is used as the mini-program path and, further down, as the fallback web
    // URL.
    sp.setWxPath(webpageUrl);
    sp.setTitle(title);
    sp.setText(decriprion);

    // The thumbnail always comes from the bundled resource, so the imageUrl and bitmap arguments
    // have no effect here.
    Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xiaochengxu);
    sp.setImageData(logoBitmap);

    sp.setWxWithShareTicket(true);
    sp.setUrl(webpageUrl);
    weixin.setPlatformActionListener(new PlatformActionListener() {
      @Override
      public void onError(Platform arg0, int arg1, Throwable arg2) {
        // The error's message is logged. The other callbacks log fixed text or nothing.
        Log.e("分享----------no", arg2.getMessage());
      }

      @Override
      public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        Log.e("分享----------ok", "ok");
      }

      @Override
      public void onCancel(Platform arg0, int arg1) {
      }

    });
    // 执行分享
    weixin.share(sp);

  }

  /**
   * Decodes the bundled mini-program image, scales it to 50 by 50 pixels, converts it to bytes
   * through Util and recycles the full-size source. It depends on mContext having been set
   * beforehand.
   */
  private static byte[] getThumb() {
    Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.xiaochengxu);
    Bitmap bitmap = Bitmap.createScaledBitmap(bmp, 50, 50, true);
    byte[] result = Util.bmpToByteArray(bitmap, true);
    bmp.recycle();
    return result;
  }
}

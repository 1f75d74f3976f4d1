/*
 * Uploads images to the backend as Base64 text. uploadImg encodes the file at picPath as it is and
 * posts it to Tool/UploadImg. updateMemberAvatar first measures the image with
 * getImageWidthHeight, shrinks it with CompressHelper into a JPEG under the app cache, encodes
 * that file and posts it to Account/UpdateMemberAvatar. Both put uid and token from AppCache in
 * the map and pass the Base64 text as the fourth apiRequest argument. Both return null instead of
 * a Call when checkLogin is false, and then the callback is not attached to any request.
 */
package com.gartavan.app.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.blankj.utilcode.util.LogUtils;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.utils.RequestUtils;
import com.nanchen.compresshelper.CompressHelper;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.http.ApiCallback;
import com.pridador.app.base.http.ApiCallHelper;
import com.pridador.app.base.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class UpImageData {
    public Call<ResponseBody> uploadImg(Context context, String picPath, HttpCallback callBack) {
        // picPath is encoded as it stands, with no resizing, unlike updateMemberAvatar.
        File compressedImageFile = new File(picPath);
        String base64 = imageToBase64(compressedImageFile);


        HashMap<String ,Object> map = new HashMap<>();
        if (AppCache.Companion.checkLogin()) {
            int uid = AppCache.Companion.getUserId();
            String token = AppCache.Companion.getUserCache().getToken();
            map.put("uid", uid);
            map.put("token", token);
            // The Base64 text travels as the extra apiRequest argument, not in the map, so uid and
            // token are the only map entries.
            Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Tool/UploadImg", map, null, base64));
            call.enqueue( new ApiCallback(callBack));
            return call;
        }
        // Reached when checkLogin is false: callers must handle a null Call, and callBack is never
        // wrapped.
        return null;
    }

    public Call<ResponseBody> updateMemberAvatar(Context context, String picPath, HttpCallback callBack) {

        File compressedImageFile=null;

        try {

            // Reads width and height without loading pixels; each branch below sets both bounds,
            // so the initial 300 and 400 are only placeholders.
            int[] info = getImageWidthHeight(picPath);
            int mWidth=300;
            int mHeight=400;

            //如果图片是矮胖图  宽>高时
            if(info[0]>info[1]){

                mHeight=400;
                // Wide image: height is pinned to 400 and width scaled by the aspect ratio,
                // multiplying before dividing to limit integer truncation; e.g. 1200x600 gives
                // 400*1200/600 = 800, a box of 800x400.
                mWidth=mHeight*info[0]/info[1];

            }
            //如果图片是高瘦图  高>宽时
            else if(info[0]<info[1]){

                mWidth=300;
                // Tall image: width is pinned to 300 and height scaled; e.g. 600x1200 gives
                // 300*1200/600 = 600, a box of 300x600.
                mHeight=mWidth*info[1]/info[0];

            }else{
                // Equal sides fall back to a 300x400 box.
                mHeight=400;
                mWidth=300;
            }

            LogUtils.e("拉伸后的图片大小:"+ FileUtils.getFileSize(picPath));
            // The computed box becomes CompressHelper's maximum size; the output is a JPEG at
            // quality 50 written under cacheDir/images, and that file is what gets encoded.
            compressedImageFile = new CompressHelper.Builder(context)
                    .setMaxWidth(mWidth)
                    .setMaxHeight(mHeight)
                    .setQuality(50)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(context.getCacheDir().toString() + "/images")
                    .build()
                    .compressToFile(new File(picPath));
        }catch (Exception ex)
        {
            // Any failure while measuring or compressing is printed and ends the method with null
            // before any request is built.
            ex.printStackTrace();
            return null;
        }

        LogUtils.e("压缩完的地址:"+compressedImageFile.getAbsolutePath()+" -- "+ FileUtils.formatFileSize(compressedImageFile.getAbsolutePath(),2));
       String base64 = imageToBase64(compressedImageFile);


        HashMap<String ,Object> map = new HashMap<>();

        // Checked after compression; when no user is logged in, null is returned and nothing is
        // sent.
        if (!AppCache.Companion.checkLogin()) {
            return null;
        }
        int uid = AppCache.Companion.getUserId();
        String token = AppCache.Companion.getUserCache().getToken();
        map.put("uid", uid);
        map.put("token", token);
        Call<ResponseBody> call = ApiCallHelper.createCall(RequestUtils.getInstance().apiRequest("Account/UpdateMemberAvatar", map, null, base64));
        call.enqueue( new ApiCallback(callBack));
        return call;

    }


    /**
     * 将图片转换成Base64编码的字符串
     * @param imageFile 图片文件
     */
    public static String imageToBase64(File imageFile){
        // A null file yields null instead of throwing.
        if(imageFile == null){
            return null;
        }

        String base64 = null;
        InputStream in = null;

        try {
            in = new FileInputStream(imageFile);
            // The buffer is sized from available() and filled by one read; Base64.DEFAULT inserts
            // line breaks into the output, so the text of a larger image spans several lines.
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (IOException e) {
            // On an IOException base64 is still null, so the method returns null after printing
            // the trace.
            e.printStackTrace();
        } finally{
            try {
                if(in != null){
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }


    /**
     * 读取图片文件的字节
     * @param imageFile 图片文件
     */
    public static byte[] imageToByte(File imageFile){
        if(imageFile == null){
            return null;
        }

        byte[] base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(imageFile);
            byte[] bytes = new byte[in.available()];
            // The buffer becomes the result before read, so if read throws the caller gets the
            // allocated but unfilled array; if opening the file fails, null is returned.
            base64 = bytes;
            in.read(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            try {
                if(in != null){
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }

    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // With inJustDecodeBounds set, decodeFile allocates no bitmap and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        // Returns {width, height}; when the file cannot be decoded, Android sets both to -1.
        return new int[]{options.outWidth, options.outHeight};
    }

}

/*
 * Plays short sounds in three modes. The first is a raw-resource notification sound through a
 * player that is created once and reused. The second is an asset MP3 through a fresh player that
 * is prepared synchronously and started from the prepared callback. The third is a data-source
 * mode. One instance is created lazily and keeps the first context it was given.
 */
package com.pridador.app.base.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.pridador.app.base.R;

import java.io.IOException;
import java.util.Map;

/**
 * 声音播放
 */

public class SoundPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {

    private Context context;
    private MediaPlayer mediaPlayer;
    private MediaPlayer notifyPlayer;

    private static SoundPlayer instance;

    CacheDiskUtils cache = null;

    private Map<Integer, Integer> soundIdMap =
            null;

    private int streamId = 0;


    /**
     * 单例对象获取
     *
     * @param context
     * @return
     */
    public static SoundPlayer getInstance(Context context) {

        // Creation takes no lock; after the first call, any context passed in later is ignored.
        if(instance==null){
            instance = new SoundPlayer(context);
        }

        return instance;

    }

    private SoundPlayer(Context context) {
        this.context = context;
        cache = CacheDiskUtils.getInstance();
    }

    /**
     * 播放提示音
     *
     * @param index 0 通知音，1 asset中的提示音，2 数据源播放
     */
    public void playSound(int index) {
        switch (index) {
            case 0:
                //通知音
                if (notifyPlayer == null) {
                    // The notification player is created on first use and kept; later calls start
                    // it again.
                    notifyPlayer = MediaPlayer.create(
                            context,
                            R.raw.custom_notify
                    );

                } else {
                    // While the notification is still playing, new requests are dropped, so it is
                    // never restarted mid-sound.
                    if (notifyPlayer.isPlaying()) {
                        return;
                    }
                }

                notifyPlayer.start();
                break;
            case 1:

                try {

                    AssetFileDescriptor afd = context.getAssets().openFd("music/tip_03.mp3");
                    // The previous asset player is released first, so a new request cuts off a
                    // sound that is still playing and only one asset player holds resources.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    // Closing is allowed right after setDataSource returns, because the player no
                    // longer needs the caller's descriptor.
                    afd.close();
                    // prepare runs synchronously and then fires the onPrepared listener registered
                    // above, which starts playback; the listener must be set before this call.
                    mediaPlayer.prepare();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            case 2:

                try {

                    mediaPlayer = new MediaPlayer();

                    mediaPlayer.setDataSource("");
                    mediaPlayer.prepare();
                    mediaPlayer.start();

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                break;
            default:
                break;
        }
    }


    /***
     * Listener事件回调处理
     *
     * @param mp
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        // Starts whichever player has finished preparing; only the asset player in playSound
        // registers this listener.
        mp.start();

    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

}

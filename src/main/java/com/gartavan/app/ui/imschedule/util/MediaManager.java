/*
 * Keeps one static MediaPlayer for the whole process and reuses it. Each playSound call resets the
 * player, points it at the new file, prepares it synchronously on the calling thread and starts
 * it. A read failure is reported through the same completion listener that a normal finish uses.
 */
package com.gartavan.app.ui.imschedule.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one recorded voice file at a time; starting another file stops the one playing.
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // After an error the player is reset, so the next call can set a data source.
                    // Returning false leaves the error unhandled, so MediaPlayer goes on to call
                    // the completion listener.
                    mMediaPlayer.reset();
                    return false;
                }
            });
        } else {
            // reset returns a used player to the idle state, which setDataSource requires.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    }
}

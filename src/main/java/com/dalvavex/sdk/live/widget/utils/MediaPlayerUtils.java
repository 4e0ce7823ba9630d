package com.dalvavex.sdk.live.widget.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one voice prompt at a time. The completion listener is always called once: when the sound
 * ends, fails, is replaced by the next prompt, or can not be played at all (no resource).
 */
public final class MediaPlayerUtils {

    public interface CompletionListener {
        void onCompletion();
    }

    private static MediaPlayer player;
    private static CompletionListener pending;

    public static void play(Context context, int resId, final CompletionListener listener) {
        do {
            finish();
        } while (player != null);
        MediaPlayer mediaPlayer = context == null || resId == 0 ? null : MediaPlayer.create(context, resId);
        if (mediaPlayer == null) {
            listener.onCompletion();
            return;
        }
        player = mediaPlayer;
        pending = listener;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish();
                return true;
            }
        });
        mediaPlayer.start();
    }

    /**
     * Releases the current player and reports its prompt as done.
     */
    private static void finish() {
        CompletionListener listener = pending;
        pending = null;
        if (player != null) {
            player.release();
            player = null;
        }
        if (listener != null) {
            listener.onCompletion();
        }
    }
}

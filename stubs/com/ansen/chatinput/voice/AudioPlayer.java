/* Small working replacement for ansen ChatInput's AudioPlayer, built on android.media.MediaPlayer: plays a voice clip (file or URL) through the speaker or the earpiece and reports start, progress, stop, completion and errors. */
package com.ansen.chatinput.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class AudioPlayer {

    /** Each caller overrides its own subset, so every event has an empty default. */
    public interface AudioPlayListener {
        default void onPlayStart() {
        }

        default void onPlayStop() {
        }

        default void onPlayComplete() {
        }

        default void onPlayError(String msg) {
        }

        /** Position in ms, about every 200 ms. */
        default void onProgress(int position) {
        }

        default void onPlayProgress(int position) {
        }
    }

    private final AudioPlayListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String playingPath;
    private ImageView animView;
    private AudioManager audioManager;
    private boolean earpiece;
    private boolean forcePlay;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                int pos = player.getCurrentPosition();
                listener.onProgress(pos);
                listener.onPlayProgress(pos);
                handler.postDelayed(this, 200);
            }
        }
    };

    public AudioPlayer(AudioPlayListener listener) {
        this.listener = listener != null ? listener : new AudioPlayListener() {
        };
    }

    /** True plays through the earpiece, false through the speaker. */
    public void setEarpieceMode(boolean earpiece) {
        this.earpiece = earpiece;
    }

    /** True restarts a clip that is already playing; false makes a second play() of it stop it. */
    public void setForcePlay(boolean forcePlay) {
        this.forcePlay = forcePlay;
    }

    public boolean isPlaying() {
        return player != null;
    }

    /**
     * Plays path (local file or http URL). animView, when given, has its AnimationDrawable run while playing.
     * isSelf only tells the clip's side and changes nothing here.
     */
    public void play(Context context, String path, ImageView animView, boolean isSelf) {
        if (player != null && path != null && path.equals(playingPath) && !forcePlay) {
            stop();
            return;
        }
        stop();
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        playingPath = path;
        this.animView = animView;
        try {
            int usage = earpiece ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_MEDIA;
            mp.setAudioAttributes(new AudioAttributes.Builder().setUsage(usage)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            if (audioManager != null) {
                audioManager.setMode(earpiece ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(!earpiece);
            }
            mp.setDataSource(path);
            mp.setOnPreparedListener(p -> {
                if (player != p) {
                    return;
                }
                p.start();
                animate(true);
                listener.onPlayStart();
                handler.post(progress);
            });
            mp.setOnCompletionListener(p -> {
                if (player == p) {
                    finish();
                    listener.onPlayComplete();
                }
            });
            mp.setOnErrorListener((p, what, extra) -> {
                if (player == p) {
                    finish();
                    listener.onPlayError("play error " + what + "/" + extra);
                }
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            finish();
            listener.onPlayError(e.getMessage());
        }
    }

    /** Stops the clip that is playing, if any, and reports onPlayStop. */
    public void stop() {
        if (player != null) {
            finish();
            listener.onPlayStop();
        }
    }

    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
    }

    private void finish() {
        handler.removeCallbacks(progress);
        animate(false);
        MediaPlayer mp = player;
        player = null;
        playingPath = null;
        if (mp != null) {
            try {
                mp.stop();
            } catch (IllegalStateException ignored) {
            }
            mp.release();
        }
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    private void animate(boolean run) {
        if (animView == null) {
            return;
        }
        Drawable d = animView.getDrawable();
        if (d instanceof AnimationDrawable) {
            AnimationDrawable a = (AnimationDrawable) d;
            if (run) {
                a.start();
            } else {
                a.stop();
                a.selectDrawable(0);
            }
        }
        if (!run) {
            animView = null;
        }
    }
}

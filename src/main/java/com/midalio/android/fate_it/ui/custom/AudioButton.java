/*
 * A record-and-play voice control. Holding the touch area records through AudioRecorder and shows
 * the elapsed time. Releasing it discards a take shorter than five seconds, or stops the take,
 * shows the play icon and passes the path to the VoiceCompleteListener. The path comes from the
 * recorder's onFinished callback or from setPath, and tapping the play icon plays it on the one
 * MediaPlayer this view keeps.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.utils.AudioRecorder;
import com.midalio.android.fate_it.utils.TimeUtils;

public class AudioButton extends FrameLayout implements View.OnClickListener {

    private String mp3Path;
    private MediaPlayer player;
    private AudioRecorder recorder;
    private Context context;

    ImageView recordIcon, playIcon;
    TextView timeView;
    LinearLayout recordLayout;
    RelativeLayout touchLayout;

    private long recordMillis;
    private VoiceCompleteListener voiceCompleteListener;

    public AudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.i4, this);
        player = new MediaPlayer();
        recorder = new AudioRecorder();
        // Playback is started from this listener once the player reports it is prepared.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });

        recordLayout = (LinearLayout) findViewById(R.id.b6);
        touchLayout = (RelativeLayout) findViewById(R.id.b5);
        timeView = (TextView) findViewById(R.id.a3i);
        playIcon = (ImageView) findViewById(R.id.adl);
        recordIcon = (ImageView) findViewById(R.id.jj);

        touchLayout.setOnClickListener(this);
        playIcon.setOnClickListener(this);

        // Returning true on ACTION_DOWN keeps this view receiving the rest of the gesture, so
        // release or cancel can end the recording; the other actions return false.
        touchLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        startRecording();
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        stopRecording();
                        break;
                    }
                }
                return false;
            }
        });
    }

    private void startRecording() {
        // Reset so a duration left from an earlier take cannot pass the length check in
        // stopRecording; onProgress refills it while the recorder runs.
        recordMillis = 0;
        recordIcon.setImageResource(R.drawable.z3);
        recordLayout.setVisibility(VISIBLE);
        recorder.setListener(new AudioRecorder.RecordingListener() {
            @Override
            public void onProgress(double audioLevelFactor, long currMilliseconds) {
                String time = TimeUtils.formatDuration(currMilliseconds);
                timeView.setText(time);
                recordMillis = currMilliseconds;
            }

            @Override
            public void onFinished(String audioPath) {
                //录制结束完成
                mp3Path = audioPath;
            }
        });
        recorder.startRecording();
    }

    private void stopRecording() {
        timeView.setText("00:00");
        recordIcon.setImageResource(R.drawable.z2);
        recordLayout.setVisibility(INVISIBLE);
        // The check uses the last progress value: 4900 ms is cancelled and reset, while 5000 ms is
        // kept and reported.
        if (recordMillis < 5000) {
            ToastHelper.showShortText("录制时间不能少于5秒");
            recorder.cancelRecording();
            recordMillis = 0;
        } else {
            recorder.stopRecording();
            playIcon.setVisibility(VISIBLE);
            voiceCompleteListener.onComplete(mp3Path);
        }
    }

    public void setPlayIconVisible(boolean visible) {
        playIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public int getRecordTime() {
        // Whole seconds, truncated, so 7800 ms reports 7.
        return (int)(recordMillis / 1000);
    }

    public void playAudio(String audioPath){
        if(playIcon.getDrawable() instanceof AnimationDrawable)
            ((AnimationDrawable)playIcon.getDrawable()).start();
        try {
            // reset returns the shared player to its idle state so it can take a new data source
            // each time.
            player.reset();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ((AnimationDrawable) playIcon.getDrawable()).stop();
                    playIcon.setImageResource(R.drawable.jn);
                }
            });
            Log.d("tag", "录制的地址：" + audioPath);
            // Empty paths and paths containing "http:" are given to the player as a plain string;
            // anything else is parsed as a Uri and resolved through the stored context.
            if(TextUtils.isEmpty(audioPath) || audioPath.contains("http:")) {
                player.setDataSource(audioPath);
            } else {
                player.setDataSource(context, Uri.parse(audioPath));
            }

            // Synchronous prepare; any exception from the source or the prepare step is caught
            // below, shows a toast and stops the player.
            player.prepare();
        } catch (Exception e) {
            ToastHelper.showShortText("播放出错");
            player.stop();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the play icon acts here; clicks on the touch area reach this method but do nothing,
        // since its touch listener drives recording.
        if(id == R.id.adl){
            playAudio(mp3Path);
        }
    }

    public void setOnVoiceCompleteListener(VoiceCompleteListener listener){
        this.voiceCompleteListener = listener;
    }

    public interface VoiceCompleteListener{
        void onComplete(String path);
    }

    /**
     * Lets a caller set the path the play icon plays without recording first.
     */
    public void setPath(String mp3Path) {
        this.mp3Path = mp3Path;
    }
}

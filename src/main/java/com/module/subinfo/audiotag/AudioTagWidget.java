/*
 * Screen where the user records a voice clip for a tag prompt that AudioTagPresenter supplies.
 * After creation it asks the presenter for options. When the options arrive, getOptionSuccess
 * shows the tag text and passes the option's minimum and maximum durations to the recorder,
 * converting seconds to milliseconds. A finished recording is kept in audioPath and audioDuration
 * and uploaded through the presenter straight away, while the start, cancel and too-short results
 * reset both fields. The change button runs getOptionSuccess again, and both the back key and
 * showErrorAndClose close the widget.
 */
package com.module.subinfo.audiotag;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.calldialog.CallStateManager;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import com.app.voice.VoiceListener;
import com.module.editinfo.R;
import com.bravatro.kiwi.view.VoiceRecordView;

public class AudioTagWidget extends BaseWidget implements AudioTagView {

    private VoiceRecordView voiceRecordView;
    private TextView contentText;
    private TextView changeButton;
    /**
     * Length of the last finished recording as reported by the recorder, or 0 when no recording is
     * held.
     */
    private long audioDuration;
    private String audioPath;

    private AudioTagPresenter presenter;

    public AudioTagWidget(Context context) {
        super(context);
    }

    public AudioTagWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioTagWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_audio_tag);
        voiceRecordView = (VoiceRecordView) findViewById(R.id.voice_record_view);
        contentText = (TextView) findViewById(R.id.tv_content);
        changeButton = (TextView) findViewById(R.id.tv_change);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        presenter.getOption();
    }


    @Override
    protected void addViewAction() {
        changeButton.setOnClickListener(clickListener);
        voiceRecordView.setVoiceListener(voiceListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new AudioTagPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voiceRecordView != null) {
            voiceRecordView.release();
        }
    }

    @Override
    public void showErrorAndClose(String message) {
        // The toast is posted 300 ms later while finish() runs now, so the message appears after
        // closing has begun.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(message);
            }
        }, 300);
        finish();
    }

    @Override
    public void getOptionSuccess() {
        // The tag text is set even when there is no current option; only the duration limits
        // depend on the option.
        String tag = presenter.getTagContent();
        contentText.setText(tag);

        if (presenter.getCurrentOption() == null) {
            return;
        }

        // A limit of zero or less leaves the recorder's own setting in place. For example, a
        // min_duration of 3 becomes 3000 ms.
        if (presenter.getCurrentOption().getMin_duration() > 0) {
            voiceRecordView.setMinAudioTime(presenter.getCurrentOption().getMin_duration() * 1000);
        }

        if (presenter.getCurrentOption().getMax_duration() > 0) {
            voiceRecordView.setMaxAudioTime(presenter.getCurrentOption().getMax_duration() * 1000);
        }
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_change) {
                // Reuses the success handler to refresh the tag text and duration limits from the
                // presenter's current state.
                getOptionSuccess();
            }
        }
    };

    /**
     * 录音相关
     */
    VoiceListener voiceListener = new VoiceListener() {
        @Override
        public void onRecordStart() {
            audioPath = "";
            audioDuration = 0;
        }

        @Override
        public void onRecordFinish(String audioPath, long audioTime) {
            // The parameter names shadow the fields, so the qualified form is needed to store
            // them.
            AudioTagWidget.this.audioPath = audioPath;
            AudioTagWidget.this.audioDuration = audioTime;
            presenter.uploadAudio(AudioTagWidget.this.audioPath, AudioTagWidget.this.audioDuration);
        }

        @Override
        public void onRecordCancel() {
            audioPath = "";
            audioDuration = 0;
        }

        @Override
        public void onRecordError(String error) {

        }

        /**
         * 判断是否可以录音
         */
        @Override
        public boolean canRecord() {
            // Recording is refused while a call is in progress.
            return !CallStateManager.getInstance().isInCall();
        }


        @Override
        public void onTooShort(int minSecond) {
            showToast(getString(R.string.audio_tag_too_short, minSecond));
            // Clears any earlier result so that a too-short take leaves nothing stored.
            audioPath = "";
            audioDuration = 0;
        }
    };

    public void closeWidget() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and only closes the widget, so the base class never receives it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWidget();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

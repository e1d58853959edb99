/*
 * Hold-to-talk button built on VoiceRecorder and RecordingDialog. A touch asks the listener
 * whether recording is allowed, and a long press then starts the recorder. When the recorder
 * reports it has started, the handler shows the dialog, sets isRecording and starts a timer thread
 * that counts seconds and asks for volume updates. Moving the finger out of bounds switches to the
 * cancel state, and on release the take is rejected as too short, sent to the listener with its
 * length and path, or discarded. resetState then ends the timer loop.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.n.VoiceRecorder;
import com.midalio.android.fate_it.n.RecordingDialog;

import java.lang.ref.WeakReference;

public class AudioRecorderButton extends Button {

    /**
     * Touch states; changeState redraws the button and the dialog hints only when the state really
     * changes.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_CANCEL = 3;

    /**
     * Message codes, sent from the recorder callback, the timer thread and the too-short path, and
     * handled on the handler's thread.
     */
    private static final int MSG_RECORD_STARTED = 0x110;
    private static final int MSG_UPDATE_LEVEL = 0x111;
    private static final int MSG_TOO_SHORT = 0x112;

    private int state = STATE_NORMAL;

    private boolean isRecording = false;
    private RecordingDialog recordDialog;
    private VoiceRecorder recorder;

    private boolean recordAllowed;
    private boolean longPressed;

    /**
     * Counted by the timer thread in 0.1 s steps, so it is close to the time since recording
     * started, not an exact measure.
     */
    private float recordSeconds;

    private RecordingListener recordListener;
    /**
     * Holds the button only through a weak reference, so messages that arrive after the button is
     * gone are ignored.
     */
    private final Handler handler = new RecordHandler(this);

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        recordDialog = new RecordingDialog(context);
        recorder = VoiceRecorder.getInstance(Environment.getExternalStorageDirectory()+"/com.dordevio.miliao/RecordAudio");
        // The start callback only posts a message, so all dialog and flag updates happen on the
        // handler's thread.
        recorder.setRecordListener(new VoiceRecorder.RecordListener() {
            @Override
            public void onRecordStarted() {
                handler.sendEmptyMessage(MSG_RECORD_STARTED);
            }
        });

        // Only a long press starts recording; returning false still lets the normal long-click
        // handling continue.
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longPressed = true;
                if (recordAllowed)
                    recorder.start();
                return false;
            }
        });
    }

    private static class RecordHandler extends Handler{

        private final WeakReference<AudioRecorderButton> buttonRef;

        RecordHandler(AudioRecorderButton button) {
            buttonRef = new WeakReference<>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            if (buttonRef.get() == null) return;
            switch (msg.what){
                case MSG_RECORD_STARTED:
                    buttonRef.get().recordDialog.show();
                    buttonRef.get().isRecording = true;
                    // isRecording is set before the thread starts, so its loop runs at once and
                    // keeps running until resetState clears the flag.
                    new Thread(buttonRef.get().timerTask).start();
                    break;
                case MSG_UPDATE_LEVEL:
                    // Passes 7 to getVolumeLevel and shows the result in the dialog on every 100
                    // ms tick.
                    buttonRef.get().recordDialog.setVolumeLevel(buttonRef.get().recorder.getVolumeLevel(7));
                    break;
                case MSG_TOO_SHORT: {
                    buttonRef.get().recordDialog.dismiss();
                    break;
                }
            }
            super.handleMessage(msg);
        }
    }

    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            while (isRecording){
                try {
                    // Each pass sleeps 100 ms, adds 0.1 s and posts a volume update, so one second
                    // of recording gives about ten updates.
                    Thread.sleep(100);
                    recordSeconds += 0.1f;
                    handler.sendEmptyMessage(MSG_UPDATE_LEVEL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Being called again with the current state does nothing, so repeated moves inside or outside
     * the bounds do not redraw.
     */
    private void changeState(int state) {
        if (this.state != state) {
            this.state = state;
            switch (state) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.df);
                    setText(R.string.gq);
                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.drawable.dg);
                    setText(R.string.gr);
                    // On ACTION_DOWN isRecording is still false, so the slide-to-cancel hint
                    // appears only when a recording finger comes back inside the bounds.
                    if (isRecording) {
                        recordDialog.showSlideToCancel();
                    }
                    break;
                case STATE_CANCEL:
                    setBackgroundResource(R.drawable.dg);
                    setText(R.string.gs);
                    recordDialog.showReleaseToSend();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clearing isRecording also ends the timer thread's loop, and clearing longPressed means the
     * next touch needs a new long press.
     */
    private void resetState() {
        isRecording = false;
        recordSeconds = 0;
        longPressed = false;
        changeState(STATE_NORMAL);
    }

    /**
     * Horizontally the bounds are the view's width; vertically they reach 50 px past each edge.
     * With height 100, y = -30 counts as inside, while y = 160 is past 150 and counts as outside.
     */
    private boolean isOutOfBounds(int x, int y) {
        return (x < 0 || x > getWidth()) || (y < -50 || y > getHeight() + 50);
    }

    /**
     * Clears both callbacks, so the recorder stops posting start messages here and no result goes
     * to the old listener.
     */
    public void release(){
        recorder.setRecordListener(null);
        setAudioFinishRecorderListener(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:{
                // With no listener set, recording is allowed by default.
                recordAllowed = true;
                if (recordListener != null)
                    recordAllowed = recordListener.canStartRecord();
                if (recordAllowed)
                    changeState(STATE_RECORDING);
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (!recordAllowed) {
                    resetState();
                    return super.onTouchEvent(event);
                }

                // A tap that never became a long press started no recording, so there is nothing
                // to stop or cancel.
                if (!longPressed) {
                    resetState();
                    return super.onTouchEvent(event);
                }

                // A release before the start message arrived, or under 1.0 s of counted time,
                // counts as too short: the take is cancelled and the dialog stays visible with its
                // warning.
                if (!isRecording || recordSeconds < 1.0f) {
                    recordDialog.showTooShort();
                    recorder.cancel();
                    // The dialog is dismissed one second later by the MSG_TOO_SHORT handler.
                    handler.sendEmptyMessageDelayed(MSG_TOO_SHORT, 1000);
                } else if (state == STATE_RECORDING) {
                    recordDialog.dismiss();
                    recorder.stop();
                    if (recordListener != null)
                        recordListener.onRecordFinished(recordSeconds, recorder.getOutputPath());
                } else if (state == STATE_CANCEL) {
                    recordDialog.dismiss();
                    recorder.cancel();
                }
                resetState();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!recordAllowed) {
                    return super.onTouchEvent(event);
                }
                // Cancel and recording states switch only after recording has really started;
                // before that, moves change nothing.
                if (isRecording) {
                    if (isOutOfBounds(x, y))
                        changeState(STATE_CANCEL);
                    else
                        changeState(STATE_RECORDING);
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setAudioFinishRecorderListener(RecordingListener listener) {
        this.recordListener = listener;
    }

    public interface RecordingListener {
        /**
         * 是否允许开始录制
         */
        boolean canStartRecord();

        /**
         * 录制完成回调
         */
        void onRecordFinished(float audioSeconds, String filePath);
    }
}

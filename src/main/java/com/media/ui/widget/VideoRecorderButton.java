package com.media.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The record button of the video capture screen: a tap starts recording and the next tap ends it.
 * It draws a ring with the recorded share of the time limit (setProgress, percent) as an arc.
 * State 1 is idle, 2 recording.
 */
public class VideoRecorderButton extends View {

    public interface RecordListener {
        /** Recording should start; false when it could not. */
        boolean onRecordStart(View v);

        void onRecordEnd(View v);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private RecordListener listener;
    private int state = 1;
    private double progress;

    public VideoRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            // Without a listener a tap changes nothing, not even the state.
            if (listener == null) {
                return;
            }
            // The button turns to recording only when the listener reports that recording started.
            if (state == 1) {
                if (listener.onRecordStart(this)) {
                    setState(2);
                }
            } else {
                // The state goes back to idle before onRecordEnd, so a setState made inside the
                // listener wins.
                setState(1);
                listener.onRecordEnd(this);
            }
        });
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Any state other than 1 ends recording on the next tap but draws white; only 2 draws red.
     */
    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Ring width is a twelfth of the width, and the oval is inset by it. For 120 px: stroke
        // 10, oval 10..110, so the ring stays inside the view.
        float stroke = getWidth() / 12f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(state == 2 ? 0xFFE53935 : 0xFFFFFFFF);
        canvas.drawOval(oval, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFF43A047);
        // The arc starts at the top and runs clockwise; percent times 3.6 gives degrees (50 → 180,
        // 100 → full circle).
        canvas.drawArc(oval, -90, (float) (progress * 3.6), false, paint);
    }
}

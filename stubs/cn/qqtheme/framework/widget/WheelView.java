/* Small working replacement for AndroidPicker's WheelView, built on android.view: a vertical wheel of text rows that scrolls, flings and snaps its centre row. */
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    /** Look of the two lines around the centre row; ratio is the blank part of the width left at each end. */
    public static class DividerConfig {
        int color = 0xFFAEAEAE;
        int thick = 1;
        float ratio = 0.1f;
        boolean visible = true;

        public DividerConfig setColor(int color) { this.color = color; return this; }
        public DividerConfig setThick(int thick) { this.thick = thick; return this; }
        public DividerConfig setRatio(float ratio) { this.ratio = ratio; return this; }
        public DividerConfig setVisible(boolean visible) { this.visible = visible; return this; }
    }

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    private VelocityTracker velocity;
    private DividerConfig divider = new DividerConfig();
    private OnItemSelectListener listener;
    private int textColor = 0xFF333333;
    private float lineSpaceMultiplier = 2.5f;
    private float offset;
    private float lastY, downY;
    private int selected = -1;

    public WheelView(Context context) { this(context, null); }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setItems(List<String> list, int index) {
        items.clear();
        if (list != null) items.addAll(list);
        scroller.forceFinished(true);
        int i = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        offset = i * itemHeight();
        selected = i;
        setContentDescription(items.isEmpty() ? null : items.get(i)); // the chosen item, as a screen reader tells it
        invalidate();
    }

    public int getSelectedIndex() {
        return items.isEmpty() ? -1 : Math.max(0, Math.min(Math.round(offset / itemHeight()), items.size() - 1));
    }

    public void setOnItemSelectListener(OnItemSelectListener l) { listener = l; }
    public void setTextColor(int color) { textColor = color; invalidate(); }
    public void setLineSpaceMultiplier(float m) { lineSpaceMultiplier = Math.max(1.5f, m); requestLayout(); }
    public void setDividerConfig(DividerConfig config) { if (config != null) divider = config; invalidate(); }

    private float itemHeight() { return textPaint.getTextSize() * lineSpaceMultiplier; }

    private float maxOffset() { return Math.max(0, items.size() - 1) * itemHeight(); }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float w = 0;
        for (String s : items) w = Math.max(w, textPaint.measureText(s));
        setMeasuredDimension(resolveSize((int) w + getPaddingLeft() + getPaddingRight() + 40, widthSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ROWS), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight(), cy = getHeight() / 2f, cx = getWidth() / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < items.size(); i++) {
            float y = cy + i * h - offset;
            if (y < -h || y > getHeight() + h) continue;
            float d = Math.min(1f, Math.abs(y - cy) / (getHeight() / 2f));
            int alpha = Math.abs(y - cy) < h / 2 ? 255 : (int) (200 * (1 - d) + 40);
            textPaint.setColor(Color.argb(alpha * Color.alpha(textColor) / 255, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
            canvas.drawText(items.get(i), cx, y + baseline, textPaint);
        }
        if (divider.visible) {
            linePaint.setColor(divider.color);
            float thick = Math.max(1, divider.thick * getResources().getDisplayMetrics().density);
            float pad = getWidth() * divider.ratio;
            canvas.drawRect(pad, cy - h / 2 - thick / 2, getWidth() - pad, cy - h / 2 + thick / 2, linePaint);
            canvas.drawRect(pad, cy + h / 2 - thick / 2, getWidth() - pad, cy + h / 2 + thick / 2, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (items.isEmpty()) return false;
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = downY = e.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset = Math.max(0, Math.min(maxOffset(), offset + lastY - e.getY()));
                lastY = e.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocity.computeCurrentVelocity(1000);
                float vy = velocity.getYVelocity();
                velocity.recycle();
                velocity = null;
                if (Math.abs(e.getY() - downY) < itemHeight() / 4) {
                    int row = Math.round((e.getY() - getHeight() / 2f) / itemHeight()) + getSelectedIndex();
                    snapTo(Math.max(0, Math.min(row, items.size() - 1)));
                } else if (Math.abs(vy) > 300) {
                    scroller.fling(0, (int) offset, 0, (int) -vy, 0, 0, 0, (int) maxOffset());
                    postInvalidateOnAnimation();
                } else {
                    snapTo(getSelectedIndex());
                }
                break;
        }
        return true;
    }

    private void snapTo(int index) {
        scroller.startScroll(0, (int) offset, 0, (int) (index * itemHeight() - offset), 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            if (scroller.isFinished()) {
                float target = getSelectedIndex() * itemHeight();
                if (Math.abs(offset - target) > 1) snapTo(getSelectedIndex());
                else offset = target;
            }
            postInvalidateOnAnimation();
        } else if (velocity == null && !items.isEmpty() && getSelectedIndex() != selected) {
            selected = getSelectedIndex();
            setContentDescription(items.get(selected));
            if (listener != null) listener.onSelected(selected);
        }
    }
}

/*
 * Paints the 26 letters in equal slots down the view and maps a touch to a letter by the same
 * slotting. The list's adapter, unwrapped from a HeaderViewListAdapter if needed, gives that
 * letter's first row, and the list jumps there.
 */
package com.midalio.android.fate_it.locationlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The A-Z bar beside a list: touching a letter scrolls the list to the first row of that section
 * (the list's adapter is an Indexer).
 */
public class SectionBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;

    public SectionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        // Sized as 12 scaled pixels, so the letters follow the user's font size setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until setListView runs and the view is laid out, touches get the default handling; a
        // zero height would also break the division below.
        if (listView == null || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        // For example, height 520 and y 130 give 130 / 520 * 26 = 6.5, which is cut to 6, the
        // letter "G".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // A finger dragged past either end gives a y outside the view: y 530 gives 26, which is
        // clamped to 25, "Z".
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof Indexer) {
            int position = ((Indexer) adapter).getStartPositionOfSection(LETTERS[index]);
            // A negative position means the adapter has no row for that letter, and the list stays
            // where it is.
            if (position >= 0) {
                listView.setSelection(position);
            }
        }
        // Consumes every event, so the whole gesture keeps coming here and dragging along the bar
        // keeps scrolling the list.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With height 520 each slot is 20 pixels, and letter i sits on baseline 20*(i+1) - 5, so
        // "A" is drawn at 15 and "Z" at 515.
        float step = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, step * (i + 1) - step / 4, paint);
        }
    }
}

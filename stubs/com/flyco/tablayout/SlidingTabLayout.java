/* Small working replacement for FlycoTabLayout's SlidingTabLayout, built on HorizontalScrollView and androidx ViewPager: one title per page, a gradient indicator under the current tab, tab clicks switch the pager, and a message dot per tab. */
package com.flyco.tablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();
    private final float dp;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() { buildTabs(); }
    };
    private int currentTab;
    private float pageOffset;
    private int textSelectColor = 0xFF333333, textUnselectColor = 0xFF999999;
    private int indicatorStartColor = 0xFFFF5E8E, indicatorEndColor = 0xFFFF5E8E;

    public SlidingTabLayout(Context context) { this(context, null); }

    /**
     * Attributes from the XML tag, such as the library's tl_ colours, sizes and indicator
     * settings, reach only the super constructor and are otherwise ignored. Styling comes from the
     * setters and the fixed defaults in this class.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The library throws IllegalStateException for a null pager or a pager without an adapter.
     * Here a null pager only detaches the old listeners and keeps the old tabs, and a pager
     * without an adapter builds zero tabs.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        viewPager = pager;
        adapter = pager == null ? null : pager.getAdapter();
        if (pager == null) return;
        pager.addOnPageChangeListener(this);
        // With this observer, every notifyDataSetChanged on the adapter rebuilds the tabs by
        // itself. The library instead needs its own notifyDataSetChanged() to be called.
        if (adapter != null) adapter.registerDataSetObserver(observer);
        currentTab = pager.getCurrentItem();
        buildTabs();
    }

    private void buildTabs() {
        tabs.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            RelativeLayout tab = new RelativeLayout(getContext());
            tab.setPadding((int) (15 * dp), 0, (int) (15 * dp), 0);
            TextView title = new TextView(getContext());
            title.setId(View.generateViewId());
            CharSequence text = adapter.getPageTitle(i);
            title.setText(text == null ? "" : text);
            title.setTextSize(16);
            title.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tp.addRule(RelativeLayout.CENTER_IN_PARENT);
            tab.addView(title, tp);
            TextView dot = new TextView(getContext());
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFFF3B30);
            bg.setCornerRadius(100 * dp);
            dot.setBackground(bg);
            dot.setTextColor(0xFFFFFFFF);
            dot.setTextSize(10);
            dot.setGravity(Gravity.CENTER);
            dot.setVisibility(View.GONE);
            tab.addView(dot, msgParams(title.getId(), 0, 0, 0));
            tab.setOnClickListener(v -> {
                if (viewPager != null) viewPager.setCurrentItem(index);
            });
            // Every tab gets weight 1, so with fillViewport a short row spreads across the whole
            // width. The library does this only when tl_tab_space_equal is set.
            tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        if (currentTab >= count) currentTab = Math.max(0, count - 1);
        updateTitles();
        invalidate();
    }

    private RelativeLayout.LayoutParams msgParams(int anchor, int size, float leftDp, float bottomDp) {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT, size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.RIGHT_OF, anchor);
        p.addRule(RelativeLayout.ALIGN_TOP, anchor);
        p.leftMargin = (int) (leftDp * dp);
        p.topMargin = (int) (-bottomDp * dp);
        return p;
    }

    private void updateTitles() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView t = getTitleView(i);
            t.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
            t.setTypeface(i == currentTab ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    /** Selects a tab: switches the pager to it and moves the indicator. */
    public void setCurrentTab(int index) {
        if (index < 0 || index >= getTabCount()) return;
        currentTab = index;
        pageOffset = 0;
        if (viewPager != null && viewPager.getCurrentItem() != index) viewPager.setCurrentItem(index);
        updateTitles();
        scrollToTab();
        invalidate();
    }

    public int getCurrentTab() { return currentTab; }

    public int getTabCount() { return tabs.getChildCount(); }

    public TextView getTitleView(int index) {
        return (TextView) ((ViewGroup) tabs.getChildAt(index)).getChildAt(0);
    }

    private TextView msgView(int index) {
        return index < 0 || index >= getTabCount() ? null : (TextView) ((ViewGroup) tabs.getChildAt(index)).getChildAt(1);
    }

    /** Shows the tab's message: a dot when num is 0 or less, the number otherwise. */
    public void showMsg(int index, int num) {
        TextView msg = msgView(index);
        if (msg == null) return;
        msg.setText(num > 0 ? String.valueOf(num) : "");
        msg.setPadding(num > 0 ? (int) (4 * dp) : 0, 0, num > 0 ? (int) (4 * dp) : 0, 0);
        if (num <= 0 && msg.getLayoutParams().width <= 0) setMsgSize(index, 8);
        msg.setVisibility(View.VISIBLE);
    }

    public void hideMsg(int index) {
        TextView msg = msgView(index);
        if (msg != null) msg.setVisibility(View.GONE);
    }

    /** Offsets the message from the title's top right corner, in dp. */
    public void setMsgMargin(int index, float leftDp, float bottomDp) {
        TextView msg = msgView(index);
        if (msg == null) return;
        RelativeLayout.LayoutParams old = (RelativeLayout.LayoutParams) msg.getLayoutParams();
        msg.setLayoutParams(msgParams(getTitleView(index).getId(), old.width, leftDp, bottomDp));
        msg.setTag(new float[]{leftDp, bottomDp});
    }

    /** Sets the size of the tab's message dot, in dp. */
    public void setMsgSize(int index, int sizeDp) {
        TextView msg = msgView(index);
        if (msg == null) return;
        float[] margin = msg.getTag() instanceof float[] ? (float[]) msg.getTag() : new float[2];
        msg.setLayoutParams(msgParams(getTitleView(index).getId(), (int) (sizeDp * dp), margin[0], margin[1]));
    }

    public void setTextSelectColor(int color) { textSelectColor = color; updateTitles(); }

    public void setTextUnselectColor(int color) { textUnselectColor = color; updateTitles(); }

    public void setmIndicatorStartColor(int color) { indicatorStartColor = color; invalidate(); }

    public void setmIndicatorEndColor(int color) { indicatorEndColor = color; invalidate(); }

    private void scrollToTab() {
        View tab = tabs.getChildAt(currentTab);
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(currentTab);
        if (tab == null) return;
        float center = tabs.getLeft() + (tab.getLeft() + tab.getRight()) / 2f;
        View next = tabs.getChildAt(currentTab + 1);
        if (next != null && pageOffset > 0) center += pageOffset * (tabs.getLeft() + (next.getLeft() + next.getRight()) / 2f - center);
        float half = 10 * dp, bottom = getHeight() - 4 * dp;
        indicatorRect.set(center - half, bottom - 3 * dp, center + half, bottom);
        indicatorPaint.setShader(new LinearGradient(indicatorRect.left, 0, indicatorRect.right, 0, indicatorStartColor, indicatorEndColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(indicatorRect, 1.5f * dp, 1.5f * dp, indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTitles();
        scrollToTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            currentTab = viewPager.getCurrentItem();
            pageOffset = 0;
            updateTitles();
            invalidate();
        }
    }
}

package com.midalio.android.fate_it.share;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The pull-to-refresh header row of IRecyclerView: zero height until pulled, then "下拉刷新" /
 * "释放刷新" / "正在刷新...".
 */
public class RefreshHeaderLayout extends FrameLayout {
    private final TextView hint;
    private int height;

    public RefreshHeaderLayout(Context context) {
        super(context);
        hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        hint.setTextColor(0xFF888888);
        addView(hint, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 at the start, so the header takes no space until setVisibleHeight grows it.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public int getVisibleHeight() {
        return height;
    }

    public void setVisibleHeight(int height, boolean refreshing, int trigger) {
        // Negative pulls clamp to 0.
        this.height = Math.max(0, height);
        // Refreshing wins over distance. Otherwise, with trigger 100, a height of 100 shows the
        // release hint and 99 the pull hint.
        hint.setText(refreshing ? "正在刷新..." : this.height >= trigger ? "释放刷新" : "下拉刷新");
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.height);
        }
        lp.height = this.height;
        setLayoutParams(lp);
    }
}

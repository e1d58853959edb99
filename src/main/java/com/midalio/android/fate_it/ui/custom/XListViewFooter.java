/*
 * Builds a list footer from an inflated layout whose inner container, progress view and hint text
 * are driven by the public methods. It can collapse or restore the container height, shift the
 * container with a bottom margin, and switch between a hint and a progress display by an integer
 * state.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevio.miliao.R;

public class XListViewFooter extends LinearLayout {

    private Context context;

    private View container;
    private TextView hintText;
    private View progressView;

    public XListViewFooter(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The layout is inflated without a parent and added by hand. It then gets match-parent
        // width and wrap-content height so it spans the footer.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ic, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        container = moreView.findViewById(R.id.aec);
        progressView = moreView.findViewById(R.id.aee);
        hintText = (TextView) moreView.findViewById(R.id.aed);
    }

    public void hideContent() {
        // The cast needs the container's parent in the layout to be a LinearLayout. Setting the
        // height to 0 hides the content while the footer itself stays attached.
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.height = 0;
        container.setLayoutParams(layoutParams);
    }

    public void showContent() {
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(layoutParams);
    }


    public int getBottomMargin() {
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        return layoutParams.bottomMargin;
    }

    /**
     * 更新底部距离
     *
     * @param height 底部外边距，小于 0 时忽略
     */
    public void setBottomMargin(int height) {
        // A negative value leaves the previous margin unchanged: -5 changes nothing, while 0
        // resets the margin.
        if (height < 0) {
            return;
        }
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.bottomMargin = height;
        container.setLayoutParams(layoutParams);
    }

    public void setState(int state) {
        // Both indicators are hidden first, so each state shows only one. State 1 shows the hint
        // with one string, state 2 shows the progress view, and any other value shows the hint
        // with another string.
        hintText.setVisibility(INVISIBLE);
        progressView.setVisibility(INVISIBLE);
        hintText.setVisibility(INVISIBLE);

        switch (state) {
            case 1: {
                hintText.setVisibility(VISIBLE);
                hintText.setText(R.string.hn);
                break;
            }
            case 2: {
                progressView.setVisibility(VISIBLE);
                break;
            }
            default: {
                hintText.setVisibility(VISIBLE);
                hintText.setText(R.string.hm);
                break;
            }
        }
    }

}

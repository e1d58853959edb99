/*
 * Builds a full-width popup with three clickable tabs, a title and a close button, styled by the
 * two int arguments. location picks one of two title strings, and type marks one tab: that tab
 * gets the b7 background, the hf color and its crown shown, while the other two get au, h8 and
 * hidden crowns. Clicks on the three tabs go to the caller's listener. The close button and a
 * touch released above the x2 view dismiss the popup.
 */
package com.midalio.android.fate_it.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordevio.miliao.R;

public class RankPopupWindow extends PopupWindow {
    private View contentView;
    private TextView tabOne;
    private TextView tabTwo;
    private TextView tabThree;
    private ImageView crownOne;
    private ImageView crownTwo;
    private ImageView crownThree;
    private TextView titleView;

    /**
     * type is expected to be 1, 2 or 3; any other value leaves all tabs and crowns as the layout
     * defines them. location 1 selects the first title and every other value selects the second.
     */
    public RankPopupWindow(Context context, View.OnClickListener clickListener, int type, int location) {
        super();
        contentView = LayoutInflater.from(context).inflate(R.layout.ct, null);
        tabOne = (TextView) contentView.findViewById(R.id.a66);
        tabTwo = (TextView) contentView.findViewById(R.id.a65);
        tabThree = (TextView) contentView.findViewById(R.id.a64);
        crownOne = (ImageView) contentView.findViewById(R.id.pc);
        crownTwo = (ImageView) contentView.findViewById(R.id.pb);
        crownThree = (ImageView) contentView.findViewById(R.id.pa);
        titleView = (TextView) contentView.findViewById(R.id.a67);

        // One listener serves all three tabs, so the caller's listener has to tell them apart by
        // the clicked view.
        tabOne.setOnClickListener(clickListener);
        tabTwo.setOnClickListener(clickListener);
        tabThree.setOnClickListener(clickListener);

        if (location == 1) {
            titleView.setText("土豪榜");
        } else {
            titleView.setText("魅力榜");
        }
        if (type == 1) {
            tabTwo.setBackgroundResource(R.drawable.au);
            tabTwo.setTextColor(context.getResources().getColor(R.color.h8));

            tabOne.setBackgroundResource(R.drawable.b7);
            tabOne.setTextColor(context.getResources().getColor(R.color.hf));

            tabThree.setBackgroundResource(R.drawable.au);
            tabThree.setTextColor(context.getResources().getColor(R.color.h8));

            crownOne.setVisibility(View.VISIBLE);
            crownTwo.setVisibility(View.GONE);
            crownThree.setVisibility(View.GONE);
        } else if (type == 2) {
            tabOne.setBackgroundResource(R.drawable.au);
            tabOne.setTextColor(context.getResources().getColor(R.color.h8));

            tabTwo.setBackgroundResource(R.drawable.b7);
            tabTwo.setTextColor(context.getResources().getColor(R.color.hf));

            tabThree.setBackgroundResource(R.drawable.au);
            tabThree.setTextColor(context.getResources().getColor(R.color.h8));

            crownOne.setVisibility(View.GONE);
            crownTwo.setVisibility(View.VISIBLE);
            crownThree.setVisibility(View.GONE);
        } else if (type == 3) {
            tabOne.setBackgroundResource(R.drawable.au);
            tabOne.setTextColor(context.getResources().getColor(R.color.h8));

            tabTwo.setBackgroundResource(R.drawable.au);
            tabTwo.setTextColor(context.getResources().getColor(R.color.h8));

            tabThree.setBackgroundResource(R.drawable.b7);
            tabThree.setTextColor(context.getResources().getColor(R.color.hf));

            crownOne.setVisibility(View.GONE);
            crownTwo.setVisibility(View.GONE);
            crownThree.setVisibility(View.VISIBLE);
        }

        TextView closeBtn = (TextView) contentView.findViewById(R.id.a63);
        //关闭事件
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        //设置外部可点击
        this.setOutsideTouchable(true);
        //contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The cut-off is the top of the x2 view, compared against the touch y inside
                // contentView. For example, a finger lifted at y 120 when x2 starts at 300
                // dismisses the popup.
                int height = contentView.findViewById(R.id.x2).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on contentView, including touches below the
                // cut-off.
                return true;
            }
        });

        this.setContentView(contentView);
        //设置弹出窗体的宽和高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Making the popup focusable lets it take focus from the window below, so the back key
        // dismisses it.
        this.setFocusable(true);

        //设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // The ARGB value is black with alpha 0xb0, so the content behind shows through dimmed.
        // Setting a background drawable is also what lets a PopupWindow react to outside touches
        // on older Android versions.
        this.setBackgroundDrawable(dw);

        //设置弹出窗体显示时的动画
        this.setAnimationStyle(R.style.nm);

    }

}

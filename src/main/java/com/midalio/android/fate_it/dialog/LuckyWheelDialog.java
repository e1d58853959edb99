/*
 * Shows a prize wheel in a non-cancelable picker dialog that starts spinning by itself once its
 * layout finishes, toasts the prize the wheel stops on and closes itself two seconds later. The
 * canSpin flag lets only the first layout pass start a spin, and dismissing the dialog resets it
 * so the next showing spins again.
 */
package com.midalio.android.fate_it.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.RoomInfo;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.custom.luckypan.LuckPanLayout;
import com.midalio.android.fate_it.ui.custom.picker.PickerDialog;

public class LuckyWheelDialog extends PickerDialog<View> implements LuckPanLayout.AnimationEndListener, LuckPanLayout.LayoutEndListener {
    private LuckPanLayout luckPan;
    private View rootView;
    //是否可以旋转抽奖
    private boolean canSpin = true;
    private String[] prizes;
    private Activity activity;

    public LuckyWheelDialog(Activity act, RoomInfo sendInfo) {
        super(act);
        activity = act;
    }

    @Override
    public void onAnimationEnd(int pos) {
        // pos is an index into prizes, which createContentView loads before it registers this
        // listener.
        ToastHelper.showShortText("" + prizes[pos]);
        rootView.postDelayed(this::dismiss, 2000);

    }


    @Override
    public void onLayoutEnd() {
        // onLayoutEnd can fire on every layout pass, so clearing the flag first keeps later passes
        // from restarting the wheel mid-spin.
        if (canSpin) {
            canSpin = false;
            luckPan.startRotate(-1, 100);

        }
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.co, null);
        this.setCancelable(false);
        prizes = activity.getResources().getStringArray(R.array.p);
        luckPan = (LuckPanLayout) rootView.findViewById(R.id.tw);//获取大布局
        luckPan.setAnimationEndListener(this);
        luckPan.setOnLayoutEndListener(this);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        canSpin = true;//页面消失时刷新抽奖

    }
}

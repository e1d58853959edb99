/*
 * Handles the account lookup that a locked photo's mask starts. It fills the dialog with the
 * per-image fee and sets up its buttons. Confirming with more than 100 coins calls the owning
 * adapter's requestFreePhoto; otherwise it shows a toast and opens the coin screen.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Intent;

import com.weltetia.android.push.MsgType;
import com.midalio.android.fate_it.bean.Acount;
import com.midalio.android.fate_it.bean.UserPhoto;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.AccountCallback;
import com.midalio.android.fate_it.ui.mine.MyYCoinActivity;

import me.drakeet.materialdialog.MaterialDialog;

class YCoinCheckCallback implements AccountCallback {
    final UserPhotoPagerAdapter owner;
    final MaterialDialog dialog;
    final int position;
    final UserPhoto photo;

    YCoinCheckCallback(final UserPhotoPagerAdapter owner, MaterialDialog dialog, UserPhoto photo, int photoPosition) {
        this.owner = owner;
        this.dialog = dialog;
        this.photo = photo;
        position = photoPosition;
    }

    @Override
    public void onSuccess(Acount resultData) {

        // The balance is parsed as an integer, so a non-numeric value throws before the dialog
        // appears.
        int i = Integer.parseInt(resultData.getYcoin());
        dialog.setTitle("温馨提示");
        dialog.setMessage("查看当前相片，需要消耗" + resultData.getFeeRulers().viewsYNumber(MsgType.MSG_IMG) + "Y币");
        int ycoin = i;
        dialog.setPositiveButton("确定", view -> {
            // The comparison is strict: 150 coins goes on to the request, while exactly 100 opens
            // the recharge screen and leaves the dialog open.
            if (ycoin > 100) {
                owner.requestFreePhoto(photo, position);
                dialog.dismiss();
            } else {
                ToastHelper.showShortText("y币不足去充值");
                Intent myYCoinIntent = new Intent(owner.activity, MyYCoinActivity.class);
                myYCoinIntent.putExtra("from", false);
                owner.activity.startActivity(myYCoinIntent);
            }
        });
        dialog.setNegativeButton("取消", view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * A failed lookup shows nothing to the user.
     */
    @Override
    public void onFailure(String code, String msg) {

    }

}

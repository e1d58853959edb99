/*
 * Runs the dig-for-gifts popup. showDigDialog shows the current Y coin balance and lets the user
 * pick one of two gift types, then dig once or ten times. A dig posts the count and type to
 * getBagGame. A non-empty result plays a two-second animation on the pick image and then shows the
 * won gifts in a grid. Every successful response reloads the bag gifts in GiftCache and refreshes
 * the balance. giftType is shared state: the type toggles write it and sendDigGift reads it when
 * the request is built.
 */
package com.midalio.android.fate_it.chatsession;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.midalio.android.fate_it.adapter.DelegateAdapter.CommonAdapter;
import com.midalio.android.fate_it.adapter.DelegateAdapter.ViewHolder;
import com.midalio.android.fate_it.bean.DigGiftBean;
import com.midalio.android.fate_it.bean.Mine;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.custom.BaseDialog;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.custom.ViewFinder;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.MyYCoinActivity;

import java.util.HashMap;
import java.util.List;

public class DigGiftDialog {

    private static DigGiftDialog instance;
    /**
     * Holds 1 or 2, chosen by the two toggle views and sent as the type parameter. Each time the
     * dig dialog binds, it resets to 1.
     */
    private int giftType = 1;
    private boolean sending;

    /**
     * num is the dig count, sent as the "time" parameter ("1" or "10"). On failure only the server
     * message is toasted; the animation and the balance are left as they were.
     */
    private void sendDigGift(final Context context, final ImageView imageView, String num, final TextView tvYCoin) {

        HashMap<String, String> param = new HashMap<>();

        param.put("uid", UserManager.getInstance().getUid2() + "");
        param.put("time", num);
        param.put("type", giftType + "");

        ApiClient.getBagGame(param, new ListCallback<DigGiftBean>() {
            @Override
            public void onBackgroundResult(List<DigGiftBean> response) {

            }

            @Override
            public void onResult(List<DigGiftBean> response) {
                // A null or empty list skips the animation, but the bag reload and balance refresh
                // below still run.
                if (response != null && response.size() > 0) {
                    playDigAnimation(context, imageView, response);
                }
                // Reloading the cache keeps GiftCache.getBagGifts in step with whatever the dig
                // added.
                GiftCache.getInstance().loadBagGifts();
                showYCoin(tvYCoin);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                ToastHelper.showShortText(msg);
            }

        });
    }

    /**
     * Fetches the user's profile and writes its Y coin count into tvYCoin. On failure the old text
     * stays.
     */
    private void showYCoin(final TextView tvYCoin) {

        HashMap<String, String> param = new HashMap<>();
        param.put("uid", UserManager.getInstance().getUid2() + "");

        ApiClient.getPassportMy(param, new ResponseCallback<Mine>() {

            @Override
            public void onAsyncResponse(Mine response) {
            }

            @Override
            public void onResponse(Mine menu) {
                tvYCoin.setText(menu.getMyYcoin() + "");
            }

            @Override
            public void onFailure(String errorCode, String msg) {

            }

        });
    }

    public static DigGiftDialog getInstance() {
        if (instance == null) {
            synchronized (DigGiftDialog.class) {
                if (instance == null) {
                    instance = new DigGiftDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Shows one animated drawable on the pick image. After 2000 ms it switches back to the resting
     * drawable that showDigDialog first loads, then opens the result grid.
     */
    private void playDigAnimation(final Context context, final ImageView imageView, final List<DigGiftBean> gifts) {
        Glide.with(context).load(R.drawable.el).into(imageView);
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task can run after the screen has closed. context is cast to
                // Activity here, so it must be one; a finishing Activity gets no dialog.
                if (context == null || ((Activity) context).isFinishing()) {
                    return;
                }
                Glide.with(context).load(R.drawable.eo).into(imageView);
                showGiftDialog(context, imageView, gifts);
            }
        }, 2000);
    }

    private void showProductDialog(final Context context) {
        // ProductDialog loads its own list when it binds its view. The second context argument
        // becomes its hostContext and is used by the row adapter.
        BaseDialog productDialog = new ProductDialog(this, context, R.layout.cj, context);
        productDialog.setCanceledOnTouchOutside(true);
        productDialog.setFullWidth();
        productDialog.setDimAmount(0.5);
        productDialog.showWithAnimation(true);
    }

    private void showGiftDialog(final Context context, final ImageView imageView, final List<DigGiftBean> gifts) {
        BaseDialog giftDialog = new BaseDialog(context, R.layout.ck) {
            @Override
            public void bindView(ViewFinder finder) {
                // gifts is never empty here, because playDigAnimation is only reached with a
                // non-empty list, so the span count is at least 1. For example, 3 gifts fill one
                // row of 3 columns, and 8 gifts wrap into rows of 5 and 3.
                RecyclerView rvGifts = (RecyclerView) finder.findView(R.id.a01);

                finder.setClickListener(R.id.c6, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                // at most five columns
                rvGifts.setLayoutManager(new GridLayoutManager(context, gifts.size() < 5 ? gifts.size() : 5));
                rvGifts.setAdapter(new CommonAdapter<DigGiftBean>(context, R.layout.dp, gifts) {
                    @Override
                    protected void convert(final ViewHolder holder, final DigGiftBean t, final int position) {
                        Picasso.get()
                                .load(t.getAvatar())
                                .into((ImageView) holder.getView(R.id.ph));

                        // Each cell shows the image from the gift's getAvatar and its won count as
                        // "x" followed by the number, e.g. x2.
                        holder.setText(R.id.a8f, "x" + t.getNumber());
                    }
                });
            }
        };

        // Being non-cancelable, this dialog closes only through its close button.
        if (context != null && !((Activity) context).isFinishing()) {
            giftDialog.setCancelable(false);
            giftDialog.setFullScreen();
            giftDialog.setDimAmount(0.5);
            giftDialog.showWithAnimation(true);
        }
    }

    /**
     * Shows a full-screen help panel that closes from its button or from a touch outside.
     */
    private void showTipDialog(final Context context) {
        BaseDialog productDialog = new BaseDialog(context, R.layout.cl) {
            @Override
            public void bindView(ViewFinder finder) {

                finder.setClickListener(R.id.a5k, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        };
        productDialog.setCanceledOnTouchOutside(true);
        productDialog.setFullScreen();
        productDialog.setDimAmount(0.5);
        productDialog.showWithAnimation(true);
    }

    /**
     * giftType is reset to 1 inside bindView, so every opening starts on the first type, whatever
     * was picked last time.
     */
    public void showDigDialog(final Context context) {
        BaseDialog digDialog = new BaseDialog(context, R.layout.ci) {

            @Override
            public void bindView(ViewFinder finder) {
                sending = true;
                final TextView tvNumber = (TextView) finder.findView(R.id.a68);
                final TextView tvGod = (TextView) finder.findView(R.id.a93);
                final TextView tvBeauty = (TextView) finder.findView(R.id.a94);
                final ImageView ivPick = (ImageView) finder.findView(R.id.pe);
                tvGod.setSelected(true);
                giftType = 1;

                // The balance arrives asynchronously, so tvNumber shows the layout's text until
                // the response comes back.
                showYCoin(tvNumber);

                finder.setClickListener(R.id.a5g, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MyYCoinActivity.class);
                        intent.putExtra("from", false);
                        context.startActivity(intent);
                        // The dig dialog is dismissed as soon as the recharge activity starts.
                        dismiss();
                    }
                });

                Picasso.get().load(R.drawable.fl).into((ImageView) finder.findView(R.id.qd));

                finder.setClickListener(R.id.p8, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                Glide.with(context).load(R.drawable.eo).into(ivPick);

                // The two toggles keep exactly one of them selected and copy the choice into
                // giftType, which the next dig reads.
                tvGod.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvGod.setSelected(true);
                        tvBeauty.setSelected(false);
                        giftType = 1;
                    }
                });

                tvBeauty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvGod.setSelected(false);
                        tvBeauty.setSelected(true);
                        giftType = 2;
                    }
                });

                // The one-dig and ten-dig buttons differ only in the count. Both pass ivPick for
                // the animation and tvNumber for the balance refresh.
                finder.setClickListener(R.id.cp, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendDigGift(context, ivPick, "1", tvNumber);
                        sending = false;
                    }
                });

                finder.setClickListener(R.id.dd, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendDigGift(context, ivPick, "10", tvNumber);
                        sending = false;
                    }
                });

                finder.setClickListener(R.id.a_0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTipDialog(context);
                    }
                });

                finder.setClickListener(R.id.a6e, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProductDialog(context);
                    }
                });
            }
        };
        digDialog.setCanceledOnTouchOutside(true);
        digDialog.setFullScreen();
        digDialog.setDimAmount(0.5);
        digDialog.showWithAnimation(true);
    }
}

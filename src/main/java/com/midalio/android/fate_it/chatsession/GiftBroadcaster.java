/*
 * Polls the server for gift broadcasts and shows each one as a banner sliding across the top of
 * the front Activity. fetchBroadcasts returns at once unless ApiClient.debugEnabled is set. It
 * sends lastVerAct, stores the verAct from the reply, and schedules one banner every six seconds.
 * showBroadcast inflates the banner and fills it from the entry's first gift. It then removes any
 * earlier banner found by its tag and adds the new one to the Activity's content frame. As an enum
 * with a single constant, there is one instance per process.
 */
package com.midalio.android.fate_it.chatsession;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.GiftBroadcast;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.ScreenUtils;
import com.midalio.android.fate_it.utils.ViewAnimator;
import com.lanvovik.media.util.ThreadUtils;

import java.util.HashMap;

public enum GiftBroadcaster {
    instance;

    /**
     * Holds the verAct from the latest successful reply, starting at 0, and is sent back with each
     * fetch.
     */
    private long lastVerAct = 0;

    /**
     * Returns the window's content frame. It returns null for a null activity, or when the lookup
     * or the cast throws.
     */
    private FrameLayout getDecorFrame(Activity activity) {
        if (activity == null)
            return null;

        FrameLayout decorFrame = null;
        try {
            decorFrame = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return decorFrame;
    }

    private void showBroadcast(GiftBroadcast.ListsBean list) {

        // The last entry of App.activities is taken as the top screen; with none open, nothing is
        // shown.
        if (App.getInstance().activities.size() == 0) {
            return;
        }

        Activity topActivity = App.getInstance().activities.get(App.getInstance().activities.size() - 1);

        final View broadcastView = LayoutInflater.from(topActivity).inflate(R.layout.fu, null);
        final View viewPanel = broadcastView.findViewById(R.id.fg);
        // The next banner uses this tag to find and remove this one.
        broadcastView.setTag("dig");

        final ImageView ivAvatar = (ImageView) broadcastView.findViewById(R.id.p7);
        TextView tvNick = broadcastView.findViewById(R.id.a7v);
        TextView tvGiftNum = broadcastView.findViewById(R.id.a8f);
        TextView tvGiftName = broadcastView.findViewById(R.id.a6e);
        TextView tvGiftOwn = broadcastView.findViewById(R.id.a5z);

        Picasso.get().load(R.drawable.ep).into(ivAvatar);
        tvNick.setText(list.getMember().getNickname());
        // Only the first gift of the entry is shown. fetchBroadcasts skips entries with an empty
        // gift list before calling this, so index 0 exists.
        tvGiftName.setText(list.getGiftList().get(0).getTitle());
        tvGiftNum.setText("x" + list.getGiftList().get(0).getCnt());
        tvGiftOwn.setText("赚" + list.getEarned());

        FrameLayout decorViewGroup = getDecorFrame(topActivity);

        // only one broadcast banner at a time
        try {
            final View originView = decorViewGroup.findViewWithTag("dig");
            if (originView != null) {
                decorViewGroup.removeView(originView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        FrameLayout.LayoutParams viewLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        viewLP.gravity = Gravity.TOP;
        // The banner is placed 50 dp below the top of the content frame and spans the full width.
        viewLP.topMargin = ScreenUtils.dpToPxScreen(topActivity, 50);
        decorViewGroup.addView(broadcastView, viewLP);

        ViewAnimator.slideAcross(viewPanel);
    }

    public void fetchBroadcasts() {
        if (!ApiClient.debugEnabled) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid2() + "");
        params.put("verAct", lastVerAct + "");
        ApiClient.postShootBroadcast(params, new ResponseCallback<GiftBroadcast>() {
            @Override
            public void onAsyncResponse(GiftBroadcast response) {

            }

            @Override
            public void onResponse(final GiftBroadcast response) {
                if (response != null) {

                    // The version is stored before scheduling, so a fetch started in the meantime
                    // already sends the new value.
                    GiftBroadcaster.this.lastVerAct = response.getVerAct();

                    // show the broadcasts one after another, six seconds apart
                    for (int i = 0; i < response.getLists().size(); i++) {
                        final int index = i;
                        // Entry i is shown i * 6000 ms after the reply: entry 0 at once, entry 2
                        // after 12 s. Each banner replaces the one before it.
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Entries with no gifts are skipped at run time, which leaves a
                                // six-second gap in the sequence.
                                if (response.getLists().size() == 0 || response.getLists().get(index).getGiftList().size() == 0)
                                    return;

                                GiftBroadcaster.this.showBroadcast(response.getLists().get(index));
                            }
                        }, i * 6 * 1000);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {

            }
        });
    }
}

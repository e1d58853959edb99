package com.app.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;
import com.app.util.BaseConst;
import com.app.util.DisplayHelper;
import com.dordevio.miliao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift panel over a screen: the gifts the server offers; a tap sends one to the user (the
 * server takes its price from the sender) and closes the panel. A tap beside the list closes it.
 */
public class GiftView extends FrameLayout {

    /** The callers each override their own subset, so all have an empty default. */
    public interface GiftViewListener {
        default void onGiftPanelOpened() {
        }

        default void onGiftPanelClosed() {
        }

        default void onGiftSent(Gift gift) {
        }
    }

    private GiftViewListener callback;
    private int userId;
    private final LinearLayout list;

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x66000000);
        ScrollView scroll = new ScrollView(context);
        scroll.setBackgroundColor(Color.WHITE);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayHelper.dp2px(240), Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        setVisibility(GONE);
    }

    public void setCallback(GiftViewListener callback) {
        this.callback = callback;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /** The list is emptied until the gifts load again. */
    public void refreshView() {
        list.removeAllViews();
    }

    /** The screen and the user the gifts go to. */
    public void init(Activity activity, int userId, Object extra, boolean showBag) {
        this.userId = userId;
    }

    public void show() {
        setVisibility(VISIBLE);
        if (callback != null) {
            callback.onGiftPanelOpened();
        }
    }

    private void hide() {
        setVisibility(GONE);
        if (callback != null) {
            callback.onGiftPanelClosed();
        }
    }

    public void loadGifts() {
        HTTPCaller.Instance().get(GiftListP.class, BaseConst.API.API_GIFTS, new RequestDataCallback<GiftListP>() {
            @Override
            public void dataCallback(GiftListP data) {
                list.removeAllViews();
                List<Gift> gifts = data != null && data.getGifts() != null ? data.getGifts() : new ArrayList<Gift>();
                if (gifts.isEmpty()) {
                    addRow(getContext().getString(R.string.gift_empty), null);
                }
                for (Gift gift : gifts) {
                    addRow(getContext().getString(R.string.gift_row, gift.getName(), gift.getPrice()), gift);
                }
            }
        });
    }

    private void addRow(String text, final Gift gift) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(Color.DKGRAY);
        int pad = DisplayHelper.dp2px(12);
        row.setPadding(pad, pad, pad, pad);
        if (gift != null) {
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(gift);
                }
            });
        }
        list.addView(row);
    }

    private void send(final Gift gift) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", String.valueOf(userId)));
        params.add(new NameValuePair("gift_id", String.valueOf(gift.getId())));
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_GIFTS_SEND, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (data != null && data.isErrorNone()) {
                    if (callback != null) {
                        callback.onGiftSent(gift);
                    }
                } else {
                    Toast.makeText(getContext(), data == null ? getContext().getString(R.string.net_error) : data.getError_reason(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void release() {
        callback = null;
    }
}

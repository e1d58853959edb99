package com.app.views;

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
import com.app.model.protocol.bean.User;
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

        /** The user a gift is for was picked. */
        default void onUserSelected(User user) {
        }
    }

    private GiftViewListener callback;
    private int userId;
    private final LinearLayout list;
    private final TextView tip;
    /** Where a gift goes besides the user: a family or group chat (its id), in a batch (user ids, or all of a sex). */
    private String optionType = "";
    private String optionId = "";
    private String selectIds = "";
    private String sex = "";
    private boolean all;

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
        tip = new TextView(context);
        tip.setBackgroundColor(Color.WHITE);
        tip.setTextColor(Color.GRAY);
        tip.setPadding(DisplayHelper.dp2px(12), DisplayHelper.dp2px(8), 0, 0);
        tip.setVisibility(GONE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        tipParams.bottomMargin = DisplayHelper.dp2px(240);
        addView(tip, tipParams);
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

    /** The user the gifts go to. */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /** The screen and the user the gifts go to; extra: the chat they are sent in ("groupchat", "familychat"). */
    public void init(Context context, int userId, Object extra, boolean showBag) {
        this.userId = userId;
        this.optionType = extra == null ? "" : String.valueOf(extra);
    }

    /** How the gift is given ("groupchat_personal", "familychat_batch", "groupmember_batch", ...). */
    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getOptionType() {
        return optionType;
    }

    /** The family or group the gift is given in. */
    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    /** The users of a batch (comma-separated ids). */
    public void setSelectIds(String selectIds) {
        this.selectIds = selectIds;
    }

    /** All the group's members of the sex get the gift (with setSex). */
    public void setAll(boolean all) {
        this.all = all;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /** Whom the gift is for, over the gifts. */
    public void setLeftBottomTip(String text) {
        tip.setText(text);
        tip.setVisibility(VISIBLE);
    }

    public void setNickName(String nickname) {
        setLeftBottomTip(getContext().getString(R.string.gift_to, nickname));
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
        params.add(new NameValuePair("option_type", optionType));
        params.add(new NameValuePair("option_id", optionId));
        params.add(new NameValuePair("user_ids", selectIds));
        params.add(new NameValuePair("all", all ? "1" : "0"));
        params.add(new NameValuePair("sex", sex));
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

/*
 * Shows another room member's profile card in a picker dialog, with vote, follow, gift, elope,
 * report and close actions. createContentView fills the card from targetInfo, wires the button
 * handlers and starts refreshFollowState, whose response sets the following flag and the follow
 * icon and text. roomInfo, passed in as sendInfo, supplies the guard for the elope action and the
 * sender fields of the message sent when a member is voted out. Each action posts through
 * ApiClient with a ResponseCallback. Vote, gift and report close the dialog at once, elope closes
 * it only when the request is sent, and follow keeps it open so the new state can be shown.
 */
package com.midalio.android.fate_it.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.ChannelMsg;
import com.midalio.android.fate_it.bean.ElopeBean;
import com.midalio.android.fate_it.bean.OtherDetail;
import com.midalio.android.fate_it.bean.RoomInfo;
import com.midalio.android.fate_it.bean.VoteBean;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.ReportActivity;
import com.midalio.android.fate_it.ui.custom.ShapeFactory.ShapeBuilder;
import com.midalio.android.fate_it.ui.custom.ShapeFactory.StateBackgroundHelper;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.custom.picker.PickerDialog;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.ViewAnimator;
import com.midalio.android.fate_it.call.CallInvitationManager;
import com.midalio.android.fate_it.call.PanelLauncher;
import com.midalio.android.fate_it.call.YCoinManager;

import java.util.HashMap;

public class UserProfileDialog extends PickerDialog<View> {

    /**
     * The member whose profile is shown; every request targets this member's uid, theme and room.
     */
    private RoomInfo targetInfo;
    private RoomInfo roomInfo;
    /**
     * Last follow state the server reported; a tap on the follow icon requests the opposite of
     * this value.
     */
    private boolean following;

    private View rootView;
    private TextView followText;
    private Activity activity;
    private OnElopeListener listener;
    private ImageView followIcon;

    public UserProfileDialog(Activity activity, RoomInfo sendInfo, RoomInfo targetInfo, OnElopeListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.targetInfo = targetInfo;
        roomInfo = sendInfo;
    }

    /**
     * 构建消息bean
     *
     * @param type
     * @param targetId
     */
    private ChannelMsg buildChannelMsg(int type, String targetId) {
        // Sender uid comes from the logged-in user and the receiver is targetId, but gender,
        // position, role and level are copied from roomInfo, the sender's own seat. The caller
        // chooses the message type.
        ChannelMsg channelMsg = new ChannelMsg();
        ChannelMsg.DataBean data = new ChannelMsg.DataBean();
        channelMsg.setType(type);
        data.setFromUid(UserManager.getInstance().getUser().getUid());
        data.setToUid(targetId);
        data.setGender(roomInfo.getGenderId());
        data.setPosition(roomInfo.getPos());
        data.setRole(new ChannelMsg.DataBean.RoleBean(roomInfo.getRole().getAvatar(), roomInfo.getRole().getPlayer(), roomInfo.getRole().getRoleId(), roomInfo.getRole().getTitle()));
        data.setUserLevel(roomInfo.getUserlevel());
        channelMsg.setData(data);
        return channelMsg;
    }

    private void elope() {
        HashMap<String, String> map = new HashMap<>();
        map.put("fuid", App.getInstance().getUser().getUid());
        map.put("tuid", targetInfo.getUid());
        map.put("themeId", targetInfo.getThemeId());
        map.put("room", targetInfo.getRoom());
        ApiClient.postChatroomPreElope(map, new ResponseCallback<ElopeBean>() {
            @Override
            public void onAsyncResponse(ElopeBean elopeBean) {
            }

            @Override
            public void onResponse(ElopeBean elopeBean) {
                // Success is passed to the caller's OnElopeListener; the response body is not
                // read.
                listener.onElopeSuccess();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                ToastHelper.showShortText(msg);

            }
        });
    }

    private void refreshFollowState() {
        // Numeric uid used as a string parameter, so the query is made from the current user's
        // point of view toward the target.
        long myUid = UserManager.getInstance().getUid2();
        HashMap<String, String> mmap = new HashMap<>();
        mmap.put("uid", String.valueOf(myUid));
        mmap.put("otheruid", targetInfo.getUid());
        ApiClient.getUserInfo(mmap, new ResponseCallback<OtherDetail>() {

            @Override
            public void onAsyncResponse(OtherDetail model) {

            }

            @Override
            public void onResponse(OtherDetail model) {
                // Responses can arrive after the dialog is closed; skipping the view updates then
                // avoids touching a card that is no longer visible.
                if (!isShowing()) return;
                // Only 1 counts as following; any other value, including 0, shows the follow
                // prompt.
                following = model.getIs_follow() == 1;
                if (following) {
                    followIcon.setImageResource(R.drawable.np);
                    followText.setText("已关注");
                    followText.setTextColor(activity.getResources().getColor(R.color.bi));
                } else {
                    followIcon.setImageResource(R.drawable.yl);
                    followText.setText("关注");
                    followText.setTextColor(activity.getResources().getColor(R.color.io));
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {

            }
        });
    }

    private void setFollow(boolean state) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUser().getUid());
        map.put("otheruid", targetInfo.getUid());
        // The desired follow state is sent as the string "true" or "false".
        map.put("type", state ? "true" : "false");
        ApiClient.postActionFollow(map, new ResponseCallback<String>() {
            @Override
            public void onAsyncResponse(String model) {

            }

            @Override
            public void onResponse(String model) {
                // After success the state is read back from the server instead of being flipped
                // locally, so the icon shows what the server recorded. On failure nothing changes.
                refreshFollowState();
            }

            @Override
            public void onFailure(String errorCode, String msg) {

            }
        });
    }

    private void vote() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", App.getInstance().getUser().getUid());
        map.put("kuid", targetInfo.getUid());
        map.put("themeId", targetInfo.getThemeId());
        map.put("room", targetInfo.getRoom());
        ApiClient.postChatroomKick(map, new ResponseCallback<VoteBean>() {
            @Override
            public void onAsyncResponse(VoteBean voteBean) {

            }

            @Override
            public void onResponse(VoteBean response) {
                // The dialog is usually dismissed by this point, since the vote button closes it
                // right away, so the guard checks whether the activity is finishing rather than
                // isShowing.
                if (activity.isFinishing() || response == null) return;
                // With 3 or more votes the type-1 message is sent over the target's tkchat channel
                // through onCallEnded; for example, a count of 2 only shows the vote-succeeded
                // toast, while 3 sends the message instead.
                if (response.getKtimes() >= 3) {
                    ChannelMsg channelMsg = buildChannelMsg(1, targetInfo.getUid());
                    CallInvitationManager.getInstance().onCallEnded(targetInfo.getTkchat(), GsonUtils.toJson2(channelMsg));

                } else {
                    ToastHelper.showShortText("投票成功！");
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                ToastHelper.showShortText(msg);
            }
        });

    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.cg, null);
        ImageView genderIcon = (ImageView) rootView.findViewById(R.id.lg);
        TextView titleText = (TextView) rootView.findViewById(R.id.a62);
        ImageView avatarIcon = (ImageView) rootView.findViewById(R.id.li);
        ImageView levelIcon = (ImageView) rootView.findViewById(R.id.lh);
        TextView voteText = (TextView) rootView.findViewById(R.id.a72);
        ImageView close = (ImageView) rootView.findViewById(R.id.kx);
        followIcon = (ImageView) rootView.findViewById(R.id.l7);
        ImageView giftButton = (ImageView) rootView.findViewById(R.id.lm);
        ImageView elopeButton = (ImageView) rootView.findViewById(R.id.ln);
        TextView reportText = (TextView) rootView.findViewById(R.id.a9y);
        followText = (TextView) rootView.findViewById(R.id.a5o);
        titleText.setText(targetInfo.getRole().getTitle());
        Picasso.get().load(targetInfo.getRole().getAvatar()).into(avatarIcon);
        Picasso.get().load(targetInfo.getUserlevelLogo()).into(levelIcon);
        // A gender id of "1" picks one icon; any other value picks the other.
        if (targetInfo.getGenderId().equals("1")) {
            Picasso.get().load(R.drawable.yn).into(genderIcon);

        } else {
            Picasso.get().load(R.drawable.yo).into(genderIcon);
        }
        // Refreshes the coin balance each time the card is built, before any gift panel can be
        // opened from it.
        YCoinManager.getInstance().refreshYCoin();
        //用代码构建背景
        ShapeBuilder builder = ShapeBuilder.create();
        builder.setShape(GradientDrawable.RECTANGLE);
        // 20 × 1.6 gives a corner radius of 32. builder2 uses the same radius so that the pressed
        // and normal shapes match.
        builder.setCornerRadius(20f * 1.6f);
        builder.setSolidColor(activity.getResources().getColor(R.color.gx));

        ShapeBuilder builder2 = ShapeBuilder.create();
        builder2.setShape(GradientDrawable.RECTANGLE);
        builder2.setCornerRadius(20f * 1.6f);
        builder2.setSolidColor(activity.getResources().getColor(R.color.gy));

        // builder supplies the normal background, and builder2 replaces it only in the pressed
        // state.
        StateBackgroundHelper helper = StateBackgroundHelper.create(builder.build());
        helper.addState(builder2.build(), android.R.attr.state_pressed);
        helper.setBackground(voteText);
        ViewAnimator.scaleIn(rootView);

        voteText.setOnClickListener(v -> {
            vote();
            dismiss();
        });
        followIcon.setOnClickListener(v -> {
            // Following is allowed only when the two gender ids differ; otherwise a toast explains
            // the refusal and no request is made.
            if (!App.getInstance().getUser().getGenderId().equals(targetInfo.getGenderId())) {
                setFollow(!following);

            } else {
                ToastHelper.showShortText("同性之间不能关注！");
            }
        });
        giftButton.setOnClickListener(v -> {
            // The gift panel opens only across genders, but the dialog closes in both cases.
            if (!App.getInstance().getUser().getGenderId().equals(targetInfo.getGenderId())) {
                PanelLauncher.showChatPanel(activity, targetInfo.getUid());

            } else {
                ToastHelper.showShortText("同性之间不能送礼！");
            }
            dismiss();
        });
        elopeButton.setOnClickListener(v -> {
            // Only a user with gender id "1" may elope with a target whose id is "2".
            // roomInfo.isEloped blocks a second request, and on any refusal the dialog stays open.
            if (App.getInstance().getUser().getGenderId().equals("1") && targetInfo.getGenderId().equals("2")) {
                if (roomInfo.isEloped()) {
                    ToastHelper.showShortText("不能同时请求两个人私奔！");

                } else {
                    elope();
                    dismiss();
                }
            } else {
                ToastHelper.showShortText("私奔只能由男方向女方发起！");
            }
        });
        close.setOnClickListener(v -> {
            dismiss();
        });
        reportText.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("otherUid", targetInfo.getUid());//此处传另外一个人的id
            intent.setClass(activity, ReportActivity.class);
            activity.startActivity(intent);
            dismiss();

        });
        // Loads the initial follow state; until the response arrives, the follow icon and text
        // keep whatever the layout defines.
        refreshFollowState();
        return rootView;
    }

    /**
     * Implemented by the host to react after the server accepts an elope request; it is not called
     * on failure.
     */
    public interface OnElopeListener {

        void onElopeSuccess();
    }
}

/*
 * Shows the private videos passed in through the intent as a vertical pager, one page at a time,
 * and plays only the page that is snapped into view. Each page lets the viewer like the video,
 * follow the poster, open their profile, call them, or ask for their WeChat contact. onViewCreate
 * reads the list and the start index, then attaches a PagerSnapHelper and an adapter whose convert
 * binds each page. When scrolling stops, the scroll listener moves the single play flag and
 * rebinds the pages. The shared videos list and the position field tie these parts together: likes
 * and play flags are written into the list, which onBackPressed returns with result code 222, and
 * position picks the item to refresh on resume or when a child activity returns. Paid actions
 * first load the account balance in checkCallBalance. They then lead to confirmation dialogs, a
 * recharge dialog, or a permission check before the call screen opens.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.weltetia.android.push.MsgType;
import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.DelegateAdapter.AdapterListener;
import com.midalio.android.fate_it.adapter.DelegateAdapter.CommonAdapter;
import com.midalio.android.fate_it.adapter.DelegateAdapter.ViewHolder;
import com.midalio.android.fate_it.bean.Acount;
import com.midalio.android.fate_it.bean.OtherDetail;
import com.midalio.android.fate_it.bean.PrivateVideoBean;
import com.midalio.android.fate_it.bean.Vip;
import com.midalio.android.fate_it.bean.WxInfo;
import com.midalio.android.fate_it.chatsession.CallLauncher;
import com.midalio.android.fate_it.chatsession.VipTips;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.pay.MoneyNum;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.MyLinearLayoutManager;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.AccountCallback;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.MyYCoinActivity;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.LogUtils;
import com.midalio.android.fate_it.utils.PrefsManager;
import com.midalio.android.fate_it.utils.ScreenUtils;
import com.midalio.android.fate_it.videoplayer.NiceVideoPlayer;
import com.midalio.android.fate_it.videoplayer.VideoPlayerManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class PrivateVideoDetailActivity extends BaseActivity {

    @Bind(R.id.a01)
    RecyclerView recyclerView;

    /**
     * Items passed in under the "list" extra. The click handlers and the scroll listener change
     * them in place, and the same list goes back to the caller on back.
     */
    private List<PrivateVideoBean> videos;
    private CommonAdapter adapter;
    /**
     * Adapter index of the page that is playing now. It starts from the "pos" extra and is
     * overwritten each time scrolling settles.
     */
    private int position;
    /**
     * Recharge dialog most recently built by startVideoCall.
     */
    RechargeDialog controller;
    /**
     * VIP level read once at creation. A value of 0 makes checkCallBalance offer the upgrade
     * prompt before a paid call.
     */
    private int vipLevel;

    // the first resume follows onViewCreate; only later ones refresh the current item
    private boolean resumeSkipped = true;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.aw;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        // Needs a Vip JSON stored under "userVip", because getLevel is called on the parsed result
        // with no null check.
        vipLevel = GsonUtils.fromJson(PrefsManager.getInstance().getString("userVip"), Vip.class).getLevel();
        videos = (List<PrivateVideoBean>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("pos", 0);
        // Snapping turns the list into one-video-per-page paging, and the scroll listener asks
        // this helper which view is centred.
        final PagerSnapHelper snapHelper=new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        layoutManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        // The start item is flagged before the adapter exists, so the first bind of that page
        // starts playback. "pos" must be a valid index into the list.
        videos.get(position).setPlay(true);
        layoutManager.scrollToPosition(position);
        // convert runs on every bind and rebind of a page, so each notify call re-applies the play
        // or pause decision from the item's play flag.
        adapter = new CommonAdapter<PrivateVideoBean>(mContext,R.layout.e5,videos){
            @Override
            protected void convert(ViewHolder holder, PrivateVideoBean video, int pos) {
                NiceVideoPlayer videoPlayer = holder.getView(R.id.x1);


                // The call button and the a_x view are shown only when ApiClient.logLevel is 1.
                holder.getView(R.id.qf).setVisibility(ApiClient.logLevel == 1? View.VISIBLE : View.INVISIBLE);
                holder.setVisible(R.id.a_x,ApiClient.logLevel == 1);
                holder.setText(R.id.a91,""+video.getLikes());
                videoPlayer.setUp(video.getVideo());
                // The like state comes from a preference keyed by "2_" plus the video id, not from
                // the bean's own like flag.
                holder.getView(R.id.q6).setSelected(
                        PrefsManager.getInstance().isPraised("2_"+video.getVid()));
                // The follow button is hidden at once, before the request returns. A failure only
                // shows a toast and leaves the button hidden.
                holder.setOnClickListener(R.id.p9, v -> {
                    followUser(video.getUid());
                    holder.setVisible(R.id.p9,false);
                });

                // Mode 2 leads checkCallBalance into the WeChat permission flow, not into a call.
                holder.setOnClickListener(R.id.qj, v ->
                        checkCallBalance(2,video.getUid()));
                holder.setOnClickListener(R.id.qf, v ->
                        CallLauncher.instance.placeCall(PrivateVideoDetailActivity.this,4,video.getUid()));
                holder.setText(R.id.a_h,video.getMoment());
                bindUserInfo(holder,video.getUid());
                // The report sends 2 when the button was selected (an unlike) and 1 otherwise.
                // Example: with likes 10 and not selected, it reports 1, selects the button, shows
                // 11 and stores 11 and liked=true in the list item.
                holder.setOnClickListener(R.id.q6, v ->{
                    VipTips.instance.reportVipAction(2,String.valueOf(video.getVid()),v.isSelected() ? 2:1);
                    v.setSelected(!v.isSelected());
                    holder.setText(R.id.a91,""+(video.getLikes()+(v.isSelected() ? 1 : -1)));
                    videos.get(pos).setLikes(video.getLikes()+(v.isSelected() ? 1 : -1));
                    videos.get(pos).setLike(v.isSelected());
                });
                // Request code 111 brings control back to onActivityResult, which rebinds the
                // current page.
                holder.setOnClickListener(R.id.pk,v -> {
                    Intent intent = new Intent(mContext,UserInfoActivity.class);
                    intent.putExtra("uid",video.getUid());
                    intent.putExtra("nickname",video.getNickname());
                    startActivityForResult(intent,111);
                });
                // Only the page whose play flag is set starts. Every other bound page is paused,
                // so at most one item in the list is flagged to play.
                if (video.isPlay()) {
                    // A player that is already running is left alone. Returning here also skips
                    // the rest of convert on this pass, including the debug log and the p4
                    // listener.
                    if (videoPlayer.isPlaying()){
                        return;
                    }
                    videoPlayer.setOnPreparedListener(() -> {

                    });
                    videoPlayer.setOnCompletionListener(videoPlayer::onCompletion);
                    videoPlayer.start();
                } else {
                    videoPlayer.pause();
                }
                LogUtils.logDebug("位置："+pos+"---"+video.isPlay());
                // Releases the shared player before onBackPressed, which releases it again and
                // returns the list.
                holder.setOnClickListener(R.id.p4,v -> {
                    VideoPlayerManager.getInstance().releasePlayer();
                    onBackPressed();
                });
            }
        };

        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new AdapterListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int pos) {
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Play flags are reassigned only when scrolling stops, so a page passed over
                    // during a fling never starts.
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                        RecyclerView recyclerView1 = PrivateVideoDetailActivity.this.recyclerView;
                        if (recyclerView1 != null) {
                            RecyclerView.ViewHolder holder = recyclerView1.getChildViewHolder(snapView);
                            // Writes the snapped page's index into the position field as well, so
                            // later resume and activity-result refreshes target it. Example:
                            // settling on index 3 of 5 leaves only item 3 flagged to play.
                            int pos = position = holder.getLayoutPosition();
                            for (int i = 0; i < videos.size() ; i++) {
                                if (pos == i) {
                                    videos.get(pos).setPlay(true);
                                } else {
                                    videos.get(i).setPlay(false);
                                }
                            }
                            // A full rebind is needed because both the old page, which must pause,
                            // and the new page, which must start, change state.
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    /**
     * Closes the progress dialog and offers a recharge dialog, shown once the network is ready.
     * The pay callbacks take no further action here.
     */
    private void startVideoCall() {
        DialogHelper.getInstance().dismissProgressDialog();
            controller = new RechargeDialog(this, PrivateVideoDetailActivity.this);
            controller.setResultListener(new RechargeDialog.PayResultListener() {
                @Override
                public void onPaySuccess() {
                    if (isFinishing()) {
                        return;
                    }
                }

                @Override
                public void onPayError(int i, String s) {
                    //支付失败
                }
            });
            controller.showWhenNetworkReady();
    }

    /**
     * Buys the poster's WeChat contact for the current user. On success the returned nickname and
     * WeChat id are shown in a copy dialog.
     */
    private void openWechatContact(String uid_) {
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("uid",""+ UserManager.getInstance().getUid2());
        paramsMap.put("other_uid",uid_);
        paramsMap.put("type", "wechat");
        ApiClient.postSellBuy(paramsMap, new ResponseCallback<WxInfo>() {
            @Override
            public void onResponse(WxInfo wxInfo) {
                VipTips.instance.showCopyDialog(PrivateVideoDetailActivity.this,wxInfo.getWechat_nick(),wxInfo.getWechat());
            }

            @Override
            public void onAsyncResponse(WxInfo response) {

            }

            @Override
            public void onFailure(String code, String msg) {
                ToastHelper.showShortText(msg);
            }
        });
    }

    /**
     * Sends a follow request from the logged-in user to uid. The success response is ignored, and
     * only a failure gives feedback, as a toast.
     */
    private void followUser(String uid) {
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("uid", UserManager.getInstance().getUser().getUid());
        paramsMap.put("otheruid", uid);
        paramsMap.put("type", "true");
        ApiClient.postActionFollow(paramsMap, new ResponseCallback<String>() {
            @Override
            public void onResponse(String s) {

            }

            @Override
            public void onAsyncResponse(String response) {

            }

            @Override
            public void onFailure(String code, String msg) {
                ToastHelper.showShortText("关注失败，请查看网络");
            }
        });
    }

    /**
     * Shows a progress dialog, then asks the server whether this user may call uid in mode from.
     * On success startVideoChat closes the dialog and opens the call screen; on failure the dialog
     * is closed and the server message is shown.
     */
    private void requestCall(int from,String uid_) {
                DialogHelper.getInstance().showProgressDialog(PrivateVideoDetailActivity.this, "正在启动通话······");

        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("uid",UserManager.getInstance().getUser().getUid());
        paramsMap.put("otheruid",uid_);
        paramsMap.put("type",from+"");
        ApiClient.postVipCheckPower(paramsMap, new ResponseCallback<String>() {
            @Override
            public void onResponse(String bean) {
                startVideoChat(uid_,from);
            }

            @Override
            public void onAsyncResponse(String response) {

            }

            @Override
            public void onFailure(String code, String msg) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText(msg);
            }
        });
    }

    private void bindUserInfo(ViewHolder holder, String uid_) {
        // Tags the nickname view with the uid asked for. Recycled holders can receive responses
        // for earlier items, and the tag check below drops those.
        holder.getView(R.id.a7v).setTag(R.id.a7v, uid_);
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("uid", UserManager.getInstance().getUser().getUid());
        paramsMap.put("otheruid",uid_);
        ApiClient.getUserInfo(paramsMap, new ResponseCallback<OtherDetail>() {
            @Override
            public void onResponse(OtherDetail user) {
                if (isFinishing()) {
                    return;
                }
                // Drops a response meant for an item this holder no longer shows.
                if (!uid_.equals(holder.getView(R.id.a7v).getTag(R.id.a7v))) {
                    return;
                }
                holder.setText(R.id.a7v,user.getNickname());
                // The follow button shows only while the server reports that the user does not yet
                // follow this poster (is_follow 0).
                holder.setVisible(R.id.p9,user.getIs_follow() == 0);
                holder.setText(R.id.a8i,user.getIsOnline() == 1 ? "在线":"不在线");
                // The a_d indicator is filled with the ha colour when the poster is online and the
                // cy colour otherwise, with a 3dp corner radius.
                holder.setRoundBackground(R.id.a_d,user.getIsOnline() == 1 ? mContext.getResources().getColor(R.color.ha):
                        mContext.getResources().getColor(R.color.cy), ScreenUtils.dpToPxScreen(mContext,3.0F));
                com.bumptech.glide.Glide.with(mContext).load(user.getAvatar()).into((ImageView) holder.getView(R.id.pk));
            }

            @Override
            public void onAsyncResponse(OtherDetail response) {

            }

            @Override
            public void onFailure(String code, String msg) {
                ToastHelper.showShortText(msg);
            }
        });
    }

    /**
     * Loads the poster's WeChat sale info and picks one outcome. If no contact is set, dialog
     * action 4 is offered. A non-VIP user gets action 1. An already-bought contact opens the copy
     * dialog directly. Otherwise the user gets action 3 when balance is at least price, or action
     * 2 when it is not. Example: price 20 with balance 15 gives action 2.
     */
    private void checkWechatPermission(String otherUid,int balance) {
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("uid",""+ UserManager.getInstance().getUid2());
        paramsMap.put("other_uid",otherUid);
        ApiClient.getSellInfo(paramsMap, new ResponseCallback<WxInfo>() {
            @Override
            public void onResponse(WxInfo sellInfo) {
                if (isFinishing()) {
                    return;
                }

                int price = sellInfo.getWechat_price();
                boolean isBuy = sellInfo.isWechat_is_buy();
                String nickname = sellInfo.getWechat_nick();
                String wechat = sellInfo.getWechat();

                if (TextUtils.isEmpty(wechat)) {
                    showConfirmDialog("女主播设置隐藏模式\n" +
                            "前去索要微信联系方式","考虑一下","前去索要",4,otherUid,balance);
                } else {
                    if (!isVip()) {
                        showConfirmDialog("查看微信联系方式需升级VIP权限","考虑一下","前去升级",1,otherUid,balance);
                    } else if (isBuy) {
                        VipTips.instance.showCopyDialog(PrivateVideoDetailActivity.this,nickname,wechat);
                    } else {
                        if (balance >= price) {
                            showConfirmDialog("查看微信需消耗"+price+"Y币","考虑一下","确定查看",3,otherUid,balance);
                        } else {
                            showConfirmDialog("查看微信需消耗"+price+"Y币，您的Y币不足，" +
                                    "是否前去充值？","考虑一下","前去充值",2,otherUid,balance);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastHelper.showShortText(msg);
            }

            @Override
            public void onAsyncResponse(WxInfo response) {

            }
        });
    }

    /**
     * Closes the progress dialog left by requestCall and opens the call screen with an empty name,
     * passing from as the call type.
     */
    private void startVideoChat(String uid_,int from) {
        DialogHelper.getInstance().dismissProgressDialog();
        Intent intent = new Intent(this, VideoChatViewActivity1.class);
        intent.putExtra("uid", uid_);
        intent.putExtra("name","");
        intent.putExtra("type", from);
        startActivityForResult(intent,111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapter.notifyItemChanged(position);
    }

    private boolean isVip() {
        return UserManager.getInstance().getVip()>0;
    }

    /**
     * Returns the changed list with result code 222, so the opening screen can take over the
     * updated likes and play flags.
     */
    @Override
    public void onBackPressed() {
        VideoPlayerManager.getInstance().releasePlayer();
        Intent intent = new Intent();
        intent.putExtra("list", (Serializable) videos);
        setResult(222,intent);
        super.onBackPressed();
    }

    /**
     * The first resume follows creation and is skipped. Later resumes rebind the current page,
     * which starts it again after onStop released the player.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!resumeSkipped) {
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }
        } else {
            resumeSkipped = false;
        }
    }

    /**
     * Playback is released whenever the screen is hidden, so the next resume has to rebind the
     * page to play.
     */
    @Override
    protected void onStop() {
        super.onStop();
        VideoPlayerManager.getInstance().releasePlayer();
    }

    /**
     * Reloads the poster's account data before any paid action and branches on fromVideo: 1 checks
     * the call balance and 2 checks WeChat access. A failure only closes the progress dialog.
     */
    public void checkCallBalance(int fromVideo,String uid_) {
        UserManager instance = UserManager.getInstance();
        instance.loadOtherAccount(new AccountCallback() {

            @Override
            public void onFailure(String code, String msg) {
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onSuccess(Acount response) {
                // The Y coin balance arrives as a string, and parseInt throws if that string is
                // not a plain integer.
                int balance = Integer.parseInt(response.getYcoin());
                // Sets the global per-call video price from the fee rules in this response, and
                // the comparisons below use that value.
                MoneyNum.YCOIN_VIDEO_PRICE = response.getFeeRulers().subYNumber(MsgType.VIDEO_CALL);
                PrefsManager.getInstance().putString2("upload_url",response.getUploader());
                // Example with price 10 in mode 1: balance 5 with no free video opens the recharge
                // dialog. Balance 30 warns that the coins cover fewer than five minutes (30 < 50).
                // Balance 60 asks a level-0 VIP user to upgrade, and otherwise calls in mode 4.
                if (fromVideo == 1) {
                    if (balance < MoneyNum.YCOIN_VIDEO_PRICE
                            && instance.getUser().getFreeVideo() == 0) {
                        startVideoCall();
                    } else {
                        // A free video call skips every balance check and is placed with the
                        // original mode.
                        if (instance.getUser().getFreeVideo() == 1) {
                            requestCall(fromVideo,uid_);
                        } else {
                            if (balance < MoneyNum.YCOIN_VIDEO_PRICE * 5) {
                                showRechargeDialog("您的Y币余额不足通话5分钟，是否去充值？",
                                        "继续拨打","去充值",false,4,uid_);
                            } else {
                                if (vipLevel == 0) {
                                    showRechargeDialog("升级VIP，享受打折优惠，聊天更便宜！是否去开通？",
                                            "继续拨打","华丽升级",true,4,uid_);
                                } else {
                                    requestCall(4,uid_);
                                }
                            }
                        }
                    }
                } else if (fromVideo == 2) {
                    checkWechatPermission(uid_,balance);
                }
            }
        },uid_);
    }

    /**
     * Builds a two-button dialog whose positive button runs one of four actions. The negative
     * button has no listener.
     */
    public void showConfirmDialog(String msg, String left, String right, int action,String otherUid,int balance) {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setNegativeButton(left, null);
        builder.setPositiveButton(right, (dialog, which) -> {
            // Actions 1 and 2 both open the Y coin screen and differ only in the "from" extra:
            // true for 1, false for 2.
            if (action == 1) {
                Intent intent = new Intent(PrivateVideoDetailActivity.this, MyYCoinActivity.class);
                intent.putExtra("from",true);
                startActivity(intent);
                dialog.dismiss();
            } else if(action == 2) {
                Intent intent = new Intent(PrivateVideoDetailActivity.this, MyYCoinActivity.class);
                intent.putExtra("from",false);
                startActivity(intent);
                dialog.dismiss();
            } else if(action == 3) {
                openWechatContact(otherUid);
                dialog.dismiss();
            } else if(action == 4){
                dialog.dismiss();
                if (balance > 0) {
                    Intent intent = new Intent(PrivateVideoDetailActivity.this, ChatActivity.class);
                    intent.putExtra("uid",otherUid);
                    startActivity(intent);
                } else {
                    showConfirmDialog("您的Y币不足，请先充值","考虑一下",
                            "前去充值",2,otherUid,balance);
                }
            }
        });
        builder.build().show();
    }

    /**
     * Both buttons check the which code that MessageDialog passes in. The call is placed only when
     * the negative button reports 0, and the Y coin screen opens only when the positive button
     * reports 1. Both buttons always dismiss the dialog.
     */
    public void showRechargeDialog(String msg, String left, String right,boolean from,int fromVideo,String uid_) {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(msg);
        builder.setNegativeButton(left,(dialog, which) -> {
            if (which == 0) {
                requestCall(fromVideo,uid_);
            }
            dialog.dismiss();
        });
        builder.setPositiveButton(right,(dialog, which) -> {
            if (1 == which){
                Intent intent = new Intent(PrivateVideoDetailActivity.this, MyYCoinActivity.class);
                // Passes the caller's flag through. checkCallBalance sends true for the VIP
                // upgrade prompt and false for the low-balance prompt.
                intent.putExtra("from",from);
                startActivity(intent);
            }
            dialog.dismiss();
        });
        builder.build().show();
    }
}

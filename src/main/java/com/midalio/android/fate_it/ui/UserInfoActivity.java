/*
 * Shows another user's profile page and gates the paid ways of reaching them. The flow is
 * onViewCreate, then initData, then loadOtherDetail. initData reads the target uid, starts
 * checkCallPermission(-1) to load the viewer's fee rules and Y-coin balance, and builds the views
 * in initView. loadOtherDetail then sends three independent requests: user detail, videos and
 * gifts. Their callbacks refill the lists that the adapters hold. Viewing WeChat details, placing
 * calls, opening photos past the third and playing videos are all gated by isVip and yCoinBalance
 * through dialogs. Most network callbacks return early once the activity is finishing.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.weltetia.android.push.MsgType;
import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.midalio.android.fate_it.adapter.BannerPagerAdapter;
import com.midalio.android.fate_it.adapter.GiftListAdapter;
import com.midalio.android.fate_it.adapter.UserPhotoListAdapter;
import com.midalio.android.fate_it.adapter.VideoAdapter;
import com.midalio.android.fate_it.bean.Acount;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.ChatMessageResponse;
import com.midalio.android.fate_it.bean.CommonConfig;
import com.midalio.android.fate_it.bean.EventClass;
import com.midalio.android.fate_it.bean.LoopPic;
import com.midalio.android.fate_it.bean.OtherDetail;
import com.midalio.android.fate_it.bean.UserGift;
import com.midalio.android.fate_it.bean.UserPhoto;
import com.midalio.android.fate_it.bean.VideoBean;
import com.midalio.android.fate_it.bean.WxInfo;
import com.midalio.android.fate_it.chatsession.CallLauncher;
import com.midalio.android.fate_it.chatsession.ChatManager;
import com.midalio.android.fate_it.chatsession.AppointmentManager;
import com.midalio.android.fate_it.chatsession.VipTips;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.pay.MoneyNum;
import com.midalio.android.fate_it.share.IRecyclerView;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.InvitePicker;
import com.midalio.android.fate_it.ui.custom.SpaceItemDecoration;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.custom.loopviewpager.LoopViewPager;
import com.midalio.android.fate_it.ui.custom.ShapeFactory.ShapeBuilder;
import com.midalio.android.fate_it.ui.login.account.AccountCallback;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.MyYCoinActivity;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.PrefsManager;
import com.midalio.android.fate_it.utils.ScreenUtils;
import com.midalio.android.fate_it.utils.ViewUtils;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserInfoActivity extends BaseActivity {


    /**
     * Hosts the whole page: headerView (profile, banner, photo and video tabs, WeChat row) sits
     * above a four-column grid of received gifts.
     */
    @Bind(R.id.acm)
    IRecyclerView mListView;
    @Bind(R.id.d9)
    ImageButton sayHiBt;
    @Bind(R.id.a_q)
    TextView tvTxtChat;
    @Bind(R.id.a_w)
    TextView tvVideoChat;
    @Bind(R.id.aa1)
    TextView tvVoiceChat;
    @Bind(R.id.a5v)
    TextView tvDate;
    @Bind(R.id.kr)
    ImageView imgBack;
    @Bind(R.id.yx)
    RelativeLayout reportedLayout;
    private GiftListAdapter giftAdapter;
    private View headerView;
    private UserPhotoListAdapter photoAdapter;
    private VideoAdapter videoAdapter;
    /**
     * The adapters keep references to giftList, photoList and videoList. Callbacks therefore clear
     * and refill these lists in place and then notify, instead of assigning new lists.
     */
    private List<UserGift> giftList;
    private List<UserPhoto> photoList;

    private LoopViewPager loopViewPager;
    private TextView idText;
    private TextView nicknameText;
    private TextView ageText;
    private TextView heightText;

    private TextView verifiedText;
    private ImageView verifiedIcon;

    private ImageView genderIcon;
    private TextView distanceText;
    private ImageView avatarImage;

    private TextView onlineText;
    private ImageView onlineIcon;
    private TextView photoTab;
    private TextView videoTab;
    private View photoTabView;
    private View videoTabView;
    private TextView moreVideoText;
    private TextView voicePriceText;
    private TextView videoPriceText;
    /**
     * Banner entries built from at most the first three photos of the loaded profile.
     */
    private List<LoopPic> loopPics;
    private List<VideoBean> videoList;
    private TextView scoreText;

    /**
     * Null until the detail request returns. The photo click handlers read it directly, while the
     * tab and say-hi handlers null-check it first.
     */
    private OtherDetail otherDetail;

    /**
     * The viewer's own gender id, not the profile owner's. It must be set before initView, which
     * uses it to decide whether prices and the WeChat row are shown.
     */
    private String genderId;
    private LinearLayout tagLayout;
    private TextView wechatText;
    private View wechatRow;
    private String userName;
    /**
     * Taken as a string from the "uid" intent extra. The chat and greeting paths run it through
     * Long.parseLong, so a non-numeric value throws NumberFormatException there.
     */
    private String otherUid;
    private TextView followCountText;
    private TextView followButton;
    /**
     * Seeded from the profile's is_follow value. A click flips it before toggleFollow sends it, so
     * the request carries the new desired state.
     */
    private boolean followed;

    private TextView morePhotoText;
    /**
     * Null until loadOtherAccount succeeds. getVideoPrice and getVoicePrice dereference it, so
     * they are only called from that success path.
     */
    private Acount.Rules feeRules;
    /**
     * Stays 0 until the account loads, so a WeChat button tap before then takes the
     * insufficient-balance branches.
     */
    private int yCoinBalance = 0;

    /**
     * Pool used for the random profile tags unless the viewer's genderId is "2", in which case
     * genderTags is used. Five are drawn on each fill.
     */
    private String[] charmTags = new String[]{"很漂亮", "亲和力", "气质佳", "魔鬼身材", "温柔", "甜美可爱", "御姐", "大长腿", "樱桃嘴"};
    private String[] genderTags = new String[]{"高大", "帅气", "不差钱", "潮男", "肌肉男", "大叔", "闷骚男", "暧心BOSS", "男神"};

    /**
     * This field and the three below are filled by loadWechatInfo and read by the WeChat button's
     * click handler.
     */
    private int wechatPrice;//微信价格
    private boolean wechatBought;//是否购买过
    private TextView wechatButton;
    private String wechatNick;//微信昵称
    private String wechatNumber;//微信号

    /**
     * Posts a "wechat" sell-buy request for the viewer and otherUid, then shows the returned
     * nickname and number in a copy dialog. It is reached only through showChargeDialog action 3,
     * after the click handler has checked VIP status and that the balance covers wechatPrice.
     */
    private void showWechatInfo(){

        HashMap map = new HashMap<String ,String >();
        // getUid2 is concatenated with an empty string to make it a String for the map. The
        // follow, call and detail requests use getUser().getUid() instead.
        map.put("uid",UserManager.getInstance().getUid2()+"");
        map.put("other_uid",otherUid);
        map.put("type","wechat");

        ApiClient.postSellBuy(map, new ResponseCallback<WxInfo>() {
            @Override
            public void onResponse(WxInfo wxInfo) {
                VipTips.instance.showCopyDialog(UserInfoActivity.this,wxInfo.getWechat_nick(),wxInfo.getWechat());
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                ToastHelper.showShortText(msg);
            }

            @Override
            public void onAsyncResponse(WxInfo response) {

            }
        });
    }

    /**
     * Builds one rounded tag pill: 6dp horizontal and 2dp vertical padding, 13sp text, and an 8dp
     * left and 5dp top margin so adjacent tags in tagLayout do not touch. styleTagView applies the
     * text and a 12dp corner radius.
     */
    private View createTagView(String tag, int bgColor) {
        TextView view = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setPadding(ScreenUtils.dpToPxScreen(this, 6), ScreenUtils.dpToPxScreen(this, 2), ScreenUtils.dpToPxScreen(this, 6), ScreenUtils.dpToPxScreen(this, 2));
        styleTagView(view, tag, bgColor, 12);
        view.setTextColor(getResources().getColor(R.color.iu));
        view.setTextSize(13f);
        lp.setMargins(ScreenUtils.dpToPxScreen(this, 8), ScreenUtils.dpToPxScreen(this, 5), 0, 0);
        view.setLayoutParams(lp);
        return view;
    }


    /**
     * Sends the already-flipped followed flag as "true" or "false" in the type field. On success
     * the button label is derived from that flag. On failure only a toast appears and followed is
     * left as flipped.
     */
    private void toggleFollow() {
        HashMap map = new HashMap<String, String>();
        map.put("uid", UserManager.getInstance().getUser().getUid());
        map.put("otheruid", otherUid);
        map.put("type", "" + followed);
        ApiClient.postActionFollow(map, new ResponseCallback<String>() {
            @Override
            public void onResponse(String s) {
                if (followed) {
                    followButton.setText("已关注");
                } else {
                    followButton.setText("关注");
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                ToastHelper.showShortText("关注失败，请查看网络");
            }

            @Override
            public void onAsyncResponse(String s) {

            }
        });
    }

    /**
     * Shows a progress dialog, then asks postVipCheckPower whether the call may start. The success
     * path hands off to openVideoChat, which dismisses the dialog. The failure path dismisses it
     * itself and toasts the server message. checkCallPermission passes type 3 with voice pricing
     * and type 4 with video pricing.
     */
    private void startCall(int type, String otherUid) {
        DialogHelper.getInstance().showProgressDialog(this, "正在启动通话······");
        HashMap map = new HashMap<String, String>();
        map.put("uid", UserManager.getInstance().getUser().getUid());
        map.put("otheruid", otherUid);
        map.put("type", "" + type);
        ApiClient.postVipCheckPower(map, new ResponseCallback<String>() {
            @Override
            public void onResponse(String s) {
                openVideoChat(otherUid, type);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText(msg);
            }

            @Override
            public void onAsyncResponse(String s) {

            }
        });
    }

    /**
     * Called at the end of initView, after wechatButton is found, because it writes that view. It
     * caches the price, bought flag, nickname and number. The label text is chosen by whether the
     * returned WeChat field is empty. The button handler compares against that exact hidden-label
     * string, so both literals must stay identical.
     */
    private void loadWechatInfo(TextView wechatText){
        HashMap map = new HashMap<String ,String >();
        map.put("uid",UserManager.getInstance().getUid2()+"");
        map.put("other_uid",otherUid);
        ApiClient.getSellInfo(map, new ResponseCallback<WxInfo>() {
            @Override
            public void onResponse(WxInfo wxInfo) {

                // The response can arrive after the user has left the page; this skips view
                // updates on a finishing activity.
                if(isFinishing()){
                    return;
                }

                wechatPrice = wxInfo.getWechat_price();
                wechatBought = wxInfo.isWechat_is_buy();
                wechatNick = wxInfo.getWechat_nick();
                wechatNumber = wxInfo.getWechat();

                if(!TextUtils.isEmpty(wxInfo.getWechat())){

                    wechatText.setText("微信号");

                    wechatButton.setText("查看微信号>>");

                }else{
                    wechatText.setText("微信号(已隐藏)");

                    wechatButton.setText("私聊索要微信号>>");
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                ToastHelper.showShortText(msg);
            }

            @Override
            public void onAsyncResponse(WxInfo response) {

            }
        });
    }

    /**
     * Reads the video-call fee from the loaded fee rules by message type. checkCallPermission
     * multiplies it by 5 to test whether the balance covers five minutes.
     */
    private int getVideoPrice() {
        return feeRules.subYNumber(MsgType.VIDEO_CALL);
    }

    private int getVoicePrice() {
        return feeRules.subYNumber(MsgType.VOICE_CALL);
    }

    /**
     * Closes the progress dialog that startCall opened before launching the call screen. The name
     * extra is always empty here.
     */
    private void openVideoChat(String uid, int type) {
        DialogHelper.getInstance().dismissProgressDialog();
        Intent intent = new Intent(this, VideoChatViewActivity1.class);
        intent.putExtra("uid", uid);
        intent.putExtra("name", "");
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * The lists are created before their adapters because the adapters keep the same instances.
     * headerView is inflated without a parent and added as the list header before the gift adapter
     * is set. All header child views are then looked up from it.
     */
    private void initView() {
        giftList = new ArrayList<>();
        photoList = new ArrayList<>();
        loopPics = new ArrayList<>();
        videoList = new ArrayList<>();
        CommonConfig commonConfig = (CommonConfig) GsonUtils.fromJsonType(UserManager.getInstance().getConfig(), CommonConfig.class);

        giftAdapter = new GiftListAdapter(this, giftList);
        mListView.setLayoutManager(new GridLayoutManager(this, 4));
        headerView = LayoutInflater.from(this).inflate(R.layout.dg, null, false);
        mListView.addHeaderView(headerView);
        mListView.setIAdapter(giftAdapter);
        loopViewPager = (LoopViewPager) headerView.findViewById(R.id.adb);
        ageText = (TextView) headerView.findViewById(R.id.a53);
        heightText = (TextView) headerView.findViewById(R.id.a6s);
        nicknameText = (TextView) headerView.findViewById(R.id.a7v);
        idText = (TextView) headerView.findViewById(R.id.a6w);
        verifiedText = (TextView) headerView.findViewById(R.id.a52);
        verifiedIcon = (ImageView) headerView.findViewById(R.id.pp);
        genderIcon = (ImageView) headerView.findViewById(R.id.n8);
        distanceText = (TextView) headerView.findViewById(R.id.a69);
        onlineText = (TextView) headerView.findViewById(R.id.a8i);
        TextView scoreLabel = (TextView) headerView.findViewById(R.id.a_c);
        onlineIcon = (ImageView) headerView.findViewById(R.id.mu);
        avatarImage = (ImageView) headerView.findViewById(R.id.qb);
        scoreText = (TextView) headerView.findViewById(R.id.a5z);
        photoTab = (TextView) headerView.findViewById(R.id.a90);
        videoTab = (TextView) headerView.findViewById(R.id.a_w);
        photoTabView = headerView.findViewById(R.id.rn);
        videoTabView = headerView.findViewById(R.id.rp);
        tagLayout = (LinearLayout) headerView.findViewById(R.id.t6);
        wechatRow = headerView.findViewById(R.id.ae8);
        wechatButton = (TextView) headerView.findViewById(R.id.a7d);
        wechatText = (TextView) headerView.findViewById(R.id.aa4);
        videoPriceText = (TextView) headerView.findViewById(R.id.a9c);
        voicePriceText = (TextView) headerView.findViewById(R.id.a9e);
        moreVideoText = (TextView) headerView.findViewById(R.id.a7q);
        morePhotoText = (TextView) headerView.findViewById(R.id.a7r);

        // This header element is visible only when the viewer's genderId is "1".
        headerView.findViewById(R.id.p3).setVisibility(TextUtils.equals(genderId, "1") ? View.VISIBLE : View.GONE);


        // Call prices show only when the viewer's genderId is "1" and ApiClient.logLevel is 1 or
        // 3. The WeChat row follows genderId alone.
        if ("1".equals(genderId)) {
            if (ApiClient.logLevel == 1 || ApiClient.logLevel == 3) {
                voicePriceText.setVisibility(View.VISIBLE);
                videoPriceText.setVisibility(View.VISIBLE);
            } else {
                voicePriceText.setVisibility(View.GONE);
                videoPriceText.setVisibility(View.GONE);
            }
            wechatRow.setVisibility(View.VISIBLE);
        } else {
            wechatRow.setVisibility(View.GONE);
            voicePriceText.setVisibility(View.GONE);
            videoPriceText.setVisibility(View.GONE);
        }

        RecyclerView photoView = (RecyclerView) headerView.findViewById(R.id.wy);
        RecyclerView videoListView = (RecyclerView) headerView.findViewById(R.id.act);
        photoAdapter = new UserPhotoListAdapter(this, photoList);
        videoAdapter = new VideoAdapter(this, videoList, 0);
        photoView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPxScreen(this, 2.5f), true));
        videoListView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPxScreen(this, 2.5f), true));
        photoView.setAdapter(photoAdapter);
        videoListView.setAdapter(videoAdapter);

        // Decision tree for the WeChat button. A hidden label sends the viewer to chat if their
        // balance is above 0, or else to recharge (action 2). When a number exists: non-VIP users
        // get the upgrade prompt (action 1); VIP users who already bought it see it at once;
        // otherwise the balance is compared with wechatPrice. For example, with price 20, balance
        // 25 gives the spend-confirm dialog (action 3), while balance 15 gives the recharge dialog
        // (action 2).
        wechatButton.setOnClickListener(v -> {

            if(TextUtils.equals(wechatText.getText(),"微信号(已隐藏)")){

                if(yCoinBalance>0){//Y币的余额大于0，跳转到私聊界面

                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("uid", Long.parseLong(otherUid));
                    startActivity(intent);

                }else{
                    //Y币的余额不足，提示充值
                    showChargeDialog("您的Y币不足，请先充值","考虑一下","前去充值",2);
                }

            }else{

                //有微信号展示

                if(isVip()){

                    if(wechatBought){
                        //显示微信个人信息
                        VipTips.instance.showCopyDialog(this,wechatNick,wechatNumber);
                    }else{
                        //显示购买微信提示
                        if(yCoinBalance>=wechatPrice){
                            //展示花费Y币数量
                            showChargeDialog("查看微信需消耗"+wechatPrice+"Y币","考虑一下","确定查看",3);
                        }else{
                            //提示前往充值
                            showChargeDialog("查看微信需消耗"+wechatPrice+"Y币，您的Y币不足，是否前去充值？","考虑一下","前去充值",2);
                        }
                    }

                }else{
                    //成为VIP
                    showChargeDialog("查看微信联系方式需升级VIP权限","考虑一下","前去升级",1);
                }
            }

        });


        // Switches to the photo tab: swaps the two tab colors and indicator views and shows the
        // photo grid. The more-photos link appears only once the profile is loaded and has more
        // than four photos.
        photoTab.setOnClickListener(v -> {
            photoTab.setTextColor(getResources().getColor(R.color.dj));
            videoTab.setTextColor(getResources().getColor(R.color.cu));
            videoTabView.setVisibility(View.GONE);
            photoTabView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.VISIBLE);
            videoListView.setVisibility(View.GONE);
            moreVideoText.setVisibility(View.GONE);
            morePhotoText.setVisibility(otherDetail != null && otherDetail.getPhotoList().size() > 4 ? View.VISIBLE : View.GONE);
        });

        // Mirror of the photo tab. The more-videos link appears only when more than four videos
        // are loaded.
        videoTab.setOnClickListener(v -> {
            photoTab.setTextColor(getResources().getColor(R.color.cu));
            videoTab.setTextColor(getResources().getColor(R.color.dj));
            videoTabView.setVisibility(View.VISIBLE);
            photoTabView.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);
            videoListView.setVisibility(View.VISIBLE);
            morePhotoText.setVisibility(View.GONE);
            moreVideoText.setVisibility(videoList.size() > 4 ? View.VISIBLE : View.GONE);
        });

        // Non-VIP users get a copy of the first min(size, 3) photos. For example, seven photos
        // give subList(0, 3) and two photos give subList(0, 2). VIP users get the profile's full
        // photo list. Viewing always starts at position 0.
        morePhotoText.setOnClickListener(v -> {
            Intent intent = new Intent(this, PhotoViewListAct.class);
            List<UserPhoto> pics = new ArrayList<>();
            // non-VIP users only get the first three photos
            pics.addAll(otherDetail.getPhotoList().subList(0, otherDetail.getPhotoList().size() < 3 ? otherDetail.getPhotoList().size() : 3));
            intent.putExtra("pics", isVip() ? (Serializable) otherDetail.getPhotoList() : (Serializable) pics);
            intent.putExtra("isOther", true);
            intent.putExtra("position", 0);
            startActivity(intent);
        });

        // The link is only made visible when there are more than four videos, so the toast branch
        // runs only if the list shrinks after the tab was shown.
        moreVideoText.setOnClickListener(v -> {
            if (videoList.size() > 4) {
                Intent intent = new Intent(this, VideoListActivity.class);
                intent.putExtra("name", userName);
                intent.putExtra("videoList", (Serializable) videoList);
                startActivity(intent);
            } else {
                ToastHelper.showShortText("没有更多视频了");
            }
        });
        // The grid holds at most four photos. Positions 0 to 2 open for everyone; position 3
        // requires VIP. Non-VIP users receive only the first three photos, so the starting
        // position always falls inside that shorter list.
        photoAdapter.setOnItemClickListener((view, pos) -> {
            if(pos>2&&!isVip()){
                showVipDialog("成为vip会员才能查看更多相册");
                return;
            }

            Intent intent = new Intent(this, PhotoViewListAct.class);
            List<UserPhoto> pics = new ArrayList<>();
            // non-VIP users only get the first three photos
            pics.addAll(otherDetail.getPhotoList().subList(0, otherDetail.getPhotoList().size() < 3 ? otherDetail.getPhotoList().size() : 3));
            intent.putExtra("pics", isVip() ? (Serializable) otherDetail.getPhotoList() : (Serializable) pics);
            intent.putExtra("isOther", true);
            intent.putExtra("position", pos);
            startActivity(intent);
        });

        // Any video playback requires VIP. The URL, thumbnail and duration of the tapped item are
        // passed to the player.
        videoAdapter.setOnItemClickListener((view, pos) -> {
            if (!isVip()) {
                showVipDialog("成为vip会员才能观看她的视频");
                return;
            }
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("VIDEO_URL", videoList.get(pos).getVideo());
            intent.putExtra("VIDEO_THUMBNAIL", videoList.get(pos).getVideoPic());
            intent.putExtra("VIDEO_DURATION", videoList.get(pos).getVideoDuration());
            startActivity(intent);
        });

        // Calls the superclass back handling directly from the top-bar back image.
        imgBack.setOnClickListener(v -> super.onBackPressed());

        followCountText = (TextView) headerView.findViewById(R.id.a5p);
        followButton = (TextView) headerView.findViewById(R.id.a5o);
        // Flips the local flag first so toggleFollow sends the state the user now wants.
        followButton.setOnClickListener(v -> {
            followed = !followed;
            toggleFollow();
        });

        if (UserManager.getInstance().getVip() != 1) {
            sayHiBt.setVisibility(View.GONE);
        } else {
            sayHiBt.setVisibility(View.GONE);
        }

        tvTxtChat.setOnClickListener(v -> {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("uid", Long.parseLong(otherUid));
            startActivity(intent);
        });

        // initData already set this view's visibility by gender. Because initView runs after that,
        // ApiClient.logLevel decides the final visibility of the video-call button.
        tvVideoChat.setVisibility(ApiClient.logLevel == 1 ? View.VISIBLE : View.GONE);
        tvVideoChat.setOnClickListener(v -> {
            // Call type codes 4 and 3 match the codes startCall passes for video and voice.
            CallLauncher.instance.placeCall(this, 4, otherUid);
        });
        tvVoiceChat.setOnClickListener(v -> {
            CallLauncher.instance.placeCall(this, 3, otherUid);

        });
        tvDate.setOnClickListener(v -> {
            // The reservation is sent only from the picker's confirm callback, not when the picker
            // opens.
            InvitePicker picker = new InvitePicker(this, () -> {
                AppointmentManager.getInstance().sendReservation(this, otherUid);
            });
            picker.show();
        });

        // A profile already marked as greeted gets a toast and nothing is sent. Otherwise the icon
        // changes first, and sendGreeting returns without sending if the profile has not loaded.
        sayHiBt.setOnClickListener(v -> {
            if (otherDetail != null && otherDetail.getIsSayHello() == 1) {
                ToastHelper.showShortText("已打过招呼了");
                return;
            }
            sayHiBt.setImageResource(R.drawable.xq);
            sendGreeting(sayHiBt, otherDetail);
        });

        loadWechatInfo(wechatText);
    }

    /**
     * otherUid and genderId must be read before checkCallPermission and initView, because both
     * read them.
     */
    private void initData() {
        otherUid = getIntent().getStringExtra("uid");
        genderId = UserManager.getInstance().getUser().getGenderId();
        if ("1".equals(genderId)) {
            tvVideoChat.setVisibility(View.VISIBLE);
            tvVoiceChat.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.VISIBLE);
        } else {
            tvVideoChat.setVisibility(View.GONE);
            tvVoiceChat.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
        }
        // Type -1 only loads the account and fee data; no call dialog or call follows.
        checkCallPermission(-1,otherUid);
        initView();
    }

    /**
     * Any positive VIP level counts. The value is read from UserManager on every call, so it
     * reflects refreshes made in onResume.
     */
    private boolean isVip() {
        return UserManager.getInstance().getVip() > 0;
    }

    /**
     * Fires three requests with no ordering between them. Each callback updates only its own part
     * of the page, and failures are silently ignored.
     */
    private void loadOtherDetail() {
        HashMap<String, String> params = new HashMap();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("otheruid", otherUid);
        ApiClient.getUserInfo(params, new ResponseCallback<OtherDetail>() {
            @Override
            public void onResponse(OtherDetail otherDetail) {
                // The field is stored even when finishing, but view updates are skipped in that
                // case.
                UserInfoActivity.this.otherDetail = otherDetail;
                if (isFinishing()) {
                    return;
                }
                if (otherDetail != null) {
                    fillOtherDetail(otherDetail);
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {

            }

            @Override
            public void onAsyncResponse(OtherDetail response) {

            }
        });

        HashMap<String, String> paramsVideo = new HashMap<>();
        paramsVideo.put("uid", otherUid);
        ApiClient.getUserVideoList(paramsVideo, new ListCallback<VideoBean>() {
            @Override
            public void onResult(List<VideoBean> videoBeans) {
                if (isFinishing()) {
                    return;
                }
                // A null or empty result leaves the current video list untouched instead of
                // clearing it.
                if (videoBeans != null && videoBeans.size() > 0) {
                    videoList.clear();
                    videoList.addAll(videoBeans);
                    videoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBackgroundResult(List<VideoBean> list) {

            }

            @Override
            public void onFailure(String errorCode, String msg) {

            }
        });

        HashMap<String, String> param = new HashMap();
        param.put("uid", otherUid);
        // The gift log is requested for the profile owner's uid with type "2".
        param.put("type", "2");

        ApiClient.getYgiftSendLog(param, new ListCallback<UserGift>() {
            @Override
            public void onResult(List<UserGift> userGifts) {
                if (isFinishing()) {
                    return;
                }
                giftList.clear();
                giftList.addAll(userGifts);

                giftAdapter.notifyDataSetChanged();
            }

            @Override
            public void onBackgroundResult(List<UserGift> list) {
            }

            @Override
            public void onFailure(String errorCode, String msg) {
            }
        });
    }

    /**
     * Sends an empty say-hi message to the profile owner. It marks the profile as greeted right
     * after dispatching, before any result arrives, so a second tap is refused whatever the
     * outcome. Result toasts are skipped on a finishing activity.
     */
    private void sendGreeting(View view, OtherDetail otherDetail) {
        if (otherDetail == null) {
            return;
        }

        ChatManager.getInstance().sayHiToUser(Long.parseLong(otherDetail.getUid()), "", new ChatManager.ChatMessageCallback() {
            @Override
            public void onError(ChatMessage chatMessage, int errorCode, String msg) {
                if (isFinishing()) {
                    return;
                }
                ToastHelper.showShortText("打招呼失败");
            }

            @Override
            public void onSuccess(ChatMessageResponse chatMessageResponse) {
                if (isFinishing()) {
                    return;
                }
                ToastHelper.showShortText("打招呼成功");
            }
        });
        otherDetail.setIsSayHello(1);

    }

    /**
     * Fills the header from a loaded profile. It sets the reported overlay, identity, distance,
     * age, height and online status, then call prices, up to four grid photos, the follow state, a
     * banner of up to three photos, and five random tags. Photos and tags are appended, not
     * replaced.
     */
    private void fillOtherDetail(OtherDetail otherDetail) {
        if ("1".equals(otherDetail.getIsdelete())) {
            reportedLayout.setVisibility(View.VISIBLE);
        }


        otherDetail.getIsOnline();
        idText.setText("ID:" + otherDetail.getUid());
        String name = otherDetail.getNickname();
        nicknameText.setText(name);
        userName = otherDetail.getNickname();
        verifiedText.setVisibility(View.INVISIBLE);
        verifiedIcon.setVisibility(View.INVISIBLE);

        scoreText.setText(otherDetail.getUserScore());

        distanceText.setText("距离:" + otherDetail.getDistance() + " km");
        // The gender icon depends only on whether the profile gender equals "2".
        genderIcon.setImageResource(TextUtils.equals("2", otherDetail.getGender()) ? R.drawable.z5 : R.drawable.z6);
        ageText.setText(("3".equals(otherDetail.getAge()) ? "23" : otherDetail.getAge()) + "岁");
        heightText.setText(otherDetail.getHeight() + "cm");
        onlineText.setText(otherDetail.getIsOnline() == 0 ? "不在线" : "在线");
        // The status image is a fixed drawable, not the user's photo. is_online "1" wins;
        // otherwise getIsBusy 1 selects the busy image; anything else selects the offline image.
        if ("1".equals(otherDetail.is_online())) {//在线
            Picasso.get().load(R.drawable.kw).into(avatarImage);
        } else if (otherDetail.getIsBusy() == 1) {
            Picasso.get().load(R.drawable.kv).into(avatarImage);
        } else {//离线
            Picasso.get().load(R.drawable.kx).into(avatarImage);
        }

        onlineIcon.setBackgroundResource(otherDetail.getIsOnline() == 0 ? R.drawable.za : R.drawable.zb);
        videoPriceText.setText("视频：" + otherDetail.getVideoPrice() + "Y币/分钟");
        voicePriceText.setText("语音：" + otherDetail.getVoicePrice() + "Y币/分钟");

        otherDetail.isVip();
        // For example, six photos put the first four in the grid and show the more link, while
        // four photos all fit and the link stays hidden.
        if(otherDetail.getPhotoList().size()>4){
            photoList.addAll(otherDetail.getPhotoList().subList(0,4));
        }else{
            photoList.addAll(otherDetail.getPhotoList());
        }
        photoAdapter.notifyDataSetChanged();
        morePhotoText.setVisibility(otherDetail.getPhotoList().size() > 4 ? View.VISIBLE : View.GONE);
        followCountText.setText("关注:" + otherDetail.getFollowMeCount());
        // Syncs the local follow flag with the server so the first click flips from the real
        // state.
        followed = otherDetail.getIs_follow() != 0;
        followButton.setText(otherDetail.getIs_follow() == 0 ? "关注" : "已关注");
        loopPics.clear();
        // Only indices 0 to 2 produce banner entries, even though the loop visits every photo.
        for (int i = 0; i < otherDetail.getPhotoList().size(); i++) {
            if (i < 3) {
                LoopPic loopPic = new LoopPic();
                loopPic.setImgUrl(otherDetail.getPhotoList().get(i).getFileName());
                loopPics.add(loopPic);
            }
        }
        // The banner adapter and auto-loop are started only when at least one photo exists.
        if (loopPics.size() > 0) {
            loopViewPager.setAdapter(new BannerPagerAdapter(this, loopPics));
            loopViewPager.setLooperPic(true);
            loopViewPager.startLoop();
        }

        otherDetail.getFollowMeCount();
        if (otherDetail != null && otherDetail.getIsSayHello() == 1) {
            sayHiBt.setImageResource(R.drawable.xq);
        }

        // Five tags are indexed, so pickRandomStrings must return at least five entries from a
        // nine-entry pool.
        String[] tags = ViewUtils.pickRandomStrings(TextUtils.equals("2", genderId) ? genderTags : charmTags, 5);
        tagLayout.addView(createTagView(tags[0], R.color.hc));
        tagLayout.addView(createTagView(tags[1], R.color.h4));
        tagLayout.addView(createTagView(tags[2], R.color.ha));
        tagLayout.addView(createTagView(tags[3], R.color.hn));
        tagLayout.addView(createTagView(tags[4], R.color.he));

        UserManager.getInstance().getVip();
    }

    /**
     * Gives a tag TextView a solid rounded-rectangle background. The color resource is resolved
     * and the dp radius is converted to pixels before both are applied through ShapeBuilder.
     */
    private void styleTagView(TextView view, String tag, int bgColor, int roundedDP) {
        view.setText(tag);
        ShapeBuilder builder = ShapeBuilder.create();
        builder.setShape(GradientDrawable.RECTANGLE);
        builder.setSolidColor(mContext.getResources().getColor(bgColor));
        builder.setCornerRadius(ScreenUtils.dpToPxScreen(mContext, roundedDP));
        builder.into(view);
    }

    /**
     * Dismisses any pending call progress dialog first, then shows the recharge dialog once the
     * network is ready. Its payment result callbacks do nothing.
     */
    private void showNoBalanceDialog() {
        DialogHelper.getInstance().dismissProgressDialog();
        RechargeDialog rechargeDialog = new RechargeDialog(this, this, "Y币不足(聊天，送礼物等都需要Y币奥)");
        rechargeDialog.setResultListener(new RechargeDialog.PayResultListener() {
            @Override
            public void onPaySuccess() {

            }

            @Override
            public void onPayError(int errorCode, String info) {

            }
        });
        rechargeDialog.showWhenNetworkReady();
    }

    /**
     * Delivered on the main thread. It walks the loaded profile's photo list and sets the auth
     * flag to 1 on the photo at the event position, then stops.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void freePicEventBus(EventClass.FreePhotoEvent event) {
        List<UserPhoto> loopPics = otherDetail.getPhotoList();

        for (int i = 0; i < loopPics.size(); i++) {
            UserPhoto loopPic = loopPics.get(i);
            if (event.getPosition() == i) {
                loopPic.setIsAuth(1);
                break;
            }
            photoAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Loads the viewer's account for otherUid, stores the fee rules and balance, publishes both
     * call prices into MoneyNum's static fields, and saves the upload URL. Any type other than -1
     * then runs the call checks. For voice with price 10: balance 8 shows the recharge dialog; 30
     * (under 5 × 10) shows the continue-or-recharge prompt; 60 starts the call if VIP, and
     * otherwise offers the upgrade.
     */
    public void checkCallPermission(int type, String otherUid) {
        UserManager userManager = UserManager.getInstance();
        userManager.loadOtherAccount(new AccountCallback() {
            @Override
            public void onSuccess(Acount paramAcount) {
                feeRules = paramAcount.getFeeRulers();
                // Integer.parseInt throws if the account's balance string is not a plain integer.
                yCoinBalance = Integer.parseInt(paramAcount.getYcoin());
                MoneyNum.YCOIN_VOICE_PRICE = getVoicePrice();
                MoneyNum.YCOIN_VIDEO_PRICE = getVideoPrice();
                PrefsManager.getInstance().putString2("upload_url", paramAcount.getUploader());
                if (type != -1) {
                    // This test runs before the switch, so a zero balance blocks even the
                    // free-video path in case 1.
                    if (yCoinBalance == 0) {
                        showNoBalanceDialog();
                        return;
                    }
                    switch (type) {
                        case 0:
                            if (yCoinBalance < getVoicePrice()) {
                                showNoBalanceDialog();
                            } else if (yCoinBalance < getVoicePrice() * 5) {
                                showCallConfirmDialog("您的Y币余额不足通话5分钟，是否去充值？", "继续拨打", "去充值", false, 3, otherUid);
                            } else if (isVip()) {
                                startCall(3, otherUid);
                            } else {
                                showCallConfirmDialog("升级VIP，享受打折优惠，聊天更便宜！是否去开通？", "继续拨打", "华丽升级", true, 3, otherUid);
                            }
                            break;
                        case 1:
                            // When free video is 1, the call starts whatever the balance, as long
                            // as the balance is not zero. When free video is 0, the checks follow
                            // the same ladder as voice, using the video price.
                            if (yCoinBalance  < getVideoPrice() && userManager.getUser().getFreeVideo() == 0) {
                                showNoBalanceDialog();
                            } else if (userManager.getUser().getFreeVideo() == 1) {
                                startCall(4, otherUid);
                            } else if (yCoinBalance  < getVideoPrice() * 5) {
                                showCallConfirmDialog("您的Y币余额不足通话5分钟，是否去充值？", "继续拨打", "去充值", false, 4, otherUid);
                            } else if (isVip()) {
                                startCall(4, otherUid);
                            } else {
                                showCallConfirmDialog("升级VIP，享受打折优惠，聊天更便宜！是否去开通？", "继续拨打", "华丽升级", true, 4, otherUid);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                // Only dismisses the progress dialog; no message is shown and no call is placed.
                DialogHelper.getInstance().dismissProgressDialog();
            }

        }, otherUid);
    }

    /**
     * The positive button acts on the action code. Action 1 opens MyYCoinActivity with from=true.
     * Action 2 opens it with from=false. Action 3 calls showWechatInfo. Any other value only
     * leaves the dialog to its own handling. The negative button has no listener.
     */
    public void showChargeDialog(String message,String negative,String positive, int action){
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(message);
        builder.setShowClose(false);
        builder.setNegativeButton(negative, null);
        builder.setPositiveButton(positive, (dialog, which) -> {
            if (action == 1) {
                Intent intent = new Intent(this, MyYCoinActivity.class);
                intent.putExtra("from", true);
                startActivity(intent);
                dialog.dismiss();
            } else if(action ==2){
                Intent intent = new Intent(this, MyYCoinActivity.class);
                intent.putExtra("from", false);
                startActivity(intent);
                dialog.dismiss();
            }else if(action ==3){
                showWechatInfo();
                dialog.dismiss();
            }
        });
        builder.build().show();
    }

    public void showVipDialog(String msg) {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setCancelable(true);
        // The server-configured VIP notice, when non-null, replaces the caller's message.
        builder.setMessage(ViewUtils.getCommonConfig().getVipnotice() != null ? ViewUtils.getCommonConfig().getVipnotice() : msg);
        builder.setNegativeButton("继续转转", null);
        builder.setPositiveButton("华丽升级", (dialog, which) -> {
            Intent intent = new Intent(this, MyYCoinActivity.class);
            intent.putExtra("from", true);
            startActivity(intent);
            dialog.dismiss();
        });
        builder.build().show();
    }

    /**
     * The negative button starts the call only when the button index reported is 0. The positive
     * button opens MyYCoinActivity with from=fromVip only when the index is 1. Both buttons
     * dismiss the dialog.
     */
    public void showCallConfirmDialog(String message, String negative, String positive, boolean fromVip, int type, String otherUid) {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(message);
        builder.setNegativeButton(negative, (dialog, which) -> {
            if (which == 0) {
                startCall(type, otherUid);
            }
            dialog.dismiss();
        });
        builder.setPositiveButton(positive, (dialog, which) -> {
            if (which == 1) {
                Intent intent = new Intent(this, MyYCoinActivity.class);
                intent.putExtra("from", fromVip);
                startActivity(intent);
            }
            dialog.dismiss();
        });
        builder.build().show();
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.hv;
    }

    /**
     * initData must run first: loadOtherDetail reads otherUid and fills the adapters that initView
     * creates.
     */
    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        initData();
        loadOtherDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner's auto-loop.
        loopViewPager.stopLoop();
    }

    @Override
    protected void onPause() {
        // Closes any call progress dialog so it does not stay up while another screen, such as the
        // call screen, is in front.
        DialogHelper.getInstance().dismissProgressDialog();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks UserManager to refresh the VIP state with no callback. isVip reads UserManager on
        // each call, so later gates see whatever this refresh stores.
        UserManager.getInstance().refreshVip(null);
    }
}

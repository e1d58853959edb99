/*
 * Shows a paged grid of users who can be called and starts paid voice or video calls with them.
 * Rows come from ApiClient.getSevenLists in pages of 12 into voiceList, which VoiceCallAdapter
 * displays. The fields page, isRefresh and loadFailed decide whether a result replaces or extends
 * the list. Tapping a row opens a bottom sheet whose call buttons lead to checkCallPermission.
 * That method loads the other user's account, then compares the Y-coin balance with the fee rules
 * to show a top-up prompt, a recharge or VIP prompt, or call startCall. startCall asks the server
 * for permission and then opens the call screen. An EVENT_SHOW_VIP_DIALOG event from EventBus
 * enters the same path and stores the message in pendingMessage.
 */
package com.midalio.android.fate_it.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.weltetia.android.push.MsgType;
import com.dordevio.miliao.R;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.adapter.VoiceCallAdapter;
import com.midalio.android.fate_it.bean.Acount;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.EventType;
import com.midalio.android.fate_it.bean.VoiceBean;
import com.midalio.android.fate_it.pay.MoneyNum;
import com.midalio.android.fate_it.share.IRecyclerView;
import com.midalio.android.fate_it.share.LoadMoreFooterView;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.custom.MyGridLayoutManager;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.AccountCallback;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.MyYCoinActivity;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.PrefsManager;
import com.midalio.android.fate_it.utils.ViewUtils;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.weltetia.android.push.provider.ChatMessageDao;
import com.midalio.android.fate_it.network.api.ApiClient;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallListFragment extends LazyFragment {
    private View rootView;
    private ArrayList<VoiceBean> voiceList;
    private VoiceCallAdapter adapter;
    private View loadingView;
    private View emptyView;
    private IRecyclerView recyclerView;
    private LoadMoreFooterView loadMoreFooter;
    private int page = 1;
    private boolean isRefresh;
    private boolean loadFailed;
    // 费用配置
    private Acount.Rules feeRules;
    // 触发通话的消息（来自事件）
    private ChatMessage pendingMessage;
    // 当前用户Y币余额（从账号信息初始化）
    private int yCoinBalance = 0;

    /**
     * 显示底部通话类型选择弹窗（语音/视频/用户详情/照片）
     */
    private void showCallChoiceDialog(final int position) {
        // position is fixed when the sheet opens, so each button checks it again against
        // voiceList's current size, because a refresh can shrink the list while the sheet is
        // showing.
        View view = View.inflate(getActivity(), R.layout.h_, null);

        Button bt1 = (Button) view.findViewById(R.id.ju);
        Button bt2 = (Button) view.findViewById(R.id.jq);
        Button bt3 = (Button) view.findViewById(R.id.fy);
        Button bt4 = (Button) view.findViewById(R.id.jp);

        bt1.setText("语音通话");
        bt2.setText("视频通话");

        final Dialog dialog = new Dialog(getActivity(), R.style.ed);
        dialog.setContentView(view);

        // 照片按钮
        bt4.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), PaiActivity.class));
            dialog.dismiss();
        });

        // 用户详情按钮
        bt3.setOnClickListener(v -> {
            // position is captured when the dialog opens, so it is checked against the current
            // size in case the list was refreshed and shrank before a button is tapped.
            if (voiceList != null && position < voiceList.size() && voiceList.get(position) != null) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("uid", voiceList.get(position).getUid());
                intent.putExtra("nickname", voiceList.get(position).getNickname());
                startActivity(intent);
            }
            dialog.dismiss();
        });

        // 语音通话按钮
        bt1.setOnClickListener(v -> {
            if (voiceList != null && position < voiceList.size() && voiceList.get(position) != null) {
                // Call type 0 is voice and 1 is video; checkCallPermission maps them to the server
                // types used by startCall.
                checkCallPermission(0, voiceList.get(position).getUid());
            }
            dialog.dismiss();
        });

        // 视频通话按钮
        bt2.setOnClickListener(v -> {
            if (voiceList != null && position < voiceList.size() && voiceList.get(position) != null) {
                checkCallPermission(1, voiceList.get(position).getUid());
            }
            dialog.dismiss();
        });

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The sheet is as wide as the screen less 16dp and sits 8dp above the bottom; for example,
        // on a 1080px-wide screen where 16dp is 48px, the sheet is 1032px wide.
        lp.width = getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(getActivity(), 16.0F);
        lp.bottomMargin = ViewUtils.dpToPx(getActivity(), 8.0F);
        dialog.setCanceledOnTouchOutside(true);
        view.setLayoutParams(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.ee);
        dialog.show();
    }

    // 显示空状态
    private void showEmptyState() {
        // Used after a failed load; the empty view is clickable and retries with the loading view
        // shown.
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

    }

    // 隐藏加载区（初始加载）
    private void hideLoading() {
        // Hides the empty view as well, so a successful but empty first page leaves only the list
        // and its THE_END footer visible.
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

    }

    // 显示加载区
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

    }

    /**
     * Y币不足弹窗（聊天/送礼物等场景）
     */
    private void showInsufficientYCoinDialog() {
        // Dismisses any progress dialog first, because this can be reached while startCall's
        // progress dialog is still up.
        DialogHelper.getInstance().dismissProgressDialog();
        RechargeDialog dialog = new RechargeDialog(getActivity(), getActivity(),
                "Y币不足(聊天，送礼物等都需要Y币奥)");
        // Both payment results are ignored here, so a successful top-up does not resume the call.
        dialog.setResultListener(new RechargeDialog.PayResultListener() {
            @Override
            public void onPaySuccess() {
            }

            @Override
            public void onPayError(int errorCode, String message) {
            }
        });
        dialog.showWhenNetworkReady();
    }

    /**
     * 发起通话
     */
    private void startCall(int status, String uid) {
        // The progress dialog is dismissed on failure below, or by openVideoChat on success.
        DialogHelper.getInstance().showProgressDialog(getActivity(), "正在启动通话······");
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("otheruid", uid);
        // status is the server call type chosen in checkCallPermission: 3 for voice, 4 for video,
        // or 1 for a free video call.
        params.put("type", status + "");
        // Only the success or failure of this request matters; the response body and
        // onAsyncResponse are ignored.
        ApiClient.postVipCheckPower(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                openVideoChat(uid,status);

            }

            @Override
            public void onAsyncResponse(String response) {
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText(msg);
            }
        });
    }

    private int getVideoPrice() {
        // Reads the per-call Y-coin cost from the rules of the last loaded account.
        return feeRules.subYNumber(MsgType.VIDEO_CALL);
    }

    private int getVoicePrice() {
        return feeRules.subYNumber(MsgType.VOICE_CALL);
    }

    /**
     * 打开视频通话页面
     */
    private void openVideoChat(String uid, int status) {
        // 更新触发本次通话的消息
        if (pendingMessage != null) {
            // Saves the message that triggered the call before the call screen opens; this only
            // happens when the call came through an event.
            ChatMessageDao.updateMessageContent(App.getAppContext(), pendingMessage);
        }
        DialogHelper.getInstance().dismissProgressDialog();
        Intent intent = new Intent(getActivity(), VideoChatViewActivity1.class);
        intent.putExtra("uid", uid);
        intent.putExtra("name", "");
        // The call screen receives the server type (1, 3 or 4), not the 0/1 button type.
        intent.putExtra("type",status);
        startActivity(intent);
    }

    private void setupAdapter() {
        adapter = new VoiceCallAdapter(rootView.getContext(), voiceList);
        // A tap on a row only opens the choice sheet; the looked-up bean is not used further.
        adapter.setListener((view, position) -> {
            showCallChoiceDialog(position);
            VoiceBean bean = voiceList.get(position);
        });

        recyclerView.setIAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void loadVoiceList(boolean showLoading) {
        if (showLoading) {
            showLoading();

        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        // page is 1-based; the refresh listener resets it to 1 and load-more raises it.
        params.put("page", page + "");
        params.put("number", 12 + "");
        ApiClient.getSevenLists(params, new ListCallback<VoiceBean>() {
            @Override
            public void onBackgroundResult(List<VoiceBean> list) {

            }

            @Override
            public void onResult(List<VoiceBean> list) {
                loadFailed = false;
                hideLoading();

                // Only a refresh replaces the list; load-more results are appended. isRefresh
                // stays set until a successful load-more clears it. So after a failed refresh, the
                // retried load-more still refetches page 1 and clears the list.
                if (isRefresh) {
                    recyclerView.setRefreshing(false);
                    voiceList.clear();

                }
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
                // An empty or null page marks the end of the list, so the footer no longer offers
                // load-more; a non-empty page leaves it hidden until the next scroll.
                if (list == null || list.size() == 0) {
                    loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);

                } else {
                    voiceList.addAll(list);

                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(String errorCode, String msg) {
                // Remembered so that the next load-more repeats the same page instead of skipping
                // it.
                loadFailed = true;
                showEmptyState();
                recyclerView.setRefreshing(false);
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.ERROR);
            }
        });
    }

    private void initViews() {
        // The guard avoids registering twice, since EventBus rejects a second registration of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        voiceList = new ArrayList<VoiceBean>();

        loadingView = rootView.findViewById(R.id.r0);
        emptyView = rootView.findViewById(R.id.w4);

        recyclerView = (IRecyclerView) rootView.findViewById(R.id.jf);
        ImageView iv_photo = (ImageView) rootView.findViewById(R.id.o1);
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.s));
        recyclerView.setLayoutManager(layoutManager);
        loadMoreFooter = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        emptyView.setOnClickListener(v -> loadVoiceList(true));
        recyclerView.setOnRefreshListener(() -> {
            page = 1;
            // Setting isRefresh makes onResult clear voiceList before adding page 1.
            isRefresh = true;
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
            loadVoiceList(true);
        });
        recyclerView.setOnLoadMoreListener(() -> {
            // page is incremented only when a load is actually started, and not after a failed
            // one: that page is requested again.
            // Loading more is only allowed when the footer permits it and the adapter already
            // holds items.
            if (loadMoreFooter.canLoadMore() && adapter.getItemCount() > 0) {
                if (!loadFailed) {
                    page++;
                    isRefresh = false;
                }
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                loadVoiceList(false);
            }
        });
        iv_photo.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), PaiActivity.class), 111));
    }

    private boolean isVip() {
        return UserManager.getInstance().getVip() > 0;
    }

    /**
     * 检查通话权限入口（查询对方信息后进入）
     */
    public void checkCallPermission(final int callType, final String uid) {
        UserManager manager = UserManager.getInstance();
        // Every call decision waits for the other user's account to load, so fee rules and balance
        // are refreshed before each attempt.
        manager.loadOtherAccount(new AccountCallback() {
            @Override
            public void onSuccess(Acount response) {
                feeRules = response.getFeeRulers();
                // getYcoin is parsed as an int, so a non-numeric value throws
                // NumberFormatException inside this callback.
                yCoinBalance = Integer.parseInt(response.getYcoin());
                // Stores the current prices in shared static fields for use elsewhere.
                MoneyNum.YCOIN_VOICE_PRICE = getVoicePrice();
                MoneyNum.YCOIN_VIDEO_PRICE = getVideoPrice();
                PrefsManager.getInstance().putString2("upload_url", response.getUploader());
                switch (callType) {
                    case 0:
                        // Voice example at a price of 10: a balance of 5 shows the top-up dialog.
                        // A balance of 30 is less than 50, five minutes' cost, so the recharge
                        // prompt appears. A balance of 60 calls directly for a VIP user; other
                        // users first see the VIP offer. Every path keeps server type 3.
                        if (yCoinBalance < getVoicePrice()) {
                            showInsufficientYCoinDialog();
                        } else if (yCoinBalance < getVoicePrice() * 5) {
                            showRechargeDialog("您的Y币余额不足通话5分钟，是否去充值？", "继续拨打", "去充值", false, 3, uid);
                        } else {
                            if (isVip()) {
                                startCall(3, uid);
                            } else {
                                showRechargeDialog("升级VIP，享受打折优惠，聊天更便宜！是否去开通？", "继续拨打", "华丽升级", true, 3, uid);
                            }
                        }
                        break;
                    case 1:
                        // The top-up dialog appears only if the balance is under one call's price
                        // and getFreeVideo is 0. A getFreeVideo of 1 skips every balance check and
                        // calls with type 1. Otherwise the same five-minute and VIP rules as voice
                        // apply, with type 4.
                        if (yCoinBalance < getVideoPrice() && manager.getUser().getFreeVideo() == 0) {
                            showInsufficientYCoinDialog();
                        } else {
                            if (manager.getUser().getFreeVideo() == 1) {
                                startCall(callType, uid);
                            } else if (yCoinBalance < getVideoPrice() * 5) {
                                showRechargeDialog("您的Y币余额不足通话5分钟，是否去充值？", "继续拨打", "去充值", false, 4, uid);
                            } else {
                                if (isVip()) {
                                    startCall(4, uid);
                                } else {
                                    showRechargeDialog("升级VIP，享受打折优惠，聊天更便宜！是否去开通？", "继续拨打", "华丽升级", true, 4, uid);
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                // A failed account load only removes the progress dialog; no message is shown and
                // no call starts.
                DialogHelper.getInstance().dismissProgressDialog();
            }
        }, uid);
    }

    /**
     * 通话充值弹窗
     *
     * @param msg           提示信息
     * @param sure          确认按钮文字
     * @param cancel        取消按钮文字
     * @param showVip       是否显示VIP
     * @param status        继续拨打的 status
     * @param uid           对方用户ID
     */
    public void showRechargeDialog(String msg, String sure, String cancel,
                                   final boolean showVip, final int status, final String uid) {
        MessageDialog.Builder mBuilder = new MessageDialog.Builder(getActivity());
        mBuilder.setCancelable(true);
        mBuilder.setMessage(msg);
        // The first label goes on the negative button, which continues the call with the stored
        // status when which is 0. The second goes on the positive button, which opens the Y-coin
        // page when which is 1.
        mBuilder.setNegativeButton(sure, (dialog, which) -> {
            if (which == 0) {
                startCall(status, uid);
            }
            dialog.dismiss();
        });
        mBuilder.setPositiveButton(cancel, (dialog, which1) -> {
            if (which1 == 1) {
                Intent intent = new Intent(getActivity(), MyYCoinActivity.class);
                // The page receives showVip as "from": true when the prompt was the VIP offer,
                // false for a low-balance prompt.
                intent.putExtra("from", showVip);
                startActivity(intent);
            }
            dialog.dismiss();

        });
        mBuilder.build().show();
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is kept across view re-creation, so views, the first load and the adapter are
        // set up only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.de, null);
            initViews();
            loadVoiceList(true);
            setupAdapter();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Balances the registration in initViews so that events stop arriving after the fragment
        // leaves its activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventType eventType) {
        if (eventType.getType() == EventType.EVENT_SHOW_VIP_DIALOG && eventType.getObj() != null) {
            ChatMessage message = (ChatMessage) eventType.getObj();
            pendingMessage = message;
            // Message type 12 is treated as voice (call type 0) and 13 as video (call type 1);
            // other types only update pendingMessage.
            if (message.getMsgType() == 12) { // 语音
                checkCallPermission(0, String.valueOf(message.getUid()));
            } else if (message.getMsgType() == 13) {// 视频
                checkCallPermission(1, String.valueOf(message.getUid()));
            }
        }
    }

    @Override
    public void onPause() {
        // Ensures a progress dialog from startCall or showInsufficientYCoinDialog's caller is not
        // left showing while the fragment is paused.
        DialogHelper.getInstance().dismissProgressDialog();
        super.onPause();
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }
}

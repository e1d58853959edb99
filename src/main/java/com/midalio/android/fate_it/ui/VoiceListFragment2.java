/*
 * Lazily-built fragment that pages a grid of voice-call users from the server, 12 at a time, with
 * pull-to-refresh and load-more. Tapping a user opens a bottom dialog. From there checkAndCall
 * fetches the callee's account to learn fee rules and the caller's balance. It then shows a
 * recharge prompt, a charge or upgrade prompt, or goes straight to startCall. startCall asks the
 * server for permission and then opens the call screen, dismissing the progress dialog on either
 * path. An EventBus event carrying a chat message can also start this check, and that message is
 * stored so it is written back when the call opens.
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
import com.weltetia.android.push.provider.ChatMessageDao;
import com.dordevio.miliao.R;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.adapter.VoiceCallAdapter;
import com.midalio.android.fate_it.bean.Acount;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.EventType;
import com.midalio.android.fate_it.bean.VoiceBean;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.pay.MoneyNum;
import com.midalio.android.fate_it.share.IRecyclerView;
import com.midalio.android.fate_it.share.LoadMoreFooterView;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.custom.MyGridLayoutManager;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.AccountCallback;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.MyYCoinActivity;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.PrefsManager;
import com.midalio.android.fate_it.utils.ViewUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音列表
 */
public class VoiceListFragment2 extends LazyFragment {

    private View rootView;
    private IRecyclerView recyclerView;
    /**
     * Created once in initViews; the adapter and the dialog handlers all read this same list.
     */
    private ArrayList<VoiceBean> voiceList;
    private VoiceCallAdapter adapter;

    private View loadingView;
    private View emptyView;
    private LoadMoreFooterView loadMoreFooter;
    private boolean refreshing;
    /**
     * Set by a failed request so the next load-more retries the same page.
     */
    private boolean loadFailed;
    private int pageNumber = 1;
    /**
     * Filled only by a successful checkAndCall; the price getters need it to be set first.
     */
    private Acount.Rules feeRules;
    /**
     * Message from the last EVENT_SHOW_VIP_DIALOG event; it is not reset here, so every later call
     * opened from this fragment writes it again.
     */
    private ChatMessage pendingMessage;
    private int ycoinBalance = 0;

    /**
     * The dialog keeps the adapter position, so each handler checks it against the list again,
     * since a refresh may have changed the list since the tap.
     */
    private void showCallTypeDialog(final int position) {
        View v = View.inflate(getActivity(), R.layout.h_, null);
        Button audioBtn = (Button) v.findViewById(R.id.ju);
        Button videoBtn = (Button) v.findViewById(R.id.jq);
        Button cancelBtn = (Button) v.findViewById(R.id.fy);
        Button picBtn = (Button) v.findViewById(R.id.jp);
        audioBtn.setText("语音通话");
        videoBtn.setText("视频通话");
        final Dialog mDialog = new Dialog(getActivity(), R.style.ed);
        mDialog.setContentView(v);

        // This button opens PaiActivity and does not use the tapped user.
        picBtn.setOnClickListener(v1 -> {
            startActivity(new Intent(getActivity(), PaiActivity.class));
            mDialog.dismiss();
        });

        cancelBtn.setOnClickListener(v12 -> {
            // The size check rules out an empty list and a position past the end after a refresh
            // shrinks the list.
            if (voiceList != null && position < voiceList.size() && voiceList.get(position) != null) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("uid", voiceList.get(position).getUid());
                intent.putExtra("nickname", voiceList.get(position).getNickname());
                startActivity(intent);
            }
            mDialog.dismiss();
        });

        // Type 0 and 1 select the voice and video branches of checkAndCall.
        audioBtn.setOnClickListener(v13 -> {
            if (voiceList != null && position < voiceList.size() && voiceList.get(position) != null) {
                checkAndCall(0, voiceList.get(position).getUid());
            }
            mDialog.dismiss();
        });

        videoBtn.setOnClickListener(v14 -> {
            if (voiceList != null && position < voiceList.size() && voiceList.get(position) != null) {
                checkAndCall(1, voiceList.get(position).getUid());
            }
            mDialog.dismiss();
        });

        // Casting to MarginLayoutParams relies on setContentView having already attached the view.
        // Width is the screen width minus 16dp: if 16dp converts to 48px, a 1080px screen gives
        // 1032px.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v
                .getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels
                - ViewUtils.dpToPx(getActivity(), 16.0F);
        params.bottomMargin = ViewUtils.dpToPx(getActivity(), 8.0F);

        mDialog.setCanceledOnTouchOutside(true);
        v.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setWindowAnimations(R.style.ee);
        mDialog.show();
    }

    private void showEmptyState() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideAllStates() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showNoYcoinDialog() {
        // Closes any progress dialog left open by a call attempt before the recharge dialog
        // appears.
        DialogHelper.getInstance().dismissProgressDialog();
        RechargeDialog dialog = new RechargeDialog(getActivity(), getActivity(), "Y币不足(聊天，送礼物等都需要Y币奥)");
        dialog.setResultListener(new RechargeDialog.PayResultListener() {
            @Override
            public void onPaySuccess() {
            }

            @Override
            public void onPayError(int code, String msg) {
            }
        });
        dialog.showWhenNetworkReady();
    }

    /**
     * The type sent here is the call type the server checks, not the 0/1 from the dialog:
     * checkAndCall passes 3 for voice, 4 for paid video, and 1 for free video.
     */
    private void startCall(int type, String uid) {
        DialogHelper.getInstance().showProgressDialog(getActivity(), "正在启动通话······");
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUser().getUid());
        map.put("otheruid", uid);
        map.put("type", "" + type);
        // The progress dialog stays up until openVideoChat or onFailure dismisses it.
        ApiClient.postVipCheckPower(map, new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                openVideoChat(uid, type);
            }

            @Override
            public void onFailure(String errcode, String errmsg) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText(errmsg);
            }

            @Override
            public void onAsyncResponse(String response) {
            }
        });
    }

    private int getVideoPrice() {
        return feeRules.subYNumber(MsgType.VIDEO_CALL);
    }

    private int getVoicePrice() {
        return feeRules.subYNumber(MsgType.VOICE_CALL);
    }

    private void openVideoChat(String uid, int type) {
        // The stored chat message is saved back to the local message store just before the call
        // screen opens.
        if (pendingMessage != null) {
            ChatMessageDao.updateMessageContent(App.getAppContext(), pendingMessage);
        }
        DialogHelper.getInstance().dismissProgressDialog();
        Intent intent = new Intent(getActivity(), VideoChatViewActivity1.class);
        intent.putExtra("uid", uid);
        intent.putExtra("name", "");
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private void setupAdapter() {
        adapter = new VoiceCallAdapter(rootView.getContext(), voiceList);
        adapter.setListener((view, position) -> {
            showCallTypeDialog(position);
            VoiceBean voice = voiceList.get(position);
        });
        recyclerView.setIAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Requests page pageNumber with 12 entries. isRefresh only controls the loading view, and
     * whether the list is cleared depends on the refreshing flag.
     */
    private void loadVoiceList(boolean isRefresh) {
        if (isRefresh) {
            showLoading();
        }

        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUser().getUid());
        map.put("page", pageNumber + "");
        map.put("number", "12");

        ApiClient.getSixLists(map, new ListCallback<VoiceBean>() {
            @Override
            public void onResult(List<VoiceBean> list) {
                loadFailed = false;
                hideAllStates();

                // A pull-to-refresh swaps in the new page for the old contents; load-more appends
                // to them.
                if (refreshing) {
                    recyclerView.setRefreshing(false);
                    voiceList.clear();
                }

                loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
                // An empty page marks the end, so the footer stops offering load-more.
                if (list == null || list.size() == 0) {
                    loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
                } else {
                    voiceList.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errcode, String errmsg) {
                loadFailed = true;
                // Failure shows the empty view even when earlier pages are still listed, and
                // tapping it reloads the current page.
                showEmptyState();

                recyclerView.setRefreshing(false);
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.ERROR);
            }

            @Override
            public void onBackgroundResult(List o) {
            }
        });
    }

    private void initViews() {
        // The check avoids registering twice; onDetach unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        voiceList = new ArrayList<>();

        loadingView = rootView.findViewById(R.id.r0);
        emptyView = rootView.findViewById(R.id.w4);
        recyclerView = (IRecyclerView) rootView.findViewById(R.id.jf);
        ImageView cameraPublicButton = (ImageView) rootView.findViewById(R.id.o1);

        recyclerView.setLayoutManager(new MyGridLayoutManager(getActivity(), getResources().getInteger(R.integer.s)));
        loadMoreFooter = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();

        // Reloads without resetting pageNumber or refreshing, so the result is appended or
        // replaces the list depending on the last gesture.
        emptyView.setOnClickListener((v) -> loadVoiceList(true));
        recyclerView.setOnRefreshListener(() -> {
            pageNumber = 1;
            refreshing = true;
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
            loadVoiceList(true);
        });

        recyclerView.setOnLoadMoreListener(() -> {
            // The page number is advanced only when the guard below lets the request through,
            // and not after a failed request: that page is requested again.
            refreshing = false;
            // Requiring items in the adapter keeps load-more from firing on an empty list.
            if (loadMoreFooter.canLoadMore() && adapter.getItemCount() > 0) {
                if (!loadFailed) {
                    pageNumber = pageNumber + 1;
                }
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                loadVoiceList(false);
            }
        });

        cameraPublicButton.setOnClickListener((v) -> {
            startActivityForResult(new Intent(getActivity(), PaiActivity.class), 111);
        });
    }

    private boolean isVip() {
        return UserManager.getInstance().getVip() > 0;
    }

    /**
     * Each call attempt fetches the callee's account again, so prices and balance are current at
     * the time of the call. Prices are also copied into the global MoneyNum values.
     */
    public void checkAndCall(int type, String uid) {
        UserManager userManager = UserManager.getInstance();
        userManager.loadOtherAccount(new AccountCallback() {
            @Override
            public void onSuccess(Acount acount) {
                feeRules = acount.getFeeRulers();
                // The balance arrives as a string and is parsed as a whole number.
                ycoinBalance = Integer.parseInt(acount.getYcoin());
                MoneyNum.YCOIN_VOICE_PRICE = getVoicePrice();
                MoneyNum.YCOIN_VIDEO_PRICE = getVideoPrice();
                PrefsManager.getInstance().putString2("upload_url", acount.getUploader());
                switch (type) {
                    case 0:// 聊天的语音通话
                        // Voice example with price 10: a balance of 8 gets the recharge dialog, 30
                        // (under 50) gets the five-minute warning, and 60 goes to the VIP check.
                        if (ycoinBalance < getVoicePrice()) {
                            showNoYcoinDialog();
                        } else if (ycoinBalance < getVoicePrice() * 5) {
                            showChargeDialog("您的Y币余额不足通话5分钟，是否去充值？", "继续拨打", "去充值", false, 3, uid);
                        } else {
                            if (isVip()) {
                                startCall(3, uid);
                            } else {
                                showChargeDialog("升级VIP，享受打折优惠，聊天更便宜！是否去开通？", "继续拨打", "华丽升级", true, 3, uid);
                            }
                        }
                        break;

                    case 1:// 聊天的视频通话
                        // A freeVideo flag of 1 skips every price check and calls with type 1.
                        // Otherwise a low balance only blocks the call when the flag is 0, and any
                        // other value falls to the five-minute check.
                        if (ycoinBalance < getVideoPrice() && userManager.getUser().getFreeVideo() == 0) {
                            showNoYcoinDialog();
                        } else if (userManager.getUser().getFreeVideo() == 1) {
                            startCall(type, uid);
                        } else {
                            if (ycoinBalance < getVideoPrice() * 5) {
                                showChargeDialog("您的Y币余额不足通话5分钟，是否去充值？", "继续拨打", "去充值", false, 4, uid);
                            } else {
                                if (isVip()) {
                                    startCall(4, uid);
                                } else {
                                    showChargeDialog("升级VIP，享受打折优惠，聊天更便宜！是否去开通？", "继续拨打", "华丽升级", true, 4, uid);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // Only the progress dialog is closed; no message is shown for a failed account load.
            @Override
            public void onFailure(String errcode, String errmsg) {
                DialogHelper.getInstance().dismissProgressDialog();
            }
        }, uid);
    }

    /**
     * The positive button continues the call and the negative button opens the Y-coin screen. from
     * is true when the prompt was a VIP upsell.
     */
    public void showChargeDialog(String tip, String tip2, String tip3, boolean from, final int type, final String uid) {
        MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setMessage(tip);
        builder.setPositiveButton(tip2, (dialog, which) -> {
            // The call goes ahead only when the builder reports which as 0; the negative handler
            // likewise acts only on 1.
            if (which == 0) {
                startCall(type, uid);
            }
            dialog.dismiss();
        });

        builder.setNegativeButton(tip3, (dialog, which) -> {
            if (which == 1) {
                Intent intent = new Intent(getActivity(), MyYCoinActivity.class);
                intent.putExtra("from", from);
                startActivity(intent);
            }
            dialog.dismiss();
        });

        builder.build().show();
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is built once and reused, so initViews, the first load and the adapter setup
        // run only on first creation. setupAdapter needs the list that initViews creates.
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
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventType event) {
        if (event.getType() == EventType.EVENT_SHOW_VIP_DIALOG) {
            if (event.getObj() != null) {
                ChatMessage message = (ChatMessage) event.getObj();
                pendingMessage = message;
                // Message type 12 maps to a voice call and 13 to a video call. Other types are
                // still stored as pendingMessage but start nothing.
                if (message.getMsgType() == 12) {
                    checkAndCall(0, String.valueOf(message.getUid()));
                } else if (message.getMsgType() == 13) {
                    checkAndCall(1, String.valueOf(message.getUid()));
                }
            }
        }
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onPause() {
        // Closes a progress dialog that may still be open from an unfinished call request.
        DialogHelper.getInstance().dismissProgressDialog();
        super.onPause();
    }
}

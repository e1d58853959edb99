/*
 * Runs a one-to-one chat screen with the user whose id arrives in the "uid" extra. onViewCreate
 * reads the extras, registers for EventBus events and the pay broadcast, builds the views in
 * initUi, and loads the other user's detail, the account and the wallet. Sends go through
 * ChatManager, and messages reported to onMessageSent join the list adapter when they belong to
 * this conversation. A local yCoin balance is set by refreshAccount and priced by feeRules; it
 * gates paid actions, drops after successful sends, and is overwritten by each server refresh.
 * Most clicks reach onCheckDoubleClick through one shared listener, and camera, gallery and video
 * results come back to onActivityResult by request code.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.weltetia.android.push.MsgType;
import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.adapter.ChatMessageAdapter;
import com.midalio.android.fate_it.bean.Acount;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.ChatMessageResponse;
import com.midalio.android.fate_it.bean.CommonConfig;
import com.midalio.android.fate_it.bean.EventType;
import com.midalio.android.fate_it.bean.GiftItem;
import com.midalio.android.fate_it.bean.OtherDetail;
import com.midalio.android.fate_it.bean.UserPhoto;
import com.midalio.android.fate_it.bean.VideoBean;
import com.midalio.android.fate_it.bean.Wallet;
import com.midalio.android.fate_it.user.ChatRequestManager;
import com.midalio.android.fate_it.chat.message.GiftMessage;
import com.midalio.android.fate_it.chat.message.VideoMessage;
import com.midalio.android.fate_it.chatsession.AppointmentManager;
import com.midalio.android.fate_it.chatsession.CallLauncher;
import com.midalio.android.fate_it.chatsession.ChatManager;
import com.midalio.android.fate_it.chatsession.DigGiftDialog;
import com.midalio.android.fate_it.o.Flags;
import com.midalio.android.fate_it.handler.MessageCallback;
import com.midalio.android.fate_it.handler.WeakHandler;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.net.request.PendingMessage;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.net.request.UploadCallback;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.AudioRecorderButton;
import com.midalio.android.fate_it.ui.custom.InvitePicker;
import com.midalio.android.fate_it.ui.custom.TitleBar;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.ui.login.account.AccountCallback;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.MyYCoinActivity;
import com.midalio.android.fate_it.utils.BroadcastHelper;
import com.midalio.android.fate_it.utils.ChatViewListener;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.DoubleClickListener;
import com.midalio.android.fate_it.utils.FileUtils;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.HashUtils;
import com.midalio.android.fate_it.utils.ImageCompressUtils;
import com.midalio.android.fate_it.utils.PrefsManager;
import com.midalio.android.fate_it.utils.ScreenUtils;
import com.midalio.android.fate_it.utils.StoragePaths;
import com.midalio.android.fate_it.utils.UriUtils;
import com.midalio.android.fate_it.utils.ViewAnimator;
import com.midalio.android.fate_it.utils.ViewUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatActivity extends BaseActivity implements ChatViewListener, ChatManager.MessageSentListener,
        AudioRecorderButton.RecordingListener, MessageCallback {

    /**
     * Static, so each holds the fee from the latest refreshAccount of any ChatActivity instance,
     * and stays 0 until the first refresh.
     */
    public static int videoCallFee;
    public static int voiceCallFee;

    /**
     * The order inside each permission array matters, because onRequestPermissionsResult reads
     * grantResults by index. For request code 101, index 0 is the camera result and index 1 the
     * storage result.
     */
    private static final String[] cameraPermissions = new String[]{
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    /**
     * Requested with code 102 before pickImage; only grantResults[0] is read for it.
     */
    private static final String[] storagePermissions = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Checked by canStartRecord and requested with code 103 before a voice recording may start.
     */
    private static final String[] recordPermissions = new String[]{
            "android.permission.RECORD_AUDIO"
    };

    /**
     * Requested with code 104 for video recording; results are checked at indices 0, 1 and 2 in
     * this order.
     */
    private static final String[] videoPermissions = new String[]{
            "android.permission.RECORD_AUDIO",
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    /**
     * Filled by ChatActivity$$ViewBinder.bind. onViewCreate shows it only when
     * ApiClient.debugEnabled is set, and a click on it opens the dig dialog.
     */
    @Bind(R.id.pe)
    ImageView gifImageView;
    private LinearLayout menuLayout;
    private LinearLayout walletLayout;
    private LinearLayout myYCoinLayout;
    private TextView todayMoneyText;
    private TextView totalMoneyText;
    private LinearLayout withdrawLayout;
    private View walletLoadingView;
    /**
     * Set in onPause and never cleared in this class, so every onResume after the first pause
     * closes an open recharge dialog and reloads the account.
     */
    private boolean paused;
    /**
     * Copied from the logged-in user in initUi. The value "1" switches labels, call buttons and
     * the invite flow; the value "2" sends the remote call buttons through requestCall.
     */
    private String genderId;
    private int screenWidth;
    private int screenHeight;
    private View rootView;
    /**
     * Output file of the current camera or gallery request. For code 11, onActivityResult
     * compresses from this file and then deletes it; codes 2, 3 and 11 all reset it to null.
     */
    private String tempPhotoPath;
    private TitleBar titleBar;
    //关注
    private TextView followButton;
    TextView yCoinText;
    private XListView messageList;
    ChatMessageAdapter messageAdapter;
    private View sendButton;
    private EditText inputEditText;
    private ImageView giftButton;
    private ImageView videoCallButton;
    private ImageView avatarView;
    private View emojiToggleButton;
    private View emojiPanel;
    private ImageView modeToggleButton;
    private AudioRecorderButton audioButton;
    private DoubleClickListener clickListener;

    //是否为语音模式
    private boolean voiceMode = false;
    private boolean emojiPanelShown = false;
    /**
     * Id of the chat partner from the "uid" extra, 0 when the extra is absent. Every request, send
     * and message filter in this class uses it.
     */
    private long otherUid;
    private String otherNickname;
    /**
     * Mirrors the follow state shown on followButton. A tap flips it at once, and the server call
     * is sent later by handleMessage or by onDestroy.
     */
    private boolean followed;
    /**
     * From the "need_visit_other" extra; when true, onDestroy broadcasts a visit of otherUid.
     */
    private boolean needVisitOther;


    /**
     * Delivers the delayed follow message (what 1) back to handleMessage. It is created in
     * onViewCreate, before any click can post to it.
     */
    private WeakHandler<ChatActivity> handler;
    /**
     * Local Y coin balance. refreshAccount sets it from the account, paid sends lower it locally,
     * and each paid action compares it with the matching fee first.
     */
    int yCoin = 0;
    private ChatRequestManager userCache = ChatRequestManager.getInstance();
    /**
     * Fee table from the last account load. It is null until refreshAccount succeeds, and while it
     * is null every fee getter returns 0.
     */
    private Acount.Rules feeRules;

    /**
     * Reloads the account after a payment broadcast whose action is "pay_diamond_success".
     * Broadcasts with no action, or that arrive while the screen is finishing, are ignored.
     * Registered in onViewCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("pay_diamond_success")) {
                refreshAccount();
            }
        }
    };


    /**
     * Fetches the other user's detail to set the follow label and the title. It starts
     * refreshAccount right away instead of waiting for the reply.
     */
    private void loadOtherDetail() {
        long uid = UserManager.getInstance().getUid2();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("otheruid", String.valueOf(otherUid));
        ApiClient.getUserInfo(params, new ResponseCallback<OtherDetail>() {
            @Override
            public void onResponse(OtherDetail otherDetail) {
                if (isFinishing()) {
                    return;
                }
                userCache.cacheDetail(otherDetail);
                // An is_follow of 1 counts as followed; any other value shows the follow prompt.
                followed = otherDetail.getIs_follow() == 1;
                followButton.setText(followed ? "已关注" : "关注TA");

                otherNickname = otherDetail.getNickname();
                titleBar.setTitle(otherNickname);

            }

            // A failed load leaves the title and the follow label as they were.
            @Override
            public void onFailure(String errCode, String errMsg) {

            }

            @Override
            public void onAsyncResponse(OtherDetail response) {

            }
        });
        refreshAccount();
    }

    /**
     * Loads the current user's wallet for the menu. The loading view stays until a non-null wallet
     * arrives, and a failure only shows the server message.
     */
    private void loadWallet() {
        HashMap<String, String> params = new HashMap<String, String>();

        String myId = UserManager.getInstance().getUser().getUid();

        params.put("uid", myId);
        ApiClient.postPassportMoney(params, new ResponseCallback<Wallet>() {

            @Override
            public void onAsyncResponse(Wallet arg0) {

            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                ToastHelper.showShortText(errMsg);
            }

            @Override
            public void onResponse(Wallet wallet) {
                if (isFinishing()) {
                    return;
                }
                if (wallet != null) {
                    walletLoadingView.setVisibility(View.GONE);
                    // An audited wallet (isAudits 1) shows today's and total money and hides the
                    // withdraw layout; any other value shows only the withdraw layout.
                    if (wallet.getIsAudits() == 1) {
                        walletLayout.setVisibility(View.VISIBLE);
                        withdrawLayout.setVisibility(View.GONE);

                        todayMoneyText.setText(wallet.getTodaymoney() + "");
                        totalMoneyText.setText(wallet.getMoney() + "");
                    } else {
                        walletLayout.setVisibility(View.GONE);
                        withdrawLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Opens the camera only when the balance covers the image fee, and otherwise shows the
     * recharge dialog. For example, a balance of 5 against a fee of 10 opens the recharge dialog.
     */
    private void takePhoto() {
        if (yCoin < getImageFee()) {
            showRechargeDialog();
            return;
        }
        openCamera();
    }

    /**
     * Called from SendResultCallback when a text send fails. A default text replaces an empty
     * message, and the list is redrawn afterwards.
     */
    private void onSendFailed(int errCode, String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = "消息发送失败";
        }
        // These three error codes also open the recharge dialog, in addition to the toast.
        if (errCode == 1000 || errCode == 1005 || errCode == 11110) {
            showRechargeDialog();
        }
        ToastHelper.showShortText(errMsg);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Lowers the local balance by the coins the server reports for the sent message (for example,
     * 20 minus 2 leaves 18), then redraws the list.
     */
    private void deductYCoin(ChatMessageResponse response) {
        yCoin -= response.getYCoin();
        yCoinText.setText("Y币:" + yCoin);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the follow or unfollow for otherUid, with type "true" or "false". The null callback
     * means the result is never checked.
     */
    private void sendFollowStatus(final boolean isFollowed) {
        HashMap<String, String> params = new HashMap<>();
        String myId = UserManager.getInstance().getUser().getUid();
        params.put("uid", myId);
        params.put("otheruid", String.valueOf(otherUid));
        params.put("type", isFollowed ? "true" : "false");
        ApiClient.postActionFollow(params, null);
    }

    /**
     * Uploads an image through ChatManager; paied is true only for the private-image path (request
     * code 3). On success the image fee is subtracted locally without a server refresh, and a
     * failure only shows a toast.
     */
    private void sendImage(String imagePath, boolean paied) {
        ChatManager.getInstance().sendImage(otherUid, imagePath, paied, new UploadCallback() {
            @Override
            public void onFailure(PendingMessage pending, int errCode, String errMsg) {
                if (isFinishing()) {
                    return;
                }
                ToastHelper.showShortText("图片发送失败 错误：" + errMsg);
            }

            @Override
            public void onSuccess(PendingMessage pendinMessage) {
                if (isFinishing()) {
                    return;
                }
                yCoin -= getImageFee();
                yCoinText.setText("Y币:" + yCoin);
            }

            @Override
            public void onProgress(PendingMessage pending, double progress) {
                if (isFinishing()) {

                }
            }
        });
    }

    /**
     * Empty input only shows a toast. Otherwise the trimmed text is sent, and SendResultCallback
     * handles the result.
     */
    private void sendText(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showShortText("发送内容不能为空");
            return;
        }

        ChatManager.getInstance().sendTextMessage(otherUid, content.trim(), new SendResultCallback(this));
    }

    /**
     * Passes duration straight to sendVoiceMessage. The shown requestCall callers reach it with
     * xinghao set to 12 or 13.
     */
    private void sendVoice(int duration) {
        sendVoiceMessage(duration);
    }

    /**
     * Uploads a recorded video with its thumbnail and its duration in whole seconds. On success
     * the video fee is subtracted locally.
     */
    private void sendVideo(String videoPath, String thumbnailPath, int duration) {
        ChatManager.getInstance().sendVideo(otherUid, videoPath, thumbnailPath, duration, new UploadCallback() {
            @Override
            public void onFailure(PendingMessage arg0, int arg1, String errMsg) {
                if (isFinishing()) {
                    return;
                }
                ToastHelper.showShortText("视频发送失败 错误：" + errMsg);
            }

            @Override
            public void onProgress(PendingMessage arg0, double arg1) {

            }

            @Override
            public void onSuccess(PendingMessage arg0) {
                if (isFinishing()) {
                    return;
                }
                yCoin -= getVideoFee();
                yCoinText.setText("Y币:" + yCoin);
            }
        });
    }

    /**
     * Sends the fixed content "ff" with the given duration through ChatManager.sendMessage.
     * Success does nothing here, and an error only shows a toast.
     */
    private void sendVoiceMessage(int duration) {
        ChatManager.getInstance().sendMessage(otherUid, "ff", duration, new ChatManager.ChatMessageCallback() {
            @Override
            public void onSuccess(ChatMessageResponse response) {

            }

            @Override
            public void onError(ChatMessage message, int errCode, String errMsg) {
                ToastHelper.showShortText("视频发送失败 错误：" + errMsg);
            }
        });
    }

    /**
     * Stores the flag and shows or hides the panel. Only the visible case hides the soft keyboard
     * of the focused view and clears focus from the input.
     */
    private void setEmojiPanelVisible(boolean visible) {
        emojiPanelShown = visible;
        emojiPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (emojiPanelShown) {
            View view = getCurrentFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                inputEditText.clearFocus();
            }
        }
    }

    /**
     * Saves the mode in the "chat_mode" preference (1 for voice, 0 for text), which initUi reads
     * back on the next open. It also swaps the toggle icon and shows the record button only in
     * voice mode.
     */
    private void setVoiceMode(boolean voiceMode) {
        this.voiceMode = voiceMode;
        PrefsManager.getInstance().putInt2("chat_mode", voiceMode ? 1 : 0);

        modeToggleButton.setImageResource(isVoiceMode() ? R.drawable.e9 : R.drawable.e_);
        audioButton.setVisibility(isVoiceMode() ? View.VISIBLE : View.INVISIBLE);

        // Entering voice mode hides the keyboard; leaving it focuses the input and opens the
        // keyboard again.
        if (voiceMode) {
            View view = getCurrentFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            inputEditText.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(inputEditText, 0);
            }
        }
    }

    /**
     * Asks the user to confirm before coins are spent to view a private image.
     */
    private void confirmImagePayment(DialogInterface.OnClickListener listener) {
        int coin = getViewFee(MsgType.MSG_IMG);
        // With a view fee of 0 the listener runs at once with a null dialog and which set to 0, so
        // every listener passed here must accept a null dialog.
        if (coin == 0) {
            if (listener != null) {
                listener.onClick(null, 0);
            }
            return;
        }
        String message = "查看私密图片需要消耗" + coin + "Y币";
        showConfirmDialog(message, "确定", listener);
    }

    /**
     * Shows the gift picker with the current balance. A chosen gift is sent to otherUid; on
     * success its animation plays, the message joins the list, and the balance is reloaded from
     * the server rather than lowered locally.
     */
    private void showGiftDialog() {
        GiftDialog dialog = new GiftDialog(this);
        dialog.setCount(yCoin);
        dialog.setListener(new GiftDialog.GiftSelectListener() {
            @Override
            public void onGiftSelected(GiftItem gift, int id, int type) {
                ChatManager.getInstance().sendGift(otherUid, gift, id, type, new ChatManager.ChatMessageCallback() {
                    @Override
                    public void onSuccess(ChatMessageResponse response) {
                        if (isFinishing()) {
                            return;
                        }
                        showGiftAnimation(response.getChatMessage());
                        messageAdapter.addMessage(response.getChatMessage());
                        refreshAccount();
                    }

                    @Override
                    public void onError(ChatMessage message, int errCode, String errMsg) {
                        if (isFinishing()) {
                            return;
                        }
                        // Error 122 leads to the recharge dialog instead of a toast.
                        if (errCode == 122) {
                            showRechargeDialog();
                            return;
                        }
                        if (TextUtils.isEmpty(errMsg)) {
                            errMsg = "礼物发送失败,请重试";
                        }
                        ToastHelper.showShortText(errMsg);
                    }
                });
            }

            @Override
            public void onCancel() {
                // Cancelling the picker also opens the recharge dialog.
                showRechargeDialog();
            }
        });
        dialog.show();
    }

    /**
     * The positive button forwards to the listener, which then has to dismiss the dialog itself.
     * Without a listener, the button only dismisses the dialog.
     */
    private void showConfirmDialog(String message, String ok, DialogInterface.OnClickListener listener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(message);
        builder.setPositiveButton(ok, (dialog, which) -> {
            if (listener != null) {
                listener.onClick(dialog, which);
            } else {
                dialog.dismiss();
            }
        });
        builder.build().show();
    }

    /**
     * The most recent recharge dialog created; onResume dismisses it if it is still showing after
     * a pause.
     */
    RechargeDialog rechargeDialog;

    /**
     * Closes any progress dialog first, then creates a new recharge dialog on each call. A
     * successful payment reloads the account; a payment error does nothing here.
     */
    private void showRechargeDialog() {
        DialogHelper.getInstance().dismissProgressDialog();
        rechargeDialog = new RechargeDialog(this, this);
        rechargeDialog.setResultListener(new RechargeDialog.PayResultListener() {
            @Override
            public void onPaySuccess() {
                if (isFinishing()) {
                    return;
                }
                refreshAccount();
            }

            @Override
            public void onPayError(int errCode, String errMsg) {
            }
        });
        rechargeDialog.showWhenNetworkReady();
    }

    private boolean hasRecordPermission() {
        return mPermissionHelper.hasPermissions(recordPermissions);
    }

    /**
     * Launches the system camera with request code 11, writing to a timestamped .jpg.tmp file
     * under tempHeap on external storage. The parent folder is created first, and the file is
     * handed over as the Uri from UriUtils.getUriForFile. If no app handles the capture intent,
     * only a toast shows.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            tempPhotoPath = Environment.getExternalStorageDirectory()
                    + "/tempHeap/" + System.currentTimeMillis() + ".jpg.tmp";
            File file = new File(tempPhotoPath);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            Uri imageUri = UriUtils.getUriForFile(this, null, file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, 11);
        } else {
            ToastHelper.showShortText("相机启动失败");
        }
    }

    /**
     * Watches layout changes on v and compares the decor view height with the bottom of the
     * visible frame. A positive gap, for example 2340 - 1500 = 840 px, is treated as an open
     * keyboard and moves focus to the input.
     */
    private void listenKeyboard(View v) {
        v.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    private Rect r = new Rect();

                    @Override
                    public void onGlobalLayout() {
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                        int heightDifference = screenHeight - r.bottom;
                        // the soft keyboard is showing
                        if (heightDifference > 0) {
                            inputEditText.requestFocus();
                        }
                    }
                });
    }

    /**
     * Starts a video capture activity through a custom action: front camera, MIN_DURATION 1 and
     * DURATION_LIMIT 10, with the video and thumbnail written to the StoragePaths folders.
     * setPackage limits the intent to one package, and the result returns with request code 5.
     */
    private void recordVideo() {
        Intent intent = new Intent("pjc.action.VIDEO_CAPTURE");
        intent.putExtra("USE_CAMERA_FACING_FRONT", true);
        intent.putExtra("MIN_DURATION", 1);
        intent.putExtra("DURATION_LIMIT", 10);
        intent.putExtra("VIDEO_OUTPUT_DIR", StoragePaths.getVideoPath());
        intent.putExtra("VIDEO_THUMBNAIL_OUTPUT_DIR", StoragePaths.getVideoThumbnailPath());
        intent.setPackage("com.dordevio.miliao");
        startActivityForResult(intent, 5);
    }

    /**
     * Asks the server through postVipCheckPower whether a call of kind xinghao may start to the
     * uid carried in otherName. A progress dialog shows only for genderId "1". On success, type 0
     * calls sendVoice(xinghao) and any other type opens the video chat. A failure closes the
     * progress dialog and shows the server message.
     */
    private void requestCall(final int type, final int xinghao, final String otherName) {
        if ("1".equals(genderId)) {
            DialogHelper.getInstance().showProgressDialog(this, "正在启动通话······");
        }
        HashMap<String, String> params = new HashMap();
        final String myuid = UserManager.getInstance().getUser().getUid();

        params.put("uid", myuid);
        params.put("otheruid", otherName);
        params.put("type", xinghao + "");
        ApiClient.postVipCheckPower(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String chatMessage) {
                // Every shown caller passes type 0, so success from those callers goes to
                // sendVoice.
                if (type == 0) {
                    sendVoice(xinghao);
                } else {
                    openVideoChat(otherName, xinghao);
                }
            }

            @Override
            public void onAsyncResponse(String chatMessage) {
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText(errMsg);
            }
        });
    }

    /**
     * Opens the photo viewer on a single photo by wrapping the path in a one-item UserPhoto list
     * shown at position 0.
     */
    final void showPhoto(String photoPath) {
        List list = new ArrayList();
        UserPhoto up = new UserPhoto();
        up.setPhoto(photoPath);
        list.add(up);

        Intent intent = new Intent(this, PhotoViewListAct.class);
        intent.putExtra("pics", (java.io.Serializable) list);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    /**
     * Filled from the latest photo or video list response, and reset to empty lists in initUi.
     */
    private List<UserPhoto> otherPhotos;
    private List<VideoBean> otherVideos;

    /**
     * Fetches the other user's detail again and opens the viewer on their photo list with
     * "isOther" set. An empty list gives a toast; a null detail or a failure shows nothing.
     */
    private void showOtherPhotos() {
        HashMap params = new HashMap();
        final String myuid = UserManager.getInstance().getUser().getUid();

        params.put("uid", myuid);
        params.put("otheruid", "" + otherUid);

        ApiClient.getUserInfo(params, new ResponseCallback<OtherDetail>() {

            @Override
            public void onResponse(OtherDetail otherDetail) {
                if (isFinishing()) {
                    return;
                }
                if (otherDetail != null) {
                    if (otherDetail.getPhotoList() != null && otherDetail.getPhotoList().size() > 0) {
                        otherPhotos = otherDetail.getPhotoList();
                        Intent intent = new Intent(ChatActivity.this, PhotoViewListAct.class);
                        intent.putExtra("pics", (java.io.Serializable) otherPhotos);
                        intent.putExtra("isOther", true);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    } else {
                        ToastHelper.showShortText("对方暂时没有上传照片");
                    }
                }

            }

            @Override
            public void onAsyncResponse(OtherDetail otherDetail) {
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
            }
        });
    }

    /**
     * Loads the other user's video list by their uid alone and opens VideoListActivity with their
     * nickname. An empty or null list gives a toast, and a failure shows nothing.
     */
    private void showOtherVideos() {
        HashMap params = new HashMap();
        params.put("uid", "" + otherUid);

        ApiClient.getUserVideoList(params, new ListCallback<VideoBean>() {
            @Override
            public void onResult(List<VideoBean> videos) {
                if (isFinishing()) {
                    return;
                }
                if (videos != null && videos.size() > 0) {
                    otherVideos = videos;
                    Intent intent = new Intent(ChatActivity.this, VideoListActivity.class);
                    intent.putExtra("name", otherNickname);
                    intent.putExtra("videoList", (Serializable) otherVideos);
                    startActivity(intent);
                } else {
                    ToastHelper.showShortText("对方暂时没有上传视频");
                }
            }

            @Override
            public void onBackgroundResult(List<VideoBean> response) {

            }

            @Override
            public void onFailure(String errCode, String errMsg) {

            }
        });
    }

    /**
     * Send fees come from feeRules.subYNumber for each message type. When isFemaleUser is true, or
     * no fee table has loaded yet, the fee is 0. The video and voice getters below follow the same
     * rule.
     */
    private int getImageFee() {
        if (isFemaleUser() || feeRules == null) {
            return 0;
        }
        return feeRules.subYNumber(MsgType.MSG_IMG);
    }

    private int getVideoFee() {
        if (isFemaleUser() || feeRules == null) {
            return 0;
        }
        return feeRules.subYNumber(MsgType.MSG_VIDEO);
    }

    private int getVoiceFee() {
        if (isFemaleUser() || feeRules == null) {
            return 0;
        }
        return feeRules.subYNumber(MsgType.MSG_VOICE);
    }

    /**
     * View fees come from feeRules.viewsYNumber, and the same two cases as for send fees return 0.
     */
    final int getViewFee(MsgType type) {
        if (isFemaleUser()) {
            return 0;
        }
        if (this.feeRules == null) {
            return 0;
        }
        return feeRules.viewsYNumber(type);
    }

    /**
     * Closes the progress dialog left by requestCall, then opens the video chat screen with the
     * uid, an empty name and the call type.
     */
    private void openVideoChat(String uid, int type) {
        DialogHelper.getInstance().dismissProgressDialog();
        Intent intent = new Intent(ChatActivity.this, VideoChatViewActivity1.class);
        intent.putExtra("uid", uid);
        intent.putExtra("name", "");
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Sets up the message list. It fills only from ChatManager.loadRecentMessages, because
     * pull-to-refresh and load-more stop at once without loading anything.
     */
    private void initMessageList() {
        messageList = ((XListView) findViewById(R.id.ub));
        messageList.setOnTouchListener((v, event) -> {
            // Returning false lets the list still handle the touch and scroll after menuLayout is
            // hidden.
            menuLayout.setVisibility(View.GONE);
            return false;
        });
        messageList.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onLoadMore() {
                messageList.stopLoadMore();
            }

            @Override
            public void onRefresh() {
                messageList.stopRefresh();
            }
        });

        messageAdapter = new ChatMessageAdapter();
        messageAdapter.setOnMessageClickListener(new ChatMessageAdapter.OnMessageClickListener() {

            @Override
            public void onCardClick(final View src, final ChatMessage message, final VideoMessage vm) {
                // The user's own sent videos play without payment. Received ones need VIP first,
                // then a balance of at least the video view fee, then a server check
                // (postVipPayAuthForUser with 2). Only after that is the fee subtracted locally
                // and the player opened.
                if (message.isSend()) {
                    Context context = src.getContext();
                    Intent intent = new Intent(context, PlayerActivity.class);
                    intent.putExtra("VIDEO_URL", vm.getUrl());
                    intent.putExtra("VIDEO_THUMBNAIL", vm.getPoster());
                    intent.putExtra("VIDEO_DURATION", vm.getDuration());
                    context.startActivity(intent);
                } else {
                    if (!isVip()) {
                        showVipDialog("成为vip才能观看视频");
                    } else if (yCoin < getViewFee(MsgType.MSG_VIDEO)) {
                        showRechargeDialog();
                    } else {
                        ResponseCallback<String> callback = new ResponseCallback<String>() {
                            @Override
                            public void onAsyncResponse(String arg0) {
                            }

                            @Override
                            public void onFailure(String errCode, String errMsg) {
                                if (isFinishing()) {
                                    return;
                                }
                                ToastHelper.showShortText(errMsg);
                            }

                            @Override
                            public void onResponse(String arg0) {
                                if (isFinishing()) {
                                    return;
                                }
                                yCoin -= getViewFee(MsgType.MSG_VIDEO);
                                yCoinText.setText("Y币:" + yCoin);
                                Context context = src.getContext();
                                Intent intent = new Intent(context, PlayerActivity.class);
                                intent.putExtra("VIDEO_URL", vm.getUrl());
                                intent.putExtra("VIDEO_THUMBNAIL", vm.getPoster());
                                intent.putExtra("VIDEO_DURATION", vm.getDuration());
                                context.startActivity(intent);
                            }
                        };
                        ApiClient.postVipPayAuthForUser(message.getUid(), 2, callback);
                    }
                }
            }

            @Override
            public void onImageClick(final View src, ChatMessage message) {
                // The confirm step runs first and the balance check happens inside its listener,
                // so the user confirms before a low balance leads to the recharge dialog. The
                // payment itself goes to postVipPayAuthForUser with 1 and a ChatCoinCallback.
                confirmImagePayment((dlg, id) -> {
                    // dlg is null when confirmImagePayment skipped the dialog because the fee was
                    // 0.
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                    if (yCoin < getViewFee(MsgType.MSG_IMG)) {
                        showRechargeDialog();
                    } else {
                        ChatCoinCallback callback = new ChatCoinCallback(ChatActivity.this, message);
                        ApiClient.postVipPayAuthForUser(message.getUid(), 1, callback);
                    }
                });
            }

            @Override
            public void onPhotoClick(final View src, final ChatMessage message, Intent intent) {
                startActivity(intent);
            }
        });

        messageList.setAdapter(messageAdapter);
        // Registers for sent messages before the history loads. onResume registers again, and
        // onDestroy removes the listener.
        ChatManager.getInstance().addMessageListener(this);
        List<ChatMessage> messages = ChatManager.getInstance().loadRecentMessages();
        messageAdapter.setItems(messages);
        // Scrolls to the newest message at index count - 1; for example, 30 messages select item
        // 29.
        if (messageAdapter.getCount() > 0) {
            messageList.setSelection(messageAdapter.getCount() - 1);
        }
    }

    /**
     * Wires the menu views. It runs at the end of initUi, after clickListener exists. R.id.ue is
     * also the view that initUi stores as videoCallButton, so both names share one view and one
     * listener, and a tap opens the menu.
     */
    private void initViews() {
        walletLoadingView = findViewById(R.id.xd);
        ImageView photoButton = (ImageView) findViewById(R.id.ue);
        menuLayout = (LinearLayout) findViewById(R.id.uf);
        ImageView closeButton = (ImageView) findViewById(R.id.v3);
        walletLayout = (LinearLayout) findViewById(R.id.v6);
        todayMoneyText = (TextView) findViewById(R.id.v5);
        totalMoneyText = (TextView) findViewById(R.id.v4);
        Button redBoxRecordButton = (Button) findViewById(R.id.bv);
        Button brSkilledButton = (Button) findViewById(R.id.bw);
        withdrawLayout = (LinearLayout) findViewById(R.id.v7);

        photoButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        redBoxRecordButton.setOnClickListener(clickListener);
        brSkilledButton.setOnClickListener(clickListener);
    }

    /**
     * Builds the screen in a fixed order. ChatManager gets the current uid and marks the
     * conversation read, clickListener is created before any view receives it, and initMessageList
     * creates messageAdapter before onViewCreate goes on to loadOtherDetail and refreshAccount.
     * genderId and ApiClient.logLevel then decide which buttons, labels and panels show.
     */
    private void initUi() {
        CommonConfig config = (CommonConfig) GsonUtils.fromJsonType(UserManager.getInstance().getConfig(),
                CommonConfig.class);
        otherPhotos = new ArrayList();
        otherVideos = new ArrayList();
        ChatManager.getInstance().setCurrentUid(otherUid);
        ChatManager.getInstance().markConversationRead(String.valueOf(otherUid));
        rootView = findViewById(R.id.zw);
        clickListener = new DoubleClickListener(this);
        genderId = UserManager.getInstance().getUser().getGenderId();
        titleBar = (TitleBar) findViewById(R.id.a3u);
        bottom_root = (RelativeLayout) findViewById(R.id.a3l);
        Button bhjl = (Button) findViewById(R.id.il);
        TextView disenableView = (TextView) findViewById(R.id.a_m);
        disenableView.setSelected(true);
        bhjl.setOnClickListener(clickListener);
        titleBar.setRightBtText("举报TA");
        // The report button passes otherUid to ReportActivity as a string extra.
        titleBar.setRightBtClick((v) -> {
            Intent intent = new Intent();
            intent.putExtra("otherUid", String.valueOf(otherUid));
            intent.setClass(ChatActivity.this, ReportActivity.class);
            ChatActivity.this.startActivity(intent);
        });

        RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.a1o);

        Button skilledButton = (Button) findViewById(R.id.a41);
        skilledButton.setOnClickListener(clickListener);

        ImageView backView = (ImageView) findViewById(R.id.ey);
        backView.setOnClickListener(clickListener);

        TextView photosText = (TextView) findViewById(R.id.a7j);
        TextView videosText = (TextView) findViewById(R.id.a7i);

        videosText.setOnClickListener(clickListener);
        photosText.setOnClickListener(clickListener);

        followButton = (TextView) findViewById(R.id.a7e);
        myYCoinLayout = (LinearLayout) findViewById(R.id.sr);
        followButton.setOnClickListener(clickListener);

        yCoinText = (TextView) findViewById(R.id.a7k);
        yCoinText.setOnClickListener(clickListener);

        TextView applyText = (TextView) findViewById(R.id.a7f);
        applyText.setOnClickListener(clickListener);
        if ("1".equals(genderId)) {
            applyText.setText("约她");
        } else {
            applyText.setText("查看资料");
        }

        findViewById(R.id.a7g).setOnClickListener(clickListener);

        avatarView = (ImageView) findViewById(R.id.uc);
        avatarView.setOnClickListener(clickListener);
        videoCallButton = (ImageView) findViewById(R.id.ue);
        videoCallButton.setOnClickListener(clickListener);

        listenKeyboard(rootView);
        initMessageList();
        giftButton = (ImageView) findViewById(R.id.ua);
        giftButton.setOnClickListener(clickListener);
        // The balance text and the gift button show only when ApiClient.logLevel is 1.
        if (ApiClient.logLevel == 1) {
            yCoinText.setVisibility(View.VISIBLE);
            giftButton.setVisibility(View.VISIBLE);
        } else {
            yCoinText.setVisibility(View.GONE);
            giftButton.setVisibility(View.GONE);
        }

        sendButton = findViewById(R.id.u9);

        inputEditText = (EditText) findViewById(R.id.u_);
        //设置输入框不允许长按
        inputEditText.setLongClickable(false);
        // Swaps the send and emoji buttons based on the input: empty text shows the emoji toggle,
        // any text shows send. emojiToggleButton is assigned a few lines below, which is in time
        // because the watcher fires only on later edits.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence inputText, int start, int before, int count) {
                String content = inputText.toString();
                sendButton.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                emojiToggleButton.setVisibility(TextUtils.isEmpty(content) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendButton.setOnClickListener(clickListener);
        emojiToggleButton = findViewById(R.id.by);
        emojiToggleButton.setOnClickListener(clickListener);
        // Sets the starting state for an empty input, matching what the watcher would choose.
        sendButton.setVisibility(View.GONE);
        emojiToggleButton.setVisibility(View.VISIBLE);

        emojiPanel = findViewById(R.id.se);

        View imageBarButton = findViewById(R.id.t1);
        imageBarButton.setOnClickListener(clickListener);

        View cameraButton = findViewById(R.id.sa);
        cameraButton.setOnClickListener(clickListener);

        View sendImageButton = findViewById(R.id.t2);
        sendImageButton.setOnClickListener(clickListener);

        View recordVideoButton = findViewById(R.id.t8);
        recordVideoButton.setOnClickListener(clickListener);

        View sendVideoButton = findViewById(R.id.t9);
        sendVideoButton.setOnClickListener(clickListener);

        View remoteRecordButton = findViewById(R.id.s_);
        remoteRecordButton.setOnClickListener(clickListener);

        View remoteSendButton = findViewById(R.id.s9);
        remoteSendButton.setOnClickListener(clickListener);
        // Applies the same logLevel rule to this button.
        findViewById(R.id.s9).setVisibility(ApiClient.logLevel == 1 ? View.VISIBLE : View.GONE);

        TextView remoteRecordText = (TextView) findViewById(R.id.aa1);
        TextView remoteSendText = (TextView) findViewById(R.id.a_w);
        findViewById(R.id.tc).setVisibility(View.VISIBLE);

        modeToggleButton = (ImageView) findViewById(R.id.jh);
        audioButton = (AudioRecorderButton) findViewById(R.id.jv);
        audioButton.setAudioFinishRecorderListener(this);

        // With false, the panel is hidden without touching focus or the keyboard.
        setEmojiPanelVisible(false);
        // Restores the mode saved by setVoiceMode without saving it again or moving the keyboard.
        voiceMode = PrefsManager.getInstance().getIntOrDefault("chat_mode", 0) == 1;
        modeToggleButton.setImageResource(isVoiceMode() ? R.drawable.e9 : R.drawable.e_);
        audioButton.setVisibility(isVoiceMode() ? View.VISIBLE : View.INVISIBLE);
        modeToggleButton.setOnClickListener(clickListener);

        // genderId "1" hides the video call button and bottom_root and labels the remote buttons
        // as calls. Other users get invite labels and the layout below, which depends on the
        // stored auth and the wallet.
        if ("1".equals(genderId)) {
            videoCallButton.setVisibility(View.GONE);
            avatarView.setVisibility(ApiClient.logLevel == 1 ? View.VISIBLE : View.GONE);
            bottom_root.setVisibility(View.GONE);
            remoteRecordText.setText("语音通话");
            remoteSendText.setText("视频通话");
        } else {
            remoteRecordText.setText("语音邀请");
            remoteSendText.setText("视频邀请");
            if (ApiClient.logLevel == 1) {
                videoCallButton.setVisibility(View.VISIBLE);
            } else {
                videoCallButton.setVisibility(View.GONE);
            }
            avatarView.setVisibility(View.GONE);
            // the stored auth hash of uid + "1" marks an audited account
            String auth = UserManager.getInstance().getAuth();
            if (auth.equals(HashUtils.hash(App
                    .getInstance().getUser().getUid() + "1"))) {
                if (ApiClient.logLevel == 1) {
                    videoCallButton.setVisibility(View.VISIBLE);
                } else {
                    videoCallButton.setVisibility(View.GONE);
                }
                bottom_root.setVisibility(View.GONE);
                avatarView.setVisibility(ApiClient.logLevel == 1 ? View.VISIBLE : View.GONE);
                // RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory of the
                // avatar bitmap.
                RequestCreator request = Picasso.get().load((R.drawable.gi));
                request.config(Bitmap.Config.RGB_565);
                request.into(avatarView);
            } else {
                // Without the matching hash, bottom_root shows and refreshWalletState asks the
                // server, storing the new hash for the next open.
                bottom_root.setVisibility(View.VISIBLE);
                refreshWalletState();
            }
        }
        // The Y coin entry shows only for non-VIP users; tapping it opens MyYCoinActivity with
        // "from" set.
        if (isVip()) {
            myYCoinLayout.setVisibility(View.GONE);
        } else {
            myYCoinLayout.setVisibility(View.VISIBLE);
        }

        myYCoinLayout.setOnClickListener((v) -> {
            Intent intent = new Intent(ChatActivity.this, MyYCoinActivity.class);
            intent.putExtra("from", true);
            startActivity(intent);
        });
        initViews();
    }

    private RelativeLayout bottom_root;

    /**
     * VIP means UserManager.getVip() returns a value above 0.
     */
    private boolean isVip() {
        return UserManager.getInstance().getVip() > 0;
    }

    private boolean isEmojiPanelShown() {
        return emojiPanelShown;
    }

    private boolean isVoiceMode() {
        return voiceMode;
    }

    /**
     * True only for gender id "2"; a null or empty id gives false.
     */
    private boolean isFemaleUser() {
        String gender = UserManager.getInstance().getUser().getGenderId();
        return !TextUtils.isEmpty(gender) && gender.equals("2");
    }

    /**
     * Reloads the wallet to choose the audited layout, then saves the hash of uid plus "1" or "0"
     * with setAuth. initUi compares against this hash on the next open.
     */
    private void refreshWalletState() {
        final String myuid = UserManager.getInstance().getUser().getUid();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", myuid);
        ApiClient.postPassportMoney(params, new ResponseCallback<Wallet>() {
            @Override
            public void onAsyncResponse(Wallet wallet) {
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                ToastHelper.showShortText(errMsg);
            }

            @Override
            public void onResponse(Wallet wallet) {
                if (isFinishing()) {
                    return;
                }
                if (wallet != null) {
                    walletLoadingView.setVisibility(View.GONE);
                    if (wallet.getIsAudits() == 1) {
                        // Audited accounts get the same layout as the stored-hash branch in
                        // initUi.
                        UserManager.getInstance().setAuth(HashUtils.hash(myuid + "1"));
                        if (ApiClient.logLevel == 1) {
                            videoCallButton.setVisibility(View.VISIBLE);
                        } else {
                            videoCallButton.setVisibility(View.GONE);
                        }
                        bottom_root.setVisibility(View.GONE);
                        avatarView.setVisibility(ApiClient.logLevel == 1 ? View.VISIBLE : View.GONE);
                        RequestCreator request = Picasso.get().load(R.drawable.gi);
                        request.config(Bitmap.Config.RGB_565);
                        request.into(avatarView);
                    } else {
                        videoCallButton.setVisibility(View.GONE);

                        bottom_root.setVisibility(View.VISIBLE);
                        UserManager.getInstance().setAuth(HashUtils.hash(myuid + "0"));
                    }

                }
            }
        });
    }

    /**
     * Loads the account tied to otherUid and copies from it the fee rules, the static call fees,
     * the balance and the upload URL, then redraws the list. It is called from payReceiver, the
     * recharge and gift dialogs, EventBus events, onResume and loadOtherDetail.
     */
    public void refreshAccount() {
        UserManager.getInstance().loadOtherAccount(new AccountCallback() {
            @Override
            public void onFailure(String errCode, String errMsg) {
            }

            @Override
            public void onSuccess(Acount userAccount) {
                if (isFinishing()) {
                    return;
                }
                feeRules = userAccount.getFeeRulers();
                ChatActivity.videoCallFee = feeRules
                        .subYNumber(MsgType.VIDEO_CALL);
                ChatActivity.voiceCallFee = feeRules
                        .subYNumber(MsgType.VOICE_CALL);
                // The server balance replaces any value that was lowered locally since the last
                // load.
                yCoin = Integer.parseInt(userAccount.getYcoin());
                yCoinText.setText("Y币:" + yCoin);
                PrefsManager.getInstance().putString2("upload_url",
                        userAccount.getUploader());
                messageAdapter.notifyDataSetChanged();
            }
        }, "" + otherUid);
    }

    /**
     * Checks the balance against the image fee, prepares a .jpg.tmp path in the Imgs folder, and
     * opens the gallery picker with request code 2. The result path is read from the returned Uri,
     * not from this file.
     */
    public void pickImage() {
        if (yCoin < getImageFee()) {
            showRechargeDialog();
            return;
        }

        tempPhotoPath = Environment.getExternalStorageDirectory()
                + "/com.dordevio.miliao/Imgs/" + System.currentTimeMillis()
                + ".jpg.tmp";
        File file = new File(tempPhotoPath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, 2);
    }

    /**
     * Checks the balance against getImageFee before recordVideo runs.
     */
    public void recordVideoOrNotify() {
        if (yCoin < getImageFee()) {
            showRechargeDialog();
            return;
        }
        recordVideo();
    }

    /**
     * Loads the gift image with Picasso's blocking get on a new thread, since that call may not
     * run on the main thread. The image is posted as a GIFT_ANIMATION event, which onMainThread
     * displays. Any failure, such as gift content that does not parse, is only printed.
     */
    public void showGiftAnimation(final ChatMessage message) {
        new Thread(() -> {
            try {

                GiftMessage giftMassage = GiftMessage.fromJson(message.getContent());
                BitmapDrawable bd = new BitmapDrawable(Picasso.get().load(giftMassage.getGift().getImg()).get());
                EventBus.getDefault().post(new EventType(bd, EventType.GIFT_ANIMATION));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * A non-null vipnotice from the common config replaces the given message. The upgrade button
     * opens MyYCoinActivity, and the negative button only closes the dialog.
     */
    public void showVipDialog(String message) {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setCancelable(true);
        if (ViewUtils.getCommonConfig().getVipnotice() != null) {
            message = ViewUtils.getCommonConfig().getVipnotice();
        }
        builder.setMessage(message);
        builder.setNegativeButton("继续转转", null);
        builder.setPositiveButton("华丽升级", (dialog, id) -> {
            Intent intent = new Intent(ChatActivity.this, MyYCoinActivity.class);
            intent.putExtra("from", true);
            startActivity(intent);
            dialog.dismiss();
        });
        builder.build().show();
    }

    /**
     * Types 21, 22 and 23 are never added here. Other messages are added only when their uid
     * equals otherUid, so messages from other conversations stay out of this list.
     */
    @Override
    public void onMessageSent(ChatMessage message) {
        switch (message.getMsgType()) {
            case 21:
            case 22:
            case 23:
                return;
        }
        if (otherUid == message.getUid()) {
            messageAdapter.addMessage(message);
        }
    }

    /**
     * what 1 is the delayed follow update posted by the follow button; it sends the follow state
     * current at the moment it runs.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            sendFollowStatus(followed);
        }
    }

    /**
     * Dispatches by request code: 2 for a gallery image, 3 for a private image, 5 for a recorded
     * video and 11 for a camera photo. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // 相册
                if (resultCode == Activity.RESULT_OK) {
                    // The picked file is compressed into the Imgs folder under its own name and
                    // sent as a normal image. A missing file returns early with a toast and skips
                    // the reset of tempPhotoPath.
                    try {
                        Uri uri = data.getData();
                        String sourceFile = FileUtils.getRealPathFromUri(this, uri);
                        File file = new File(sourceFile);
                        if (!file.exists()) {
                            ToastHelper.showShortText("选择的文件不存在");
                            return;
                        }

                        String targetFile = Environment.getExternalStorageDirectory()
                                + "/com.dordevio.miliao/Imgs/" + file.getName();
                        ImageCompressUtils.compressImage(sourceFile, targetFile);
                        sendImage(targetFile, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                tempPhotoPath = null;

                break;
            case 3:
                // 发送私密照片
                if (resultCode == Activity.RESULT_OK) {
                    // Same as code 2, except the image is sent with paied true.
                    try {
                        Uri uri = data.getData();
                        String sourceFile = FileUtils.getRealPathFromUri(this, uri);

                        File file = new File(sourceFile);
                        if (!file.exists()) {
                            ToastHelper.showShortText("选择的文件不存在");
                            return;
                        }

                        String targetFile = Environment.getExternalStorageDirectory()
                                + "/com.dordevio.miliao/Imgs/" + file.getName();
                        ImageCompressUtils.compressImage(sourceFile, targetFile);
                        sendImage(targetFile, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                tempPhotoPath = null;
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    // The duration arrives in milliseconds and is cut to whole seconds; for
                    // example, 9500 becomes 9.
                    long duration = data.getLongExtra("VIDEO_DURATION", 0L);
                    String thumbnailPath = data.getStringExtra("VIDEO_THUMBNAIL_PATH");
                    String videoPath = data.getData().toString();
                    sendVideo(videoPath, thumbnailPath, (int) (duration / 1000));
                }

                break;
            case 11:
                // 拍照
                if (resultCode == Activity.RESULT_OK) {
                    // Compresses the camera output at tempPhotoPath into a new timestamped .jpg in
                    // Imgs and sends that file.
                    try {
                        String outputFile = Environment.getExternalStorageDirectory()
                                + "/com.dordevio.miliao/Imgs/" + System.currentTimeMillis() + ".jpg";
                        ImageCompressUtils.compressImage(tempPhotoPath, outputFile);
                        sendImage(outputFile, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // tempPhotoPath is the path stored by openCamera before the camera was launched.
                // It is null if the screen was recreated meanwhile.
                if (tempPhotoPath != null) {
                    File file = new File(tempPhotoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                tempPhotoPath = null;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the conversation read again before the screen closes.
        ChatManager.getInstance().markConversationRead(String.valueOf(otherUid));
        super.onBackPressed();
    }

    /**
     * Handles clicks routed through clickListener, chosen by view id.
     */
    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.bv:
                Intent mybhjl = new Intent();
                mybhjl.setClass(ChatActivity.this, RedBoxRecordAct.class);
                startActivity(mybhjl);
                break;
            case R.id.bw:
                Intent applyIntent = new Intent();
                applyIntent.setClass(ChatActivity.this, BRSkilledActivity.class);
                startActivity(applyIntent);
                break;
            case R.id.il:
                Intent mmintent3 = new Intent();
                mmintent3.setClass(ChatActivity.this, BRSkilledActivity.class);
                startActivity(mmintent3);
                break;
            case R.id.by:
                setEmojiPanelVisible(!isEmojiPanelShown());
                break;
            case R.id.ey:
                finish();
                break;
            case R.id.jh:
                setVoiceMode(!isVoiceMode());
                break;
            // For genderId "2" the remote buttons go through requestCall, with 13 for this button
            // and 12 for R.id.s_. Everyone else places the call directly with CallLauncher, using
            // kinds 4 and 3.
            case R.id.s9:
                if (TextUtils.equals("2", genderId)) {
                    requestCall(0, 13, String.valueOf(otherUid));
                } else {
                    CallLauncher.instance.placeCall(this, 4, String.valueOf(otherUid));
                }
                break;
            case R.id.s_:
                if (TextUtils.equals("2", genderId)) {
                    requestCall(0, 12, String.valueOf(otherUid));
                } else {
                    CallLauncher.instance.placeCall(this, 3, String.valueOf(otherUid));
                }
                break;
            case R.id.sa:
                setEmojiPanelVisible(false);
                // Each media button closes the emoji panel first, then hands its action to
                // requestPermissions together with its request code.
                requestPermissions(cameraPermissions, 101, () -> {
                    takePhoto();
                });
                break;
            case R.id.t1:
                setEmojiPanelVisible(false);
                requestPermissions(storagePermissions, 102, () -> {
                    pickImage();
                });
                break;
            case R.id.t2: {
                setEmojiPanelVisible(false);
                // Private images need VIP and enough balance. They then use request code 3, so the
                // result is sent with paied true.
                if (!isVip()) {
                    showVipDialog("成为vip会员才能发图片");
                } else if (yCoin < getImageFee()) {
                    showRechargeDialog();
                } else {
                    tempPhotoPath = Environment.getExternalStorageDirectory()
                            + "/com.dordevio.miliao/Imgs/" + System.currentTimeMillis()
                            + ".jpg.tmp";
                    File file = new File(tempPhotoPath);
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    startActivityForResult(intent, 3);
                }
                break;
            }
            case R.id.t8:
            case R.id.t9:
                setEmojiPanelVisible(false);
                requestPermissions(videoPermissions, 104, () -> {
                    recordVideoOrNotify();
                });
                break;
            case R.id.u9:
                // Trimmed empty input is ignored; otherwise the field is cleared before the text
                // is sent.
                String content = inputEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                inputEditText.setText("");
                sendText(content);
                break;
            case R.id.ua:
                showGiftDialog();
                break;
            case R.id.uc:
                // Reverses the remote call rule: genderId "1" places a kind 4 call, and everyone
                // else goes through requestCall(0, 13).
                if ("1".equals(genderId)) {
                    CallLauncher.instance.placeCall(ChatActivity.this, 4, String.valueOf(otherUid));
                } else {
                    requestCall(0, 13, String.valueOf(otherUid));
                }
                break;
            case R.id.ue:
                // Opens the menu and reloads the wallet on every tap.
                menuLayout.setVisibility(View.VISIBLE);
                loadWallet();
                break;
            case R.id.v3:
                menuLayout.setVisibility(View.GONE);
                break;

            case R.id.a41:// 查看技能
                // Opens SkilledActivity and closes this chat.
                Intent intent = new Intent();
                intent.setClass(ChatActivity.this, SkilledActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.a7e:
                // Flips the label at once and delays the server call by 5 s. Each tap removes the
                // pending message first, so taps at 0 s and 2 s send one update at 7 s carrying
                // the final state.
                followed = !followed;
                followButton.setText(followed ? "已关注" : "关注TA");
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 5000);
                break;
            case R.id.a7i:// 视频
                showOtherVideos();
                break;
            case R.id.a7j:// 照片
                showOtherPhotos();
                break;
            case R.id.a7k:
                showRechargeDialog();
                break;
            case R.id.a7g:
            case R.id.a7f:
                // genderId "1" opens InvitePicker, whose callback sends a reservation to otherUid.
                // Everyone else opens UserInfoActivity with the uid and nickname.
                if ("1".equals(genderId)) {
                    new InvitePicker(this, () ->
                            AppointmentManager.getInstance().sendReservation(this, String.valueOf(otherUid)))
                            .show();
                } else {
                    Intent infoIntent = new Intent(ChatActivity.this, UserInfoActivity.class);
                    infoIntent.putExtra("uid", String.valueOf(otherUid));
                    infoIntent.putExtra("nickname", otherNickname);
                    v.getContext().startActivity(infoIntent);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes what initUi, initMessageList and onViewCreate registered, starting with the
        // current uid.
        ChatManager.getInstance().setCurrentUid(0L);
        ChatManager.getInstance().removeMessageListener(this);
        EventBus.getDefault().unregister(this);

        messageAdapter.releasePlayer();
        // A follow change still waiting in the handler is removed and sent now, so leaving within
        // 5 s of a tap still saves it.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
            sendFollowStatus(followed);
        }

        BroadcastHelper.unregisterReceiver(this, payReceiver);

        if (needVisitOther) {
            BroadcastHelper.sendVisitOther(this, otherUid);
        }
        ViewUtils.clearInputMethodViews(this);
        audioButton.release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(EventType event) {
        if (event.getType() == EventType.EVENT_NOTYFY_TYPE) {
            refreshAccount();
        } else if (event.getType() == EventType.EVENT_SHOW_VIP_DIALOG) {
            showVipDialog("成为vip才能拨打电话");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press, not a key repeat, closes an open emoji panel and is consumed;
        // otherwise normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isEmojiPanelShown()) {
            setEmojiPanelVisible(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMainThread(EventType object) {

        // Shows the gift image at 84 x 65 dp, centred on the screen size read in onViewCreate,
        // then plays the fly-away animation from that point. For example, on a 1080 px wide screen
        // where 84 dp is 252 px, x is 540 - 126 = 414.
        if (object.getType() == EventType.GIFT_ANIMATION) {
            Drawable drawable = (Drawable) object.getObj();
            final ImageView imageView = new ImageView(ChatActivity.this);
            imageView.setImageDrawable(drawable);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ScreenUtils.dpToPxScreen(
                    ChatActivity.this, 84.0F), ScreenUtils.dpToPxScreen(
                    ChatActivity.this, 65.0F));

            imageView.setX(screenWidth / 2
                    - ScreenUtils.dpToPxScreen(ChatActivity.this, 84.0F) / 2);
            imageView.setY(screenHeight / 2
                    - ScreenUtils.dpToPxScreen(ChatActivity.this, 65.0F) / 2);
            ChatActivity.this.addContentView(imageView, param);

            ViewAnimator.playFlyAway(imageView, new PointF(screenWidth / 2 - ScreenUtils.dpToPxScreen(
                    ChatActivity.this, 84.0F) / 2, screenHeight / 2 - ScreenUtils.dpToPxScreen(
                    ChatActivity.this, 65.0F) / 2));
        } else if (object.getType() == EventType.SEND_GIFT_DATA) {
            ChatMessage message = (ChatMessage) object.getObj();
            // Gift events animate only within 20 s of sending. getSendTime is in seconds, so a
            // send at 1,000 s checked at 1,015,000 ms gives a gap of 15,000 ms, which animates.
            if (System.currentTimeMillis() - message.getSendTime() * 1000L < 20 * 1000L) {
                showGiftAnimation(message);
            }
        }
    }

    @Override
    protected void onPause() {
        // Closes any progress dialog left by requestCall and records the pause for onResume.
        super.onPause();
        if (DialogHelper.getInstance().isProgressShowing()) {
            DialogHelper.getInstance().dismissProgressDialog();
        }
        paused = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 101 reads the camera result at index 0 and the storage result at index 1, as
        // ordered in cameraPermissions. A camera denial stops here; a storage denial only shows a
        // warning.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showShortText("没有摄像头权限，拍照失败");
                return;
            }

            if (grantResults.length > 0 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showShortText("没有SD写入权限，拍照失败");
            }

            // The photo path still runs after a storage denial toast. takePhoto still applies the
            // balance check.
            takePhoto();
        } else if (requestCode == 102) {
            // Code 102 runs pickImage only when the single storage permission is granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            } else {
                ToastHelper.showShortText("没有SD写入权限，生成缩略图失败");
            }
        } else if (requestCode == 104) {
            // Code 104 checks audio, camera and storage in the order of videoPermissions and stops
            // at the first denial.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showShortText("没有录音权限，不能录制短视频");
                return;
            }

            if (grantResults.length > 0 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showShortText("没有摄像头权限，不能录制短视频");
                return;
            }

            if (grantResults.length > 0 && grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showShortText("没有SD卡写入权限，不能录制短视频");
                return;
            }

            recordVideoOrNotify();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers the message listener again on every resume.
        ChatManager.getInstance().addMessageListener(this);

        // After a pause, any recharge dialog still open is closed and the account reloads.
        if (paused) {
            if (rechargeDialog != null && rechargeDialog.isShowing()) {
                rechargeDialog.dismiss();
            }
            refreshAccount();
        }

        // VIP users get a redraw of a non-empty list.
        if (isVip() && !messageAdapter.isEmpty()) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        // Screen size, the handler and the EventBus registration come first. otherUid must be read
        // before initUi, which passes it to ChatManager.
        WindowManager wm = this.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        handler = new WeakHandler<>(this);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // Copies the "isReply" extra, default false, into the static Flags.enabled.
        Flags.enabled = intent.getBooleanExtra("isReply", false);
        otherUid = intent.getLongExtra("uid", 0L);
        needVisitOther = intent.getBooleanExtra("need_visit_other", false);
        BroadcastHelper.registerPaySuccessReceiver(this, payReceiver);
        initUi();
        loadOtherDetail();
        loadWallet();
        // The Glide load and the click listener are set even when the view is hidden.
        gifImageView.setVisibility(ApiClient.debugEnabled ? View.VISIBLE : View.GONE);
        Glide.with(this).load(R.drawable.fx).into(gifImageView);
        gifImageView.setOnClickListener((View view) -> {
            DigGiftDialog.getInstance().showDigDialog(this);
        });
    }

    @Override
    public boolean canStartRecord() {
        if (!hasRecordPermission()) {
            requestPermissions(recordPermissions, 103, () -> {
            });
            return false;
        }
        if (!isVip()) {
            showVipDialog("成为vip会员才能发语音");
            return false;
        }
        if (yCoin < getVoiceFee()) {
            showRechargeDialog();
            return false;
        }
        return true;
    }

    @Override
    public void onRecordFinished(float second, String filePath) {
        if (isFinishing()) {
            return;
        }
        ChatManager.getInstance().sendVoice(otherUid, filePath, (int) second, new UploadCallback() {
            @Override
            public void onFailure(PendingMessage msg, int errCode, String errMsg) {
                if (isFinishing()) {
                    return;
                }
                ToastHelper.showShortText("语音发送失败 错误：" + errMsg);
            }

            @Override
            public void onSuccess(PendingMessage pendinMessage) {
                if (isFinishing()) {
                    return;
                }
                yCoin -= getVoiceFee();
                yCoinText.setText("Y币:" + yCoin);
            }

            @Override
            public void onProgress(PendingMessage msg, double progress) {
            }
        });
    }

    /**
     * Static class that holds the activity as a plain Activity. Each result is cast back to
     * ChatActivity, and any exception during the update is printed instead of thrown.
     */
    static class SendResultCallback extends ChatManager.ChatMessageCallback {

        private Activity activity;

        public SendResultCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ChatMessageResponse response) {
            try {
                ((ChatActivity) activity).deductYCoin(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(ChatMessage message, int errCode, String errMsg) {
            try {
                ((ChatActivity) activity).onSendFailed(errCode, errMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.bp;
    }
}

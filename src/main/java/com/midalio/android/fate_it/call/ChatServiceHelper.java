/*
 * Singleton that acts as the call invitation manager's host once registerListener installs it, and
 * turns host callbacks into UI. A start-service request opens a gift dialog seeded with the cached
 * coin balance. Choosing a gift sends it through ChatManager; a successful send posts a GiftEvent
 * on the EventBus and reloads the balance. A context attach opens the recharge dialog.
 * reportOnlineStatus asks the RTM client whether both peers are online and uploads the result,
 * with device and app details, as a feedback post.
 */
package com.midalio.android.fate_it.call;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.ChatMessageResponse;
import com.midalio.android.fate_it.bean.GiftItem;
import com.midalio.android.fate_it.bean.ResponseStatus;
import com.midalio.android.fate_it.chat.message.GiftMessage;
import com.midalio.android.fate_it.chatsession.ChatManager;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.net.util.RtmErrorFormatter;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.GiftDialog;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.DateFormatUtils;
import com.midalio.android.fate_it.utils.ViewUtils;
import com.lanvovik.utils.event.GiftEvent;

import de.greenrobot.event.EventBus;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

public class ChatServiceHelper implements CallInvitationManager.CallHost {

    /**
     * Created lazily under the class lock in getInstance, so every caller shares one helper, and
     * the host that registerListener sets is this same object.
     */
    private static ChatServiceHelper instance;
    public static ChatServiceHelper getInstance() {
        synchronized (ChatServiceHelper.class) {
            if (instance == null) {
                instance = new ChatServiceHelper();
            }

            return instance;
        }
    }


    /**
     * Builds a new dialog on each call. otherUid must parse as a long, or Long.parseLong throws
     * inside the selection callback when a gift is picked.
     */
    private void showGiftPanel(Context context, String otherUid) {
        GiftDialog dialog = new GiftDialog(context);
        // Shows the last cached balance, which changes only after refreshYCoin's account load
        // completes.
        dialog.setCount(YCoinManager.getInstance().getYCoin());
        dialog.setListener(new GiftDialog.GiftSelectListener() {
            @Override
            public void onGiftSelected(GiftItem item, int position, int selected) {
                ChatManager.getInstance().sendGift(Long.parseLong(otherUid), item, position, selected, new ChatManager.ChatMessageCallback() {
                    @Override
                    public void onSuccess(ChatMessageResponse response) {
                        // The event's image and name are parsed from the message content the
                        // server echoes back, not taken from the selected item. The event is
                        // placed at the screen centre, at half width and half height.
                        GiftEvent event = new GiftEvent();
                        event.setType(1);
                        event.setToUid(otherUid);
                        event.setFromUid(UserManager.getInstance().getUser().getUid());
                        event.setImage(GiftMessage.fromJson(response.getChatMessage().getContent()).getGift().getImg());
                        event.setName(GiftMessage.fromJson(response.getChatMessage().getContent()).getGift().getName());
                        event.setX(App.screenWidth/2);
                        event.setY(App.screenHeight/2);
                        EventBus.getDefault().post(event);
                        // Reloading after each success keeps the cached balance, and so the count
                        // the next dialog shows, in step with the gift just spent.
                        ChatServiceHelper.this.refreshYCoin();
                    }
                    @Override
                    public void onError(ChatMessage message, int errorId, String errorInfo) {
                        // Error id 122 goes to showMainPanel, which reaches the recharge dialog
                        // when this helper is the host. Any other id shows a toast, with fixed
                        // fallback text when errorInfo is empty.
                        if (errorId != 122) {
                            ToastHelper.showShortText(TextUtils.isEmpty(errorInfo) ? "礼物发送失败,请重试":errorInfo);
                        } else {
                            PanelLauncher.showMainPanel(context);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                // Cancelling takes the same path as error 122.
                PanelLauncher.showMainPanel(context);
            }
        });
        dialog.show();
    }

    @Override
    public void attachContext(Context context) {
        // The context must be an Activity, because YCoinManager casts it.
        YCoinManager.getInstance().showRechargeDialog(context);
    }

    @Override
    public Context getContext() {
        return App.getAppContext();
    }

    @Override
    public void startService(Context context, String otherUid) {
        showGiftPanel(context, otherUid);
    }

    public void refreshYCoin() {
        YCoinManager.getInstance().refreshYCoin();
    }

    // Uploads a diagnostic report through the feedback endpoint
    private void sendReport(String otherId, String channel, String onlineStatus, String errorInfo) {
        // All fields are filled in one try block. If getPackageInfo or any put fails, the later
        // keys are skipped, but the partly filled JSON is still posted.
        JSONObject jsonObject = new JSONObject();
        PackageManager pm = App.getAppContext().getPackageManager();
        try {
            PackageInfo pack = pm.getPackageInfo(App.getAppContext().getPackageName(),0);
            // Dividing by 1000 passes seconds, not milliseconds, to the formatter.
            jsonObject.put("time", DateFormatUtils.formatDateTime(System.currentTimeMillis()/1000));
            jsonObject.put("channel", channel);
            jsonObject.put("设备型号", android.os.Build.MODEL);
            jsonObject.put("系统版本", android.os.Build.VERSION.RELEASE);
            jsonObject.put("app包名", pack.packageName);
            jsonObject.put("app版本号", pack.versionCode);
            jsonObject.put("otherId", otherId);
            jsonObject.put("errorInfo", errorInfo);
            jsonObject.put("online", onlineStatus);
            jsonObject.put("isBackground",ViewUtils.isAppInBackground(App.getAppContext()));
            jsonObject.put("isNofity", io.rong.imkit.utils.NotificationUtil.isNotificationEnabled(App.getAppContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("content", jsonObject.toString());
        params.put("contacts", "");
        ApiClient.postFeedback(params, new ResponseCallback<ResponseStatus>() {
            @Override
            public void onAsyncResponse(ResponseStatus responseStatus) {

            }

            @Override
            public void onResponse(ResponseStatus responseStatus) {

            }

            @Override
            public void onFailure(String errorId, String message) {

            }
        });

    }

    public void reportOnlineStatus(String otherId, String channel, String errorInfo) {
        // The TreeSet holds both uids, so the query covers the local and the remote user. If
        // otherId equals the local uid, the two collapse into one entry.
        Set<String> peer = new TreeSet<>();
        peer.add(UserManager.getInstance().getUser().getUid());
        peer.add(otherId);
        //查询对方的在线状态
        if (CallInvitationManager.getInstance().getRtmClient() != null) {
            // With no RTM client, nothing is queried and no report is sent. A null success map
            // also sends nothing. A failure still reports, with the RTM error serialized into the
            // online field.
            CallInvitationManager.getInstance().getRtmClient().queryPeersOnlineStatus(peer, new ResultCallback<Map<String, Boolean>>() {
                @Override
                public void onSuccess(Map<String, Boolean> responseInfo) {
                    if (responseInfo != null) {
                        sendReport(otherId, channel, RtmErrorFormatter.toJson(responseInfo), errorInfo);
                    }
                }

                @Override
                public void onFailure(ErrorInfo info) {
                    sendReport(otherId, channel, RtmErrorFormatter.toJson(info), errorInfo);
                }
            });
        }
    }

    public void registerListener() {
        // Must run before PanelLauncher can reach this helper; until then getHost() is null and
        // both launcher methods do nothing.
        CallInvitationManager.getInstance().setHost(this);
    }


}

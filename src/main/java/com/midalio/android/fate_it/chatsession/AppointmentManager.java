/*
 * Sends a reservation invite from the logged-in user to another user and reacts to the server's
 * reply. On success it shows a toast and posts a notify EventType on the default EventBus. It also
 * sends a reminder text into the chat with the target user. On failure it branches on the server's
 * error code: it shows a recharge dialog, shows a VIP prompt that can open MyYCoinActivity, or
 * toasts the server's message. The singleton keeps no state of its own.
 */
package com.midalio.android.fate_it.chatsession;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.midalio.android.fate_it.bean.EventType;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.MessageDialog;
import com.midalio.android.fate_it.ui.RechargeDialog;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.MyYCoinActivity;
import com.midalio.android.fate_it.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class AppointmentManager {

    private static AppointmentManager instance;

    /**
     * Creates the instance lazily, checking for null again under the class lock so that two
     * threads that both saw null build only one instance.
     */
    public static AppointmentManager getInstance() {

        if (instance == null) {
            synchronized (AppointmentManager.class) {
                if (instance == null) {
                    instance = new AppointmentManager();
                }
            }
        }

        return instance;
    }

    /**
     * context must be an Activity, because the 209 branch casts it to one. toUid must be a decimal
     * number string, because onResponse parses it with Long.parseLong, which throws
     * NumberFormatException on anything else.
     */
    public void sendReservation(final Context context, final String toUid) {

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("otheruid", toUid);

        ApiClient.postSendInvite(params, new ResponseCallback<String>() {
            @Override
            public void onAsyncResponse(String response) {

            }

            @Override
            public void onResponse(String s) {

                ToastHelper.showShortText("预约成功");
                EventType eventType = new EventType(null, EventType.EVENT_NOTYFY_TYPE);
                EventBus.getDefault().post(eventType);

                // The reminder is sent only after the server accepted the invite, and it goes to
                // toUid as a long chat id with no extra payload.
                ChatManager.getInstance().sendTextMessage(Long.parseLong(toUid),
                        "您已对她发出一条预约短信提醒，对方看到信息后会上线与您聊天", null);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                // Error codes not listed here drop through the switch and the user gets no
                // feedback.
                switch (errorCode) {

                    // The pay listener's two callbacks are empty. After a payment the invite is
                    // not sent again; the user has to start it over.
                    case "209":
                        RechargeDialog dialog = new RechargeDialog(context, (Activity) context,
                                "Y币不足(聊天，送礼物等都需要Y币奥)");
                        dialog.setResultListener(new RechargeDialog.PayResultListener() {
                            @Override
                            public void onPaySuccess() {

                            }

                            @Override
                            public void onPayError(int err, String step) {

                            }
                        });
                        dialog.showWhenNetworkReady();
                        break;
                    case "210":

                        MessageDialog.Builder builder = new MessageDialog.Builder(context);
                        builder.setCancelable(true);
                        // The prompt text comes from the shared common config, not from the
                        // server's msg for this error.
                        builder.setMessage(ViewUtils.getCommonConfig().getVipnotice());
                        builder.setNegativeButton("继续转转", null);
                        builder.setPositiveButton("华丽升级", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, MyYCoinActivity.class);
                                // The VIP prompt sends from=true, while the dig dialog opens the
                                // same activity with from=false.
                                intent.putExtra("from", true);
                                context.startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        MessageDialog messageDialog = builder.build();
                        messageDialog.show();

                        break;
                    // Codes 211 and 212 are handled the same way and only toast the message the
                    // server returned.
                    case "211":

                        ToastHelper.showShortText(msg);
                        break;

                    case "212":

                        ToastHelper.showShortText(msg);
                        break;
                }
            }
        });
    }
}

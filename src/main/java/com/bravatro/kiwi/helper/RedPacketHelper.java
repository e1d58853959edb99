/*
 * Chooses by the red packet's action between a form for sending one and a dialog listing what it
 * paid out. The form's send button posts the scene, scene id and the typed amount, count and
 * message to the create endpoint. On success, the same packet object is posted on the default
 * EventBus and the message center refreshes. The detail path fetches the packet by id and builds
 * one summary line plus one line per record. Network failures and server errors end in a toast.
 */
package com.bravatro.kiwi.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.message.MessageCenter;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.RedPacket;
import com.app.util.BaseConst;
import com.dordevio.miliao.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The red packet pages of a chat: making one (diamonds from the user's balance, in parts for a
 * family or group) and who got how much of one.
 */
public class RedPacketHelper {
    /**
     * Used for inflating, dialogs, strings and toasts; the helper keeps it for as long as the
     * helper lives.
     */
    private final Activity activity;

    public RedPacketHelper(Activity activity) {
        this.activity = activity;
    }

    public void open(RedPacket redPacket) {
        // Only the exact action send_redpacket opens the form; any other action, null included,
        // opens the details.
        if ("send_redpacket".equals(redPacket.getAction())) {
            showCreate(redPacket);
        } else {
            showDetail(redPacket);
        }
    }

    private void showCreate(final RedPacket redPacket) {
        // Inflated with a null parent because the dialog becomes its parent.
        final View form = activity.getLayoutInflater().inflate(R.layout.dialog_red_packet, null);
        // A one-to-one red packet is one part
        form.findViewById(R.id.et_red_packet_num).setVisibility("chat".equals(redPacket.getScene()) ? View.GONE : View.VISIBLE);
        new AlertDialog.Builder(activity).setTitle(R.string.red_packet_create).setView(form)
                .setPositiveButton(R.string.red_packet_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new NameValuePair("scene", redPacket.getScene()));
                        params.add(new NameValuePair("scene_id", redPacket.getScene_id()));
                        // Values are sent as trimmed strings, so " 10 " becomes "10"; any
                        // rejection of amount or count comes back in the server's reply and is
                        // shown as a toast.
                        params.add(new NameValuePair("amount", text(form, R.id.et_red_packet_amount)));
                        // The count field is sent even when it is hidden for a one-to-one chat.
                        params.add(new NameValuePair("num", text(form, R.id.et_red_packet_num)));
                        params.add(new NameValuePair("content", text(form, R.id.et_red_packet_content)));
                        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_RED_PACKETS_CREATE, params, new RequestDataCallback<BaseProtocol>() {
                            @Override
                            public void dataCallback(BaseProtocol data) {
                                // A null reply means the request failed; a reply with an error
                                // carries the server's reason, which is shown as it is.
                                if (data == null || !data.isErrorNone()) {
                                    toast(data == null ? activity.getString(R.string.net_error) : data.getError_reason());
                                    return;
                                }
                                // the packet's message: a family or group chat asks for it, a one-to-one chat comes with the messages
                                EventBus.getDefault().post(redPacket);
                                MessageCenter.getInstance().refresh();
                            }
                        });
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    private static String text(View form, int id) {
        // Expects the id to name an EditText inside the form.
        return ((EditText) form.findViewById(id)).getText().toString().trim();
    }

    private void showDetail(RedPacket redPacket) {
        // The id is appended to the query string unchanged.
        HTTPCaller.Instance().get(RedPacket.class, BaseConst.API.API_RED_PACKETS_DETAIL + "?id=" + redPacket.getId(), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket data) {
                if (data == null || !data.isErrorNone()) {
                    toast(data == null ? activity.getString(R.string.net_error) : data.getError_reason());
                    return;
                }
                // The summary comes first, with content, count and amount; then there is one line
                // per person who took a share.
                StringBuilder lines = new StringBuilder(activity.getString(R.string.red_packet_summary, data.getContent(), data.getNum(), data.getAmount()));
                // An empty record list leaves only the summary line.
                for (RedPacket record : data.getRecords()) {
                    lines.append('\n').append(activity.getString(R.string.red_packet_record, record.getNickname(), record.getGet_amount()));
                }
                // Checked after the reply arrives, because the activity may have begun finishing
                // while the request ran, and no dialog is shown then.
                if (activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.red_packet_from, data.getNickname()))
                        .setMessage(lines).setPositiveButton(R.string.got_it, null).show();
            }
        });
    }

    private void toast(String text) {
        // Null or empty text shows nothing, so a reply with no reason stays silent.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }
}

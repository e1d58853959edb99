/*
 * Builds and shows a two-button alert for a red packet; setListener, which can be chained, decides
 * what opening does, and each show call builds a fresh dialog.
 */
package com.bravatro.kiwi.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.app.model.protocol.bean.RedPacket;
import com.dordevio.miliao.R;

/**
 * An unopened red packet: its sender's wish and size; "open" grabs a part.
 */
public class RedPacketDialog {

    public interface OnOpenListener {
        void onOpen(RedPacket redPacket);
    }

    private final Context context;
    private final RedPacket redPacket;
    private OnOpenListener listener;

    public RedPacketDialog(Context context, RedPacket redPacket) {
        this.context = context;
        this.redPacket = redPacket;
    }

    public RedPacketDialog setListener(OnOpenListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Title and message are filled from the packet as show runs, so the format strings receive
        // its nickname, then its content, count and amount in that order.
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.red_packet_from, redPacket.getNickname()))
                .setMessage(context.getString(R.string.red_packet_summary, redPacket.getContent(), redPacket.getNum(), redPacket.getAmount()))
                .setPositiveButton(R.string.red_packet_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener, tapping open only closes the dialog; the cancel button
                        // has no handler and just closes it too.
                        if (listener != null) {
                            listener.onOpen(redPacket);
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }
}

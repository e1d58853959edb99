/*
 * Fetches a ranking from path plus an optional query and lists it in an AlertDialog, or shows a
 * toast when the request fails. Call setRoom before show when the ranking belongs to one room.
 */
package com.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.app.base.R;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.RankingP;

/**
 * The givers of a family or group, the most generous first (its ranking address, with the id
 * param the room names).
 */
public class RankingDialog {
    private final Activity activity;
    private final String path;
    /**
     * Empty until setRoom is called, so path is then requested as it is.
     */
    private String query = "";

    public RankingDialog(Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    /** The room the ranking is of. */
    protected void setRoom(String param, int id) {
        // For example, setRoom("room", 7) sets "?room=7". A second call replaces the query rather
        // than adding to it.
        query = "?" + param + "=" + id;
    }

    public void show() {
        HTTPCaller.Instance().get(RankingP.class, path + query, new RequestDataCallback<RankingP>() {
            @Override
            public void dataCallback(RankingP data) {
                // The answer can arrive after the screen has closed, and no dialog can be shown on
                // a finishing Activity, so the result is dropped.
                if (activity.isFinishing()) {
                    return;
                }
                if (data == null || !data.isErrorNone()) {
                    // A null answer gets the generic network error text; a server error shows the
                    // server's own reason.
                    Toast.makeText(activity, data == null ? activity.getString(R.string.net_error) : data.getError_reason(), Toast.LENGTH_SHORT).show();
                    return;
                }
                String[] rows = new String[data.getRanking().size()];
                for (int i = 0; i < rows.length; i++) {
                    RankingP.Rank rank = data.getRanking().get(i);
                    // Ranks are numbered from 1 in the order the server sends, so the first entry
                    // reads as rank 1.
                    rows[i] = activity.getString(R.string.ranking_row, i + 1, rank.getNickname(), rank.getValue_text());
                }
                // An empty ranking gets the ranking_empty text as its message; otherwise the
                // message is null and only the rows show. The rows have no click handler.
                new AlertDialog.Builder(activity).setTitle(R.string.ranking_title)
                        .setItems(rows, null).setMessage(rows.length == 0 ? activity.getString(R.string.ranking_empty) : null)
                        .setPositiveButton(R.string.got_it, null).show();
            }
        });
    }
}

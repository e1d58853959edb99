/*
 * Matches the user with another user for a quick audio or video call. requestSpeedDating posts the
 * type, shows the first reply and, if there is no match, schedules poll. poll asks the same
 * endpoint by GET. It then shows the match, gives up once WAIT_MILLIS have passed since the
 * request, or schedules itself again after POLL_MILLIS. All polling goes through a Handler on the
 * main looper. cancelSpeedDating sets stopped, removes pending polls and tells the server. Every
 * callback checks stopped first, so replies after a cancel do nothing.
 */
package com.module.speeddating;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.SpeedDating;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;
import com.bravatro.assemble.R;
import com.app.model.RuntimeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server to pair the user with another user waiting for the same kind of call ("audio"
 * or "video"), then asks again every few seconds until paired; with no one paired within
 * WAIT_MILLIS the screen closes. Cancelling takes the user out of the queue ("close") or lets the
 * server go on looking while the user does something else ("wait").
 */
public class SpeedDatingPresenter extends BasePresenter {
    private static final long POLL_MILLIS = 3000;
    /**
     * Measured from the start of requestSpeedDating, not from the first poll.
     */
    private static final long WAIT_MILLIS = 60000;

    private final SpeedDatingView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String speedType;
    private long startedAt;
    /**
     * Set by cancelSpeedDating and never cleared in this class, so later replies and polls are
     * ignored.
     */
    private boolean stopped;

    public SpeedDatingPresenter(SpeedDatingView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void setSpeedType(String speedType) {
        this.speedType = speedType;
    }

    public void requestSpeedDating() {
        // Uptime is used so the waiting limit is not affected by changes to the wall clock.
        startedAt = SystemClock.uptimeMillis();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("type", speedType));
        HTTPCaller.Instance().post(SpeedDating.class, BaseConst.API.API_DIALOGS_FAST, params, new RequestDataCallback<SpeedDating>() {
            @Override
            public void dataCallback(SpeedDating data) {
                if (stopped) {
                    return;
                }
                // A missing first reply ends matching at once with the network-error text, without
                // asking the server to close.
                if (data == null) {
                    view.showToast(RuntimeData.getInstance().getContext().getString(R.string.net_error));
                    view.closeDating();
                    return;
                }
                view.showDating(data);
                if (data.getMatched_user() == null) {
                    handler.postDelayed(poll, POLL_MILLIS);
                }
            }
        });
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            HTTPCaller.Instance().get(SpeedDating.class, BaseConst.API.API_DIALOGS_FAST + "?type=" + speedType, new RequestDataCallback<SpeedDating>() {
                @Override
                public void dataCallback(SpeedDating data) {
                    if (stopped) {
                        return;
                    }
                    if (data != null && data.getMatched_user() != null) {
                        view.showDating(data);
                    } else if (SystemClock.uptimeMillis() - startedAt >= WAIT_MILLIS) {
                        // On a timeout the user is taken out of the queue before the screen
                        // closes.
                        cancelSpeedDating("close");
                        view.showToast(RuntimeData.getInstance().getContext().getString(R.string.speed_dating_timeout));
                        view.closeDating();
                    } else {
                        handler.postDelayed(poll, POLL_MILLIS);
                    }
                }
            });
        }
    };

    /**
     * type is sent as given. The reply is ignored because no callback is passed.
     */
    public void cancelSpeedDating(String type) {
        stopped = true;
        handler.removeCallbacks(poll);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("type", type));
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_DIALOGS_FAST_CLOSE, params, null);
    }
}

package com.app.calldialog;

import android.widget.Toast;

import com.app.model.RuntimeData;

/**
 * Whether the user is in a call, so that playing and recording sound wait until it ends.
 */
public class CallStateManager {
    private static CallStateManager instance;
    private boolean inCall;

    public static CallStateManager getInstance() {
        if (instance == null) {
            instance = new CallStateManager();
        }
        return instance;
    }

    public boolean isInCall() {
        return inCall;
    }

    /**
     * True when a call keeps the line busy; then the message (a string resource, 0 for none) is
     * shown. switchJob: the caller would leave its own job for the new one.
     */
    public boolean checkBusy(boolean switchJob, int messageRes) {
        // With messageRes 0 the same busy answer comes back, only without a toast. The toast uses
        // the runtime context, so no screen has to be open.
        if (inCall && messageRes != 0) {
            Toast.makeText(RuntimeData.getInstance().getContext(), messageRes, Toast.LENGTH_SHORT).show();
        }
        return inCall;
    }
}

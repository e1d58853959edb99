package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.model.AppConfig;
import com.app.model.BaseRuntimeData;

/**
 * A tap on one of the app's notifications: opens the main screen with the notification's
 * "client_url", or the start screen when no user is signed in.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppConfig config = BaseRuntimeData.getInstance().getAppConfig();
        boolean login = BaseRuntimeData.getInstance().isLogin();
        // Signed-in users go to the main screen, others to the start screen.
        Intent open = new Intent(context, login ? config.mainActivity : config.startActivity);
        // Needed because a receiver's context is not an activity.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (login) {
            // Only the main screen gets the address; the start screen never does.
            open.putExtra("client_url", intent.getStringExtra("client_url"));
        }
        context.startActivity(open);
    }
}

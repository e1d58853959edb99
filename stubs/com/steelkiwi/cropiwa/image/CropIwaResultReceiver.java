/* Small working replacement for CropIwa's CropIwaResultReceiver, built on the support LocalBroadcastManager: receives ICropActivity's result and hands it to the listener with the code it was set with. */
package com.steelkiwi.cropiwa.image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

public class CropIwaResultReceiver extends BroadcastReceiver {
    private static final String ACTION = "com.steelkiwi.cropiwa.CROP_RESULT";
    private static final String EXTRA_URI = "uri", EXTRA_ERROR = "error";

    public interface Listener {
        void onCropSuccess(Uri croppedUri, int code);

        void onCropFailed(Throwable error, int code);
    }

    private Listener listener;
    private int code;

    public static void onCropCompleted(Context context, Uri croppedUri) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION).putExtra(EXTRA_URI, croppedUri));
    }

    public static void onCropFailed(Context context, Throwable error) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION).putExtra(EXTRA_ERROR, error));
    }

    public void setListener(Listener listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    public void register(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(ACTION));
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) return;
        Uri uri = intent.getParcelableExtra(EXTRA_URI);
        if (uri != null) listener.onCropSuccess(uri, code);
        else listener.onCropFailed((Throwable) intent.getSerializableExtra(EXTRA_ERROR), code);
    }
}

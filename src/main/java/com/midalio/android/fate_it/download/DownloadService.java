package com.midalio.android.fate_it.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Woken by DownloadProvider when it starts and on each insert, to take up the new rows. The
 * downloads table has no columns that name a download (createDownloadsTable makes none), so there
 * is nothing to take up, and it stops again.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; returning null means a bindService call gets no interface back.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stops only for this startId, so a start that arrived in the meantime keeps the service
        // running.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}

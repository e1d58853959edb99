package com.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service (AppConfig.service); it keeps running until stopped.
 */
public class BBYService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

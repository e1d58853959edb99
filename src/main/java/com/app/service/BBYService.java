package com.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.app.message.MessageCenter;

/**
 * The app's background service (AppConfig.service): it keeps the user's messages coming
 * (MessageCenter) and runs until stopped.
 */
public class BBYService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MessageCenter.getInstance().start();
        // The system restarts the service after killing it, so start may run more than once.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}

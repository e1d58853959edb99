package com.midalio.android.fate_it.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps a voice room alive while its screen is away; ChatRoomActivity stops it when the user
 * leaves the room for a call. It holds no window of its own.
 */
public class FloatChatWindowService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}

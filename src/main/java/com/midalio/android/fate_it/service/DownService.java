package com.midalio.android.fate_it.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.midalio.android.fate_it.bean.EventClass;
import com.midalio.android.fate_it.network.api.ApiClient;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the app update given as extra "url" into the app's files, posting the percent done
 * (EventClass.UpdateEvent), then opens the installer and stops.
 */
public class DownService extends Service {
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The update dialog sends "url", the app list (DownloadAdapter) "appUrl".
        final String url = intent == null ? null : intent.hasExtra("appUrl") ? intent.getStringExtra("appUrl") : intent.getStringExtra("url");
        if (url == null || running) {
            return START_NOT_STICKY;
        }
        running = true;
        new Thread(() -> download(url)).start();
        return START_NOT_STICKY;
    }

    private void download(String url) {
        File file = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(), "update.apk");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ApiClient.resolveUrl(url)).openConnection();
            long total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final int p = percent;
                        main.post(() -> EventBus.getDefault().post(new EventClass.UpdateEvent(p)));
                    }
                }
            }
            main.post(() -> install(file));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            running = false;
            main.post(this::stopSelf);
        }
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

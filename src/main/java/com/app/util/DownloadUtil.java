/*
 * Fetches a file by address through one shared OkHttp client and keeps it in the app's cache
 * folder, named after the hex of the address's hash code. A file already cached is reported at
 * once on the calling thread. Otherwise the body is streamed into a ".part" file, which is renamed
 * to the final name only after a complete, successful response, so a half-written download is
 * never taken as cached.
 */
package com.app.util;

import com.app.callback.DownloadCallback;
import com.app.model.RuntimeData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into the cache folder, once per address; the callback gets the local path
 * (null on failure) on a worker thread.
 */
public class DownloadUtil {
    /**
     * One client serves every download, so all calls share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void load(String url, final DownloadCallback callback) {
        if (url == null || url.isEmpty()) {
            callback.weexCallback(null, null);
            return;
        }
        // The same address always maps to the same name, which is what turns the exists check
        // below into a cache hit.
        final File file = new File(RuntimeData.getInstance().getContext().getCacheDir(), "download_" + Integer.toHexString(url.hashCode()));
        if (file.exists()) {
            callback.weexCallback(file.getAbsolutePath(), null);
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.weexCallback(null, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File part = new File(file.getPath() + ".part");
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    // The check sits inside the try, so an error status still deletes the part
                    // file and closes the body.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    part.delete();
                    callback.weexCallback(null, null);
                    return;
                } finally {
                    response.close();
                }
                // The path is reported only when the rename succeeds; otherwise the callback gets
                // null.
                callback.weexCallback(part.renameTo(file) ? file.getAbsolutePath() : null, null);
            }
        });
    }
}

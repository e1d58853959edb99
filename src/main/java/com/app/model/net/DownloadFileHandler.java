/*
 * Downloads a response body into a file and reports progress, failure and success through the
 * HttpResponseHandler callbacks. The constructor removes an existing file unless appending.
 * onResponse then copies the body from b_2.a, given the progress listener, into the file in 100 KB
 * chunks. cancel() sets a flag that the copy loop and the callbacks check, and calls c() on the
 * stored call if there is one. With isDelete, the partial file is removed once the copy ends. A
 * failure reported through onFailure(e, IOException) also deletes the file.
 */
package com.app.model.net;

import com.app.util.MLog;

import io.a.a.a.b_2;
import io.a.a.a.h;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.ad;
import okhttp3.ae;
import okhttp3.e;
import okhttp3.u;

/**
 * 文件下载请求处理器
 */
public abstract class DownloadFileHandler extends HttpResponseHandler {

    private File file;
    /**
     * Checked before the copy starts, on every loop pass and before onSuccess, so a cancel stops
     * at the next chunk and suppresses success.
     */
    private boolean isCancel = false;
    private boolean isDelete = false;
    /**
     * When still null at response time, it is replaced by a listener that forwards to onProgress.
     */
    private h progressUIListener = null;
    public boolean isAppend = false;
    /**
     * Kept so cancel() can call c() on it; onResponse clears it with setCall(null) on its normal
     * path.
     */
    private e call = null;
    private String scene;

    public DownloadFileHandler(String url, File file, boolean isAppend) {
        super(false, false, url);
        this.file = file;
        if (!isAppend && this.file.exists()) {
            this.file.delete();
        }
        this.isAppend = isAppend;
    }

    public DownloadFileHandler(String url, String fileParch, boolean isAppend, h progressUIListener) {
        this(url, new File(fileParch), isAppend);
        this.progressUIListener = progressUIListener;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public File getFile() {
        return file;
    }

    public long getFileLength() {
        return file.length();
    }

    /**
     * isDelete is stored before cancelling so the finally block in onResponse sees it and deletes
     * the partial file.
     */
    public void cancel(boolean isDelete) {
        this.isDelete = isDelete;
        cancel();
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void cancel() {
        isCancel = true;
        if (call != null) {
            call.c();
        }
    }

    @Override
    public void onResponse(e call, ad response) throws IOException {
        if (isCancel) {
            return;
        }
        // Any value above 299 from h() goes to onFailure with the body bytes, and nothing is
        // written.
        if (response.h() > 299) {
            onFailure(response.h(), response.k().bytes());
            return;
        }
        FileOutputStream fos = null;
        // Only a 200 or 206 writes to the file; other 2xx statuses go straight to success with
        // nothing written.
        if (response.h() == HttpURLConnection.HTTP_OK || response.h() == HttpURLConnection.HTTP_PARTIAL) {
            try {
                if (progressUIListener == null) {
                    progressUIListener = new h() {

                        @Override
                        public void onUIProgressChanged(long bytesRead, long contentLength, float percent, float speed) {
                            DownloadFileHandler.this.onProgress(bytesRead, contentLength, percent, speed);
                        }

                    };
                }

                ae body = b_2.a(response.k(), progressUIListener);
                fos = new FileOutputStream(file, isAppend);
                InputStream is = body.byteStream();
                // Each read takes at most 1024 * 100 = 102400 bytes.
                byte[] buf = new byte[1024 * 100];
                int len = 0;
                // The read happens before the flag is checked, so a chunk read after a cancel is
                // dropped unwritten.
                while ((len = is.read(buf)) != -1 && !isCancel) {
                    fos.write(buf, 0, len);
                }
            } catch (Exception e) {

                if (!isCancel) {
                    // With no exception message, onFailure gets a one-byte array holding zero
                    // rather than a null.
                    byte[] byThr = new byte[1];
                    if (e.getLocalizedMessage() != null) {
                        byThr = e.getLocalizedMessage().getBytes();
                    }
                    onFailure(response.h(), byThr);
                    e.printStackTrace();
                }
                // This return skips onSuccess and setCall(null).
                return;
            } finally {
                // Deletion happens only when cancelled with isDelete; a plain cancel keeps the
                // partial data.
                if (isCancel && isDelete) {
                    try {
                        file.delete();
                    } catch (Exception ex) {
                        if (MLog.debug) {
                            ex.printStackTrace();
                        }
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ex) {
                        if (MLog.debug) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

        }
        if (!isCancel) {
            u headers = response.j();
            onSuccess(response.h(), getHeaders(headers), null);
        }

        // Later cancel() calls then only set the flag.
        setCall(null);

    }

    @Override
    public void onFailure(e call, IOException error) {
        // Deletion happens even in append mode, so bytes from earlier partial downloads are lost
        // too.
        if (file != null) {
            try {
                file.delete();
            } catch (Exception ex) {
                if (MLog.debug) {
                    ex.printStackTrace();
                }
            }
        }
        super.onFailure(call, error);
    }

    public String getFilePath() {
        if (file == null) {
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    public void setCall(e call) {
        this.call = call;
    }


}

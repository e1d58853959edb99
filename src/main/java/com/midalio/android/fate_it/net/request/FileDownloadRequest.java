/*
 * Downloads an HTTP response body into a file chosen by the subclass, then hands that file to the
 * callback on the main thread. parseResponse checks the response, creates the target file and its
 * parent folders if they are missing, and copies the body through a ProgressResponseBody in
 * 4096-byte chunks. After each chunk it calls reportProgress, which forwards to onDownloadProgress
 * only when the whole percent rises; lastPercent keeps that state across calls. Failures become
 * HttpException codes -1 or -2 through deliverError.
 */
package com.midalio.android.fate_it.net.request;

import okhttp3.Response;

import com.midalio.android.fate_it.http.HttpException;
import com.midalio.android.fate_it.net.HttpRequest;
import com.midalio.android.fate_it.http.ResponseCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileDownloadRequest extends HttpRequest<File> implements ProgressResponseBody.ProgressListener {
    /**
     * Highest percent already forwarded. It starts at 0, so a 0% report is never forwarded.
     */
    private int lastPercent = 0;

    public FileDownloadRequest(String url, ResponseCallback<File> callback) {
        this(0, url, callback);
    }

    public FileDownloadRequest(int method, String url, ResponseCallback<File> callback) {
        super(method, url, callback);
    }

    public abstract File getTargetFile();

    /**
     * Final and empty, so progress calls from ProgressResponseBody are ignored; progress comes
     * from the copy loop instead.
     */
    @Override
    public final void onProgress(long currentBytes, long contentLength, boolean done) {
    }

    public final void reportProgress(long currentBytes, long contentLength, boolean done) {
        // For example, 1024 of 4096 bytes gives 25. 100L keeps the product in long. A
        // contentLength of 0 counts as 100.
        final int percent = contentLength == 0 ? 100 : (int) (100L * currentBytes / contentLength);
        // Only a strictly higher whole percent passes. Reports of 25, 25 and 26 forward the first
        // and the third.
        if (percent <= lastPercent) {
            return;
        }
        lastPercent = percent;
        onDownloadProgress(currentBytes, contentLength, done);
    }

    public abstract void onDownloadProgress(long currentBytes, long contentLength, boolean done);

    @Override
    public void parseResponse(Response response) {
        // With no callback, nothing is read or written.
        if (callback == null) {
            return;
        }
        if (response == null || !response.isSuccessful()) {
            deliverError(new HttpException("返回为空", -1));
            return;
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            final File file = getTargetFile();
            // An existing file is left in place; FileOutputStream then truncates it and overwrites
            // it.
            if (file != null && !file.exists()) {
                File parentDirectory = file.getParentFile();
                if (parentDirectory.exists() || parentDirectory.mkdirs()) {
                    file.createNewFile();
                }
            }
            final ProgressResponseBody progressResponseBody = new ProgressResponseBody(response.body(), this);
            inputStream = progressResponseBody.getInputStream();
            outputStream = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int len;
            int current = 0;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
                current += len;
                reportProgress(current, progressResponseBody.contentLength(), false);
            }
            outputStream.flush();
            // Runs after flush with done set. If the loop already reached 100 percent,
            // reportProgress drops this call.
            reportProgress(current, progressResponseBody.contentLength(), true);
            //成功
            postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(file);
                }
            });
        } catch (FileNotFoundException e) {
            // FileNotFoundException must be caught before its superclass IOException to get its
            // own message; both use code -2.
            e.printStackTrace();
            // File error
            deliverError(new HttpException("文件不存在", -2));
        } catch (IOException e) {
            e.printStackTrace();
            // io error
            deliverError(new HttpException("IO错误", -2));
        } finally {
            // Each stream is closed in its own try, so a failed input close still lets the output
            // close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

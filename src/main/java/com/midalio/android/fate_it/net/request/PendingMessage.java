/*
 * Builds and sends one multipart POST upload and reports its outcome to an UploadCallback on the
 * main thread. Callers set url, tag and listener and add file paths with addParam, then call
 * execute. execute enqueues the call on a shared OkHttpClient and returns tag at once. Upload
 * progress flows from ProgressRequestBody through a MainThreadProgressListener to
 * listener.onProgress. The response's JSON code decides between success and failure, which reach
 * the listener through handler messages 1 and 2.
 */
package com.midalio.android.fate_it.net.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.midalio.android.fate_it.net.upload.factory.ProgressBodyFactory;
import com.midalio.android.fate_it.net.upload.progress.listener.MainThreadProgressListener;
import com.midalio.android.fate_it.net.util.MimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PendingMessage {
    private String url;

    private String tag;

    /**
     * Maps a form field name to a local file path; each entry becomes one file part.
     */
    private Map<String, String> fileParams = new HashMap<>();

    private Map<String, String> formParams = new HashMap<>();

    private UploadCallback listener;

    public void addParam(String key, String value) {
        fileParams.put(key, value);
    }

    public void setListener(UploadCallback listener) {
        this.listener = listener;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Bound to the main looper, so dispatchMessage and the listener calls it makes run on the main
     * thread even though OkHttp answers on its own thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PendingMessage.this.dispatchMessage(msg);
        }
    };

    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (listener != null) {
                    listener.onSuccess(PendingMessage.this);
                }
                break;
            case 2:
                if (listener != null) {
                    // For message 2, arg1 holds the error code and obj holds the message text.
                    listener.onFailure(PendingMessage.this, msg.arg1, (String) msg.obj);
                }
                break;
        }

    }

    /**
     * Static, so all instances share one client.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public String execute() {
        MainThreadProgressListener progressListener = new MainThreadProgressListener() {
            @Override
            public void onUpdate(long currentBytes, long contentLength, boolean done) {
                super.onUpdate(currentBytes, contentLength, done);
            }

            // MainHandler routes every update message to onStart, so this runs on the main thread
            // once per progress report. For example, 2048 of 8192 bytes gives 25.0.
            @Override
            public void onStart(long currentBytes, long contentLength, boolean done) {
                double percent = (double) currentBytes * 100.0 / (double) contentLength;
                if (listener != null) {
                    listener.onProgress(PendingMessage.this, percent);
                }
            }

            @Override
            public void onFinish(long currentBytes, long contentLength, boolean done) {
                super.onFinish(currentBytes, contentLength, done);
            }
        };
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);

        if (formParams != null && formParams.size() > 0) {
            for (String key : formParams.keySet()) {
                String value = formParams.get(key);
                // Empty or null values are skipped.
                if (!TextUtils.isEmpty(value)) requestBody.addFormDataPart(key, value);
            }
        }

        if (fileParams != null && fileParams.size() > 0) {
            for (String key : fileParams.keySet()) {
                // The part name is the map key and the filename is the path's last segment; the
                // MIME type comes from that name. HashMap iteration order decides the order of the
                // parts.
                File file = new File(fileParams.get(key));
                String fileName = file.getName();
                requestBody.addPart(Headers.of("Content-Disposition",
                        "form-data; name=\"" + key + "\";filename=\"" + fileName + "\""),
                        RequestBody.create(MediaType.parse(MimeUtils.getMimeType(fileName)), file));
            }
        }

        MultipartBody body = requestBody.build();
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(url);

        // The multipart body is wrapped so that writing it reports bytes to progressListener.
        reqBuilder.post(ProgressBodyFactory.create(body, progressListener));
        Request request = reqBuilder.build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("onResponse", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only the JSON code field decides the outcome, not the HTTP status. A missing
                    // code reads as -1 and so fails.
                    int code = obj.optInt("code", -1);
                    String message = obj.optString("message", "解析失败");
                    if (code == 1) {
                        // The onSuccess hook runs on the OkHttp thread with the raw body, before
                        // message 1 is sent.
                        PendingMessage.this.onSuccess(result);
                        handler.obtainMessage(1).sendToTarget();
                    } else {
                        handler.obtainMessage(2, code, 0, message).sendToTarget();
                    }
                } catch (Exception e) {
                    // A body that is not a JSON object fails with -2.
                    handler.obtainMessage(2, -2, 0, "解析失败").sendToTarget();
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.d("111", e.toString());
                // A transport failure is reported as 404.
                handler.obtainMessage(2, 404, 0, "网络错误").sendToTarget();
            }
        });
        // Returns before the upload finishes; results arrive later through listener.
        return tag;
    }

    public void onSuccess(String result) {

    }
}

/*
 * Describes one HTTP call (method, URL, query values, header values, form fields, files, input
 * streams or a text body) and builds the OkHttp pieces for it. HttpClient calls buildHeaders for
 * every request and buildQueryString for GET, and for POST reads hasFiles, hasStreams and
 * hasJsonBody to choose among buildMultipartBody, buildTextBody and buildFormBody. Subclasses
 * implement parseResponse to turn the raw Response into T and report it through callback; failures
 * come back through deliverError. Each builder treats a null map or list as empty.
 */
package com.midalio.android.fate_it.http;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.midalio.android.fate_it.net.request.FileRequestBody;
import com.lanvovik.media.util.ThreadUtils;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public abstract class HttpRequest<T> {

    /**
     * Http请求方法: 0为GET, 1为POST
     */
    public final int method;

    protected String url;

    /**
     * Filled by addHeader with URL-encoded values; buildQueryString reads this map to form the GET
     * query string.
     */
    protected HashMap<String, String> headers;
    /**
     * Filled by addParam, including the common User-Agent from RequestHelper; buildHeaders sends
     * these entries as HTTP headers.
     */
    protected HashMap<String, String> params;
    /**
     * Source of plain form fields for both buildFormBody and buildMultipartBody.
     */
    protected HashMap<String, String> queryParams;

    /**
     * 文件上传
     */
    protected LinkedList<String> filePaths; // 待上传的文件路径列表
    /**
     * Maps a multipart field name to a file path, giving one file part per key.
     */
    protected HashMap<String, String> fileParams;
    protected Map<String, StreamPart> streams; // 输入流

    /**
     * json数据提交
     */
    protected String jsonBody;

    public final ResponseCallback<T> callback;

    protected boolean canceled = false;

    private FileRequestBody.ProgressListener progressListener;
    protected Object tag;

    public HttpRequest(int method, String url, ResponseCallback callback) {
        this.method = method;
        this.url = url;
        this.callback = callback;
    }

    /**
     * 将返回内容转换为自定义类型数据
     * 并调用callback
     */
    public abstract void parseResponse(Response response);

    /**
     * Matches by suffix only and case-sensitively: "a.jpg" gives image/jpeg, while "A.JPG" falls
     * back to application/octet-stream.
     */
    private String guessImageMimeType(String fileName) {
        String mimeType = "application/octet-stream";
        if (fileName.endsWith("jpeg") || fileName.endsWith("jpg")) {
            mimeType = "image/jpeg";
        } else if (fileName.endsWith("gif")) {
            mimeType = "image/gif";
        } else if (fileName.endsWith("png")) {
            mimeType = "image/png";
        } else if (fileName.endsWith("bmp")) {
            mimeType = "image/bmp";
        }

        return mimeType;
    }

    /**
     * Retrieves the MIME type of the specified file based on its extension.
     *
     * @param filePath a String that represents the path to the file
     * @return the MIME type of the file
     */
    private String guessMimeType(String filePath) {

        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String mimeType = null;
        try {
            // The path is URL-encoded before the lookup, so spaces become "+"; an unknown
            // extension yields null and then application/octet-stream.
            mimeType = fileNameMap.getContentTypeFor(URLEncoder.encode(filePath, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        return mimeType;
    }

    /**
     * 将参数拼接为查询字符串
     */
    public String buildQueryString() {
        // An empty result makes HttpClient leave the URL unchanged.
        if (headers == null || headers.size() == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String value = entry.getValue();
            if (value == null) {
                value = "";
            }

            // Each pair is prefixed with "&" and the first one is cut afterwards: entries a=1 and
            // b=2 give "&a=1&b=2", then "a=1&b=2". Pair order follows HashMap iteration and is not
            // fixed.
            builder.append("&");
            builder.append(key);
            builder.append("=");
            builder.append(value);
        }

        String ps = builder.toString();
        if (!TextUtils.isEmpty(ps)) {
            builder = new StringBuilder(ps.substring(1));
        }
        return builder.toString();
    }

    /**
     * Values are URL-encoded here rather than in buildQueryString, so "a b&c" is stored as
     * "a+b%26c"; keys are stored as given, and a null value is kept and later written as empty.
     */
    public void addHeader(String key, String val) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        if(val!=null){
            try {
                val = URLEncoder.encode(val, "UTF-8");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        headers.put(key, val);
    }

    /**
     * Values are stored raw and sent as HTTP header values by buildHeaders; a repeated key
     * replaces the earlier value.
     */
    public void addParam(String key, String val) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put(key, val);
    }


    public HashMap<String, String> getParams() {
        return params;
    }

    public HashMap<String, String> getQueryParams() {
        return queryParams;
    }

    public RequestBody buildFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        HashMap<String, String> params = getQueryParams();
        // Empty keys are skipped and null values sent as empty strings, the same rules
        // buildMultipartBody applies to its plain fields.
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                String val = entry.getValue();
                if (val == null) {
                    val = "";
                }
                builder.add(key, val);
            }
        }

        return builder.build();
    }

    public RequestBody buildMultipartBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM); // 设置表单形式的分段类型

        // 添加参数
        HashMap<String, String> params = getQueryParams();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                String val = entry.getValue();
                if (val == null) {
                    val = "";
                }
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""), RequestBody.create(null, val));
            }
        }

        // 上传多个文件
        if (filePaths != null && filePaths.size() > 0) {
            // Every path goes under the same field name "file", with the full path as the part's
            // file name and the MIME type from guessMimeType.
            for (int i = 0; i < filePaths.size(); i++) {
                FileRequestBody fileBody = new FileRequestBody(
                        MediaType.parse(guessMimeType(filePaths.get(i))),
                        new File(filePaths.get(i)),
                        progressListener
                );
                builder.addFormDataPart("file", filePaths.get(i), fileBody);
            }
        }

        // 为每个key都需要上传一个文件
        if (fileParams != null && fileParams.size() > 0) {
            for (Map.Entry<String, String> entry : fileParams.entrySet()) {
                // The stored path is passed on as the part's file name, while only the base name
                // feeds guessImageMimeType.
                File file = new File(entry.getValue());
                String fileName = file.getName();
                FileRequestBody fileBody = new FileRequestBody(
                        MediaType.parse(guessImageMimeType(fileName)),
                        file,
                        progressListener
                );
                builder.addFormDataPart(entry.getKey(), entry.getValue(), fileBody);
            }
        }

        // 添加输入流数据
        if (streams != null && streams.size() > 0) {
            for (Map.Entry<String, StreamPart> entry : streams.entrySet()) {
                StreamPart part = entry.getValue();
                if (part != null) {
                    // Extension rules: a mapped "jpeg" becomes "jpg"; with no mapped extension, a
                    // MIME type containing "jpg" or "png" supplies one; otherwise the mapped or
                    // empty value stays, so key "avatar" with no match gets file name "avatar.".
                    String fileExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(part.mimeType);
                    if (!"jpeg".equals(fileExt)) {
                        // 扩展名为空时, 根据mimeType推断jpg或png
                        fileExt = TextUtils.isEmpty(fileExt)
                                ? (part.mimeType == null
                                ? fileExt
                                : (part.mimeType.contains("jpg")
                                ? "jpg"
                                : (part.mimeType.contains("png") ? "png" : fileExt)))
                                : fileExt;
                    } else {
                        // jpeg格式的图片, 统一使用jpg扩展名
                        fileExt = "jpg";
                    }

                    // Unlike file parts, a stream part carries its declared length alongside the
                    // stream.
                    FileRequestBody fileBody = new FileRequestBody(
                            MediaType.parse(part.mimeType),
                            part.stream,
                            part.length,
                            progressListener
                    );
                    builder.addFormDataPart(entry.getKey(), entry.getKey() + "." + fileExt, fileBody);
                }
            }
        }

        return builder.build();
    }

    /**
     * Built from params, not headers; empty keys are skipped and null values become empty.
     * OkHttp's Headers.Builder.add throws IllegalArgumentException for names or values containing
     * characters it does not allow.
     */
    public Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        HashMap<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                String val = entry.getValue();
                if (val == null) {
                    val = "";
                }
                builder.add(key, val);
            }
        }

        return builder.build();
    }

    public RequestBody buildTextBody() {
        // Sent as text/plain with UTF-8 charset whatever jsonBody holds; HttpClient uses it only
        // when jsonBody is non-empty.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), jsonBody);
        return body;
    }

    public Object getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Either the path list or the field-to-path map alone is enough to select a multipart POST.
     */
    public boolean hasFiles() {
        boolean flag1 = (filePaths != null && filePaths.size() > 0);
        boolean flag2 = (fileParams != null && fileParams.size() > 0);
        return flag1 || flag2;
    }

    public boolean hasStreams() {
        return (streams != null && streams.size() > 0);
    }

    public boolean hasJsonBody() {
        return !TextUtils.isEmpty(jsonBody);
    }

    /**
     * Returns without notifying anyone once canceled is set; otherwise the failure callback runs
     * through postToMain instead of on the OkHttp callback thread.
     */
    public void deliverError(final HttpException error) {
        if (isCanceled()) {
            return;
        }

        if (canceled) {
            return;
        }

        postToMain(new Runnable() {

            @Override
            public void run() {
                // A request built without a callback drops its errors.
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    private boolean isCanceled() {
        return false;
    }

    public final void postToMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        ThreadUtils.runOnUiThread(runnable);
    }

    public void setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

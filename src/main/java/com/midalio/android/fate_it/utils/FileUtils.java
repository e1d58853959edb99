/*
 * Static helpers for local files, content URIs and multipart uploads. The file helpers delete,
 * copy, measure and size-format files and folders. getRealPathFromUri turns document, content and
 * file URIs into filesystem paths, using the isXxxDocument authority checks to choose a branch and
 * getDataColumn to read the path from a provider. The three upload methods each build an OkHttp
 * multipart form from a key-to-value map, post it asynchronously, and report the result through a
 * callback. They all derive their clients from the one shared httpClient.
 */
package com.midalio.android.fate_it.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.midalio.android.fate_it.bean.PicUploadReturn;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback2;
import com.midalio.android.fate_it.net.request.UploadCallback2;
import com.midalio.android.fate_it.net.util.RtmErrorFormatter;
import com.midalio.android.fate_it.net.util.SignUtil;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {
    /**
     * Base client shared by every upload. Each call derives a client from it with newBuilder and a
     * 50 second read timeout, so the base settings stay unchanged while OkHttp lets the derived
     * clients share its connection pool and dispatcher.
     */
    private static final okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient();

    /**
     * Deletes depth-first: every child is removed before its parent directory, because File.delete
     * cannot remove a non-empty directory. The boolean results of delete are ignored, so a partial
     * failure goes unreported.
     */
    public static void deleteRecursive(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (!file.isDirectory()) {
        } else {
            File[] listFiles = file.listFiles();
            // When listFiles returns null (an I/O error) or an empty array, the directory is
            // deleted directly without recursing.
            if (listFiles == null || listFiles.length == 0) {
                file.delete();
                return;
            }
            for (File child : listFiles) {
                deleteRecursive(child);
            }
            file.delete();
        }
    }

    /**
     * Picks the largest unit whose threshold the size reaches and prints it with two decimals. For
     * example, 1536 is below 1048576, so it becomes 1536 / 1024 = 1.5, giving "1.50KB". 500
     * becomes "500.00B", and 3221225472 becomes "3.00GB". Zero is special-cased so that it prints
     * "0B" rather than a formatted ".00B".
     */
    public static String formatFileSize(long size) {
        String str;
        String result;
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        if (size == 0) {
            return "0B";
        }
        if (size < 1024) {
            result = decimalFormat.format((double) size) + "B";
        } else {
            if (size < 1048576) {
                double d = size;
                Double.isNaN(d);
                str = decimalFormat.format(d / 1024.0d) + "KB";
            } else if (size < 1073741824) {
                double d = size;
                Double.isNaN(d);
                str = decimalFormat.format(d / 1048576.0d) + "MB";
            } else {
                double d = size;
                Double.isNaN(d);
                str = decimalFormat.format(d / 1.073741824E9d) + "GB";
            }
            result = str;
        }
        return result;
    }

    /**
     * Streams source to target in 5120-byte chunks and returns true once everything is flushed.
     * FileOutputStream truncates or creates target, so any existing content is replaced. Any
     * exception, for example a missing source or an unwritable target, yields false.
     */
    public static boolean copyFile(File source, File target) {
        try {
            FileInputStream fileInputStream = new FileInputStream(source);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
            FileOutputStream fileOutputStream = new FileOutputStream(target);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            byte[] buffer = new byte[5120];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
            // Flushing before close makes sure the last buffered chunk has reached the file before
            // true is returned.
            bufferedOutputStream.flush();
            bufferedInputStream.close();
            bufferedOutputStream.close();
            fileOutputStream.close();
            fileInputStream.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns false for a null or empty path. A path that does not exist counts as success (true),
     * so callers can treat "already gone" as deleted. Otherwise it returns the result of
     * File.delete.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * Queries the provider for the "_data" column and returns its value from the first row only.
     * It returns null when the resolver gives no cursor or the result set is empty.
     * getColumnIndexOrThrow throws if the provider does not expose that column, and the finally
     * block closes the cursor on every path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sums file lengths recursively, descending into subdirectories. If listFiles returns null,
     * for example when given a plain file, the NullPointerException is caught and printed, and the
     * size gathered so far is returned (0 at top level).
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] listFiles = file.listFiles();
            for (int i = 0; i < listFiles.length; i++) {
                size += listFiles[i].isDirectory() ? getFolderSize(listFiles[i]) : listFiles[i].length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Returns null when either argument is null. On API 19+ document URIs, the branch is chosen by
     * authority: external storage, downloads or media. Any other URI falls through to the scheme
     * check: content URIs go through the photos authority check or getDataColumn, and file URIs
     * use their path. Everything else returns null.
     */
    public static String getRealPathFromUri(Activity activity, Uri uri) {
        String dataColumn;
        if (activity == null || uri == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(activity, uri)) {
            if (isExternalStorageDocument(uri)) {
                // Document ids here look like "volume:relative/path". For example,
                // "primary:DCIM/a.jpg" becomes the external storage directory + "/DCIM/a.jpg". Ids
                // for non-primary volumes fall through and end with null.
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(parts[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
            } else {
                if (isDownloadsDocument(uri)) {
                    try {
                        // The downloads document id must parse as a long; it is appended to the
                        // public downloads content URI and the path is read from there. A
                        // non-numeric id throws NumberFormatException and yields null.
                        return getDataColumn(activity, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri))), null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
                if (isMediaDocument(uri)) {
                    // Media document ids look like "type:id". For example, "image:42" selects the
                    // Images collection and queries it with _id=42. Types other than image, video
                    // or audio return null.
                    String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                    String type = parts[0];
                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    if (contentUri == null) {
                        return null;
                    }
                    return getDataColumn(activity, contentUri, "_id=?", new String[]{parts[1]});
                }
            }
        } else {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                if (isGooglePhotosUri(uri)) {
                    // For this authority the last path segment is returned as-is instead of
                    // querying the provider.
                    return uri.getLastPathSegment();
                }
                dataColumn = getDataColumn(activity, uri, null, null);
                return dataColumn;
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                dataColumn = uri.getPath();
                return dataColumn;
            }
        }
        return null;
    }

    /**
     * Each of these helpers compares the URI authority exactly; a null authority never matches, so
     * it returns false.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Writes the bitmap as a JPEG at quality 60 into a directory under external storage, named by
     * the current millisecond time. It then asks the media scanner to index the file and shows a
     * toast reporting the outcome. It returns the result of Bitmap.compress, or false on
     * IOException.
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "邀请码";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // mkdir creates only the last path segment, and its result is not checked; a failure
            // surfaces later as an IOException from FileOutputStream.
            dir.mkdir();
        }
        File imageFile = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            boolean compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Uri fromFile = Uri.fromFile(imageFile);
            // The scan broadcast is sent before the compress result is checked, so it goes out
            // even when compress returned false.
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fromFile));
            if (compress) {
                ToastHelper.showShortText("保存成功");
                return true;
            }
            ToastHelper.showShortText("保存失败");
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uploads an mp4 file with a signed form and reports the server's data.url through
     * uploadCallback2. The HashUtil hashing and the file length run synchronously on the caller's
     * thread before the request is queued. The callbacks then run on an OkHttp worker thread, not
     * the caller's thread.
     */
    public static void uploadVideoWithSignature(final String filePath, String baseUrl, final UploadCallback2 uploadCallback2) {
        HashMap hashMap = new HashMap();
        UserManager userManager = UserManager.getInstance();
        String uid = String.valueOf(userManager.getUid2());
        String imtoken = userManager.getImConfig().getImtoken();
        String msgId = UUID.randomUUID().toString();
        String fileSize = String.valueOf(new File(filePath).length());
        String sha1 = HashUtil.fileSha1(filePath);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The signature is HashUtil.digest over msgid, uid, timestamp, fsize, sha1, the literal
        // "mp4" and the IM token, concatenated in exactly that order. Reordering the fields or
        // changing any one of them changes sig.
        String sig = HashUtil.digest(msgId + uid + timestamp + fileSize + sha1 + "mp4" + imtoken);
        hashMap.put("msgid", msgId);
        hashMap.put("uid", String.valueOf(uid));
        hashMap.put("fsize", fileSize);
        hashMap.put("sha1", sha1);
        hashMap.put("t", timestamp);
        hashMap.put("ext", "mp4");
        hashMap.put("sig", sig);
        // vfile holds the local path. The form loop below turns it into a file part; every other
        // entry becomes a plain text field.
        hashMap.put("vfile", filePath);
        // The same map, vfile included, is passed to SignUtil.buildQuery, and the result is
        // appended to baseUrl, so the parameters go both in the URL and in the form body.
        String url = new StringBuilder(baseUrl + SignUtil.buildQuery(hashMap)).toString();
        try {
            okhttp3.MultipartBody.Builder bodyBuilder = new okhttp3.MultipartBody.Builder();
            bodyBuilder.setType(okhttp3.MultipartBody.FORM);
            for (String key : (Set<String>) hashMap.keySet()) {
                String value = (String) hashMap.get(key);
                if ("vfile".equals(key)) {
                    File file = new File(value);
                    // The part uses the file's own name and a null media type. RequestBody.create
                    // with a File reads the file when the body is written, not here.
                    bodyBuilder.addFormDataPart(key, file.getName(), okhttp3.RequestBody.create(null, file));
                } else {
                    bodyBuilder.addFormDataPart(key, value);
                }
            }
            okhttp3.MultipartBody body = bodyBuilder.build();
            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
            requestBuilder.url(url);
            requestBuilder.post(body);
            okhttp3.Request request = requestBuilder.build();
            okhttp3.OkHttpClient.Builder clientBuilder = httpClient.newBuilder();
            clientBuilder.readTimeout(50L, TimeUnit.SECONDS);
            clientBuilder.build().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        try {
                            // Success requires a JSON body whose "data" object has a "url" entry.
                            // A missing key or invalid JSON raises JSONException, which becomes
                            // onUploadFailure with that exception's text.
                            uploadCallback2.onUploadSuccess(filePath, (String) new JSONObject(result).getJSONObject("data").get("url"));
                            return;
                        } catch (JSONException jSONException) {
                            jSONException.printStackTrace();
                            uploadCallback2.onUploadFailure(jSONException.toString());
                            return;
                        }
                    }
                    Log.d("111", response.code() + "");
                    // For a non-2xx reply, the HTTP status code alone, for example "500", is
                    // passed as the failure message.
                    uploadCallback2.onUploadFailure(String.valueOf(response.code()));
                }

                @Override
                public void onFailure(okhttp3.Call call, IOException iOException) {
                    Log.d("111", iOException.toString());
                    uploadCallback2.onUploadFailure(iOException.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            uploadCallback2.onUploadFailure(e.toString());
        }
    }

    /**
     * Posts every entry of hashMap as one multipart form to the fixed upload endpoint, signed by
     * ApiClient.buildSignedUrl, and passes the returned URL list to listCallback2. Keys starting
     * with "file" (for example "file0" or "files") are read as local paths and sent as file parts;
     * all other keys are sent as text values.
     */
    public static void uploadFormFiles(Map<String, String> hashMap, final ListCallback2 listCallback2) {
        String.valueOf(System.currentTimeMillis() / 1000);
        UserManager.getInstance().getToken();
        String.valueOf(UserManager.getInstance().getUid2());
        try {
            okhttp3.MultipartBody.Builder bodyBuilder = new okhttp3.MultipartBody.Builder();
            bodyBuilder.setType(okhttp3.MultipartBody.FORM);
            for (String key : hashMap.keySet()) {
                String value = hashMap.get(key);
                if (key.startsWith("file")) {
                    File file = new File(value);
                    bodyBuilder.addFormDataPart(key, file.getName(), okhttp3.RequestBody.create(null, file));
                } else {
                    bodyBuilder.addFormDataPart(key, value);
                }
            }
            okhttp3.MultipartBody body = bodyBuilder.build();
            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
            requestBuilder.url(ApiClient.buildSignedUrl("http://api.example/upload/upload", ""));
            requestBuilder.post(body);
            okhttp3.Request request = requestBuilder.build();
            okhttp3.OkHttpClient.Builder clientBuilder = httpClient.newBuilder();
            clientBuilder.readTimeout(50L, TimeUnit.SECONDS);
            clientBuilder.build().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        Log.d("xxxx", result);
                        try {
                            // The body is parsed into PicUploadReturn. Any exception, including a
                            // null data object, is reported through onError instead of onResponse.
                            PicUploadReturn picUploadReturn = RtmErrorFormatter.fromJson(PicUploadReturn.class, result);
                            listCallback2.onResponse(picUploadReturn.getData().getUrls());
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            listCallback2.onError(e.toString());
                            return;
                        }
                    }
                    Log.d("111", response.code() + "");
                    // As in the other uploads, a non-2xx reply is reported as its bare status
                    // code.
                    listCallback2.onError(String.valueOf(response.code()));
                }

                @Override
                public void onFailure(okhttp3.Call call, IOException iOException) {
                    listCallback2.onError(iOException.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            listCallback2.onError(e.toString());
        }
    }

    /**
     * Sends one local file as the "video" part to the uploadFile endpoint. On success it returns
     * the server's data.dbpath, together with the original filePath, through uploadCallback2.
     */
    public static void uploadVideoFile(final String filePath, final UploadCallback2 uploadCallback2) {
        String.valueOf(System.currentTimeMillis() / 1000);
        UserManager.getInstance().getToken();
        String.valueOf(UserManager.getInstance().getUid2());
        HashMap hashMap = new HashMap();
        hashMap.put("video", filePath);
        try {
            okhttp3.MultipartBody.Builder bodyBuilder = new okhttp3.MultipartBody.Builder();
            bodyBuilder.setType(okhttp3.MultipartBody.FORM);
            for (String key : (Set<String>) hashMap.keySet()) {
                String value = (String) hashMap.get(key);
                if ("video".equals(key)) {
                    File file = new File(value);
                    bodyBuilder.addFormDataPart("video", file.getName(), okhttp3.RequestBody.create(null, file));
                } else {
                    bodyBuilder.addFormDataPart(key, value);
                }
            }
            okhttp3.MultipartBody body = bodyBuilder.build();
            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
            requestBuilder.url(ApiClient.buildSignedUrl("http://api.example/passport/uploadFile", ""));
            requestBuilder.post(body);
            okhttp3.Request request = requestBuilder.build();
            okhttp3.OkHttpClient.Builder clientBuilder = httpClient.newBuilder();
            clientBuilder.readTimeout(50L, TimeUnit.SECONDS);
            clientBuilder.build().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        try {
                            // This method reads "dbpath" rather than "url" from the data object; a
                            // reply without that key ends in onUploadFailure via JSONException.
                            uploadCallback2.onUploadSuccess(filePath, (String) new JSONObject(result).getJSONObject("data").get("dbpath"));
                            return;
                        } catch (JSONException jSONException) {
                            jSONException.printStackTrace();
                            uploadCallback2.onUploadFailure(jSONException.toString());
                            return;
                        }
                    }
                    Log.d("111", response.code() + "");
                    uploadCallback2.onUploadFailure(String.valueOf(response.code()));
                }

                @Override
                public void onFailure(okhttp3.Call call, IOException iOException) {
                    // Network-level failures, such as timeouts after 50 seconds of read
                    // inactivity, arrive here with the IOException text.
                    uploadCallback2.onUploadFailure(iOException.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            uploadCallback2.onUploadFailure(e.toString());
        }
    }
}

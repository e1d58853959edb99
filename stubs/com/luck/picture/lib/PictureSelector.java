/* Small working replacement for PictureSelector's entry points, built on the system picker and camera intents: the
   activity starts the gallery (ACTION_GET_CONTENT) or the camera (ACTION_IMAGE/VIDEO_CAPTURE into a MediaStore entry) with
   the caller's request code, so the result comes back to the caller's onActivityResult; obtainResult(data) then turns it
   into LocalMedia (a copy in the cache dir with mime type, size and duration, plus a compressed and/or square-cut JPEG
   when asked). Also the image preview (PicturePreviewDialog) and video playing (PictureVideoPlayActivity). */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    /** Options of a pick or capture, kept until its result is read. */
    private static final class Request {
        int type = TYPE_IMAGE;
        int max = 1;
        boolean crop;
        boolean compress;
        int minSeconds;
        int maxSeconds;
        Uri captureUri;
    }

    private static Context appContext;
    /**
     * These statics are shared by every instance. start keeps the latest request in pending, and
     * obtainResult consumes it, so a result only resolves in the process that started it; after a
     * restart appContext is null and the list comes back empty. The library instead reads the list
     * from the result Intent's extras.
     */
    private static Request pending;
    private static Intent lastData;
    private static List<LocalMedia> lastResult;

    private final Activity activity;
    private final Request request = new Request();

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Most files taken from one pick (default 1). */
    public PictureSelector maxCount(int max) {
        request.max = Math.max(1, max);
        return this;
    }

    /** Adds a square, centre-cut JPEG of each image (LocalMedia.getCutPath). */
    public PictureSelector crop(boolean crop) {
        request.crop = crop;
        return this;
    }

    /** Adds a compressed JPEG of each image, longest side 1280 px (LocalMedia.getCompressPath). */
    public PictureSelector compress(boolean compress) {
        request.compress = compress;
        return this;
    }

    /** Videos shorter or longer than these are dropped from the result (0 = no limit); max also limits recording. */
    public PictureSelector videoSeconds(int minSeconds, int maxSeconds) {
        request.minSeconds = minSeconds;
        request.maxSeconds = maxSeconds;
        return this;
    }

    /** Opens the system gallery for TYPE_IMAGE or TYPE_VIDEO; the caller's onActivityResult gets requestCode. */
    public void openGallery(int type, int requestCode) {
        request.type = type;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The platform's document picker opens instead of the library's own picker screen. There
        // is no in-app grid or selection count while picking; maxCount only trims the list later
        // in obtainResult.
        intent.setType(type == TYPE_VIDEO ? "video/*" : "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (request.max > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        start(intent, requestCode);
    }

    /** Opens the camera to take a photo (TYPE_IMAGE) or record a video (TYPE_VIDEO). */
    public void openCamera(int type, int requestCode) {
        request.type = type;
        boolean video = type == TYPE_VIDEO;
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
            values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
            request.captureUri = activity.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            request.captureUri = null;
        }
        if (request.captureUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, request.captureUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (video && request.maxSeconds > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, request.maxSeconds);
        }
        start(intent, requestCode);
    }

    /** Shows the medias full screen, starting at position. */
    public void preview(int position, List<LocalMedia> medias) {
        new PicturePreviewDialog(activity, medias, position).show();
    }

    public void playVideo(String path) {
        activity.startActivity(new Intent(activity, PictureVideoPlayActivity.class).putExtra("videoPath", path));
    }

    private void start(Intent intent, int requestCode) {
        dropEmptyCapture(pending);
        pending = request;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            pending = null;
            dropEmptyCapture(request);
            Toast.makeText(activity, "没有可用的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The files of the result the caller's onActivityResult got (data may be null after a camera shot); never null,
     * empty when nothing was picked.
     */
    public static List<LocalMedia> obtainResult(Intent data) {
        // A second call with the same Intent gets a copy of the cached list. It cannot rebuild the
        // list, because the first call has already cleared pending.
        if (data != null && data == lastData && lastResult != null) {
            return new ArrayList<>(lastResult);
        }
        List<LocalMedia> result = new ArrayList<>();
        Request r = pending != null ? pending : new Request();
        pending = null;
        if (appContext == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        if (r.captureUri != null) {
            uris.add(r.captureUri);
        } else if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        for (Uri uri : uris) {
            if (result.size() >= r.max) {
                break;
            }
            try {
                LocalMedia m = load(uri, r);
                if (m != null) {
                    result.add(m);
                }
            } catch (Exception ignored) {
                // an unreadable item is left out
            }
        }
        if (r.captureUri != null && result.isEmpty()) {
            dropEmptyCapture(r);
        }
        if (uris.isEmpty() && data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // camera without an output target: only a thumbnail comes back
            Bitmap thumb = (Bitmap) data.getExtras().get("data");
            LocalMedia m = new LocalMedia();
            m.setPath(writeJpeg(thumb, 95));
            m.setMimeType("image/jpeg");
            m.setWidth(thumb.getWidth());
            m.setHeight(thumb.getHeight());
            result.add(m);
        }
        lastData = data;
        lastResult = result;
        return new ArrayList<>(result);
    }

    private static LocalMedia load(Uri uri, Request r) throws Exception {
        ContentResolver cr = appContext.getContentResolver();
        boolean isFile = "file".equals(uri.getScheme());
        String mime = isFile ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(uri.toString())) : cr.getType(uri);
        if (mime == null) {
            mime = r.type == TYPE_VIDEO ? "video/mp4" : "image/jpeg";
        }
        File file;
        if (isFile) {
            file = new File(uri.getPath());
        } else {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            file = new File(dir(), "media_" + System.nanoTime() + "." + (ext != null ? ext : "jpg"));
            try (InputStream in = cr.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[16384];
                int n;
                while (in != null && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
        }
        if (!file.isFile() || file.length() == 0) {
            if (!isFile) {
                file.delete();
            }
            return null;
        }
        LocalMedia m = new LocalMedia();
        m.setPath(file.getAbsolutePath());
        m.setMimeType(mime);
        if (mime.startsWith("video")) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(file.getAbsolutePath());
                int w = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int h = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                boolean turned = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)) % 180 != 0;
                m.setWidth(turned ? h : w);
                m.setHeight(turned ? w : h);
                m.setDuration(parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            } finally {
                mmr.release();
            }
            long s = m.getDuration() / 1000;
            if ((r.minSeconds > 0 && s < r.minSeconds) || (r.maxSeconds > 0 && s > r.maxSeconds)) {
                Toast.makeText(appContext, "请选择" + r.minSeconds + "~" + r.maxSeconds + "秒的视频", Toast.LENGTH_SHORT).show();
                return null;
            }
            return m;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        if (o.outWidth <= 0) {
            return null;
        }
        int degrees = rotation(file.getAbsolutePath());
        m.setWidth(degrees % 180 == 0 ? o.outWidth : o.outHeight);
        m.setHeight(degrees % 180 == 0 ? o.outHeight : o.outWidth);
        if (r.crop) {
            Bitmap b = decode(file.getAbsolutePath(), 1080, degrees);
            int side = Math.min(b.getWidth(), b.getHeight());
            Bitmap square = Bitmap.createBitmap(b, (b.getWidth() - side) / 2, (b.getHeight() - side) / 2, side, side);
            m.setCutPath(writeJpeg(square, 90));
        }
        if (r.compress) {
            m.setCompressPath(writeJpeg(decode(file.getAbsolutePath(), 1280, degrees), 80));
        }
        return m;
    }

    /** Decodes with the longest side at most maxSide, turned upright. */
    private static Bitmap decode(String path, int maxSide, int degrees) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap b = BitmapFactory.decodeFile(path, o);
        float scale = Math.min(1f, maxSide / (float) Math.max(b.getWidth(), b.getHeight()));
        if (scale >= 1f && degrees == 0) {
            return b;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
    }

    private static int rotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private static String writeJpeg(Bitmap bitmap, int quality) {
        File out = new File(dir(), "img_" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private static File dir() {
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        return dir;
    }

    private static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Removes the MediaStore entry made for a camera shot that never got written. */
    private static void dropEmptyCapture(Request r) {
        if (r == null || r.captureUri == null || appContext == null) {
            return;
        }
        ContentResolver cr = appContext.getContentResolver();
        try (InputStream in = cr.openInputStream(r.captureUri)) {
            if (in != null && in.read() >= 0) {
                return;
            }
        } catch (Exception ignored) {
            // unreadable: treated as empty
        }
        try {
            cr.delete(r.captureUri, null, null);
        } catch (RuntimeException ignored) {
            // nothing to remove
        }
    }
}

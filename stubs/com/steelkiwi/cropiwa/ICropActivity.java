/* Small working replacement for the app's CropIwa crop screen, built on android.app.Activity: shows the image under a square frame (drag to move, pinch to zoom), saves the framed part as a JPEG and, once the screen is gone (as the library does after the user left it), sends its file Uri through CropIwaResultReceiver (cancel sends nothing). Needs an <activity> entry in the manifest. */
package com.steelkiwi.cropiwa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.steelkiwi.cropiwa.image.CropIwaResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ICropActivity extends Activity {
    private static final String EXTRA_URI = "crop_uri";
    private static final int MAX_INPUT = 2048, MAX_OUTPUT = 800;
    private CropView cropView;
    private Runnable result;

    public static Intent newIntent(Context context, Uri uri) {
        return new Intent(context, ICropActivity.class).putExtra(EXTRA_URI, uri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap;
        try {
            bitmap = load((Uri) getIntent().getParcelableExtra(EXTRA_URI));
        } catch (Exception e) {
            fail(e);
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        cropView = new CropView(this, bitmap);
        root.addView(cropView);
        LinearLayout bar = new LinearLayout(this);
        bar.addView(button("取消", v -> finish()), new LinearLayout.LayoutParams(0, (int) (52 * dp), 1f));
        bar.addView(button("确定", v -> save()), new LinearLayout.LayoutParams(0, (int) (52 * dp), 1f));
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    private TextView button(String text, View.OnClickListener click) {
        TextView b = new TextView(this);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setTextSize(16);
        b.setGravity(Gravity.CENTER);
        b.setOnClickListener(click);
        return b;
    }

    private Bitmap load(Uri uri) throws IOException {
        if (uri == null) throw new IOException("no image uri");
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, o);
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_INPUT) o.inSampleSize *= 2;
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, o);
        }
        if (bitmap == null) throw new IOException("cannot decode " + uri);
        int degrees = 0;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception ignored) {
        }
        if (degrees == 0) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    private void save() {
        try {
            Bitmap cropped = cropView.crop();
            File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            result = () -> CropIwaResultReceiver.onCropCompleted(this, Uri.fromFile(file));
            finish();
        } catch (Exception e) {
            fail(e);
        }
    }

    private void fail(Exception e) {
        result = () -> CropIwaResultReceiver.onCropFailed(this, e);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (result != null) result.run();
    }

    /** The image under a centred square frame; the image always covers the frame. */
    private static class CropView extends View {
        private final Bitmap bitmap;
        private final Matrix matrix = new Matrix();
        private final RectF frame = new RectF();
        private final Paint shade = new Paint(), border = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ScaleGestureDetector scaleDetector;
        private float scale, minScale, left, top, lastX, lastY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            shade.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(getResources().getDisplayMetrics().density);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector d) {
                    float s = Math.max(minScale, Math.min(scale * d.getScaleFactor(), minScale * 5));
                    left = d.getFocusX() - (d.getFocusX() - left) * s / scale;
                    top = d.getFocusY() - (d.getFocusY() - top) * s / scale;
                    scale = s;
                    clamp();
                    return true;
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float side = Math.min(w, h) * 0.8f;
            frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            minScale = scale = side / Math.min(bitmap.getWidth(), bitmap.getHeight());
            left = frame.centerX() - bitmap.getWidth() * scale / 2;
            top = frame.centerY() - bitmap.getHeight() * scale / 2;
            clamp();
        }

        private void clamp() {
            left = Math.min(frame.left, Math.max(left, frame.right - bitmap.getWidth() * scale));
            top = Math.min(frame.top, Math.max(top, frame.bottom - bitmap.getHeight() * scale));
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            scaleDetector.onTouchEvent(e);
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_DOWN) {
                int i = action == MotionEvent.ACTION_POINTER_UP && e.getActionIndex() == 0 && e.getPointerCount() > 1 ? 1 : 0;
                lastX = e.getX(i);
                lastY = e.getY(i);
            } else if (action == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
                left += e.getX() - lastX;
                top += e.getY() - lastY;
                lastX = e.getX();
                lastY = e.getY();
                clamp();
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            matrix.setScale(scale, scale);
            matrix.postTranslate(left, top);
            canvas.drawBitmap(bitmap, matrix, null);
            Path outside = new Path();
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            outside.addRect(frame, Path.Direction.CW);
            canvas.drawPath(outside, shade);
            canvas.drawRect(frame, border);
        }

        Bitmap crop() {
            int x = Math.max(0, Math.round((frame.left - left) / scale));
            int y = Math.max(0, Math.round((frame.top - top) / scale));
            int side = Math.min(Math.round(frame.width() / scale), Math.min(bitmap.getWidth() - x, bitmap.getHeight() - y));
            Bitmap square = Bitmap.createBitmap(bitmap, x, y, side, side);
            return side > MAX_OUTPUT ? Bitmap.createScaledBitmap(square, MAX_OUTPUT, MAX_OUTPUT, true) : square;
        }
    }
}

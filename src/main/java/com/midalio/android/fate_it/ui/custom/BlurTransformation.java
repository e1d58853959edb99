/*
 * Glide transformation that center-crops an image to the requested size and then blurs it with
 * RenderScript's intrinsic Gaussian blur at half that size. transform hands the crop to
 * CenterCrop, blur scales the result down and returns a blurred copy. All instances are
 * interchangeable, since equals, hashCode and the disk cache key depend only on the class.
 */
package com.midalio.android.fate_it.ui.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.security.MessageDigest;

/**
 * 高斯模糊图片变化类
 */
public class BlurTransformation extends com.bumptech.glide.load.resource.bitmap.CenterCrop {
    private Context context;

    public BlurTransformation(Context context) {
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Bitmap blur(Context context, Bitmap bitmap, float radius, int width, int height) {
        // The blur runs on the downscaled copy. finalOutput is a second bitmap of the same size
        // that receives the result, and Element.U8_4 matches its four 8-bit channels.
        Bitmap output = Bitmap.createScaledBitmap(bitmap, width, height, false);
        Bitmap finalOutput = Bitmap.createBitmap(output);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation input = Allocation.createFromBitmap(rs, output);
        Allocation output1 = Allocation.createFromBitmap(rs, finalOutput);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            intrinsicBlur.setRadius(radius);
        }
        intrinsicBlur.setInput(input);
        intrinsicBlur.forEach(output1);
        output1.copyTo(finalOutput);
        // Every allocation, the script and the RenderScript context are destroyed on each call, so
        // native resources are not kept between images.
        input.destroy();
        output1.destroy();
        intrinsicBlur.destroy();
        rs.destroy();
        return finalOutput;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
        // 25 is the largest radius ScriptIntrinsicBlur accepts. With outWidth 300 and outHeight
        // 200, the returned blurred bitmap is 150 by 100.
        final float radius = 25f;
        final double scale = 0.5;
        int width = (int) ((double) outWidth * scale);
        int height = (int) ((double) outHeight * scale);
        bitmap = blur(context, bitmap, radius, width, height);
        return bitmap;
    }

    /**
     * The class name is written to the digest, so every instance produces the same cache key data.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(BlurTransformation.class.getName().getBytes(com.bumptech.glide.load.Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return BlurTransformation.class.getName().hashCode();
    }
}

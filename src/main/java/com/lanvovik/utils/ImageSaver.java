/*
 * Writes a Bitmap to disk as JPEG or PNG. It compresses into a sibling .tmp file and then renames
 * that over the target, so the target path changes only after the whole image is written.
 * saveAsJpeg is the JPEG shortcut.
 */
package com.lanvovik.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

    /**
     * Returns false for an empty path, a null bitmap, an I/O error or a failed rename. It returns
     * true only when the rename succeeds.
     */
    public static boolean saveBitmap(String path, Bitmap bmp, boolean isJpeg, int quality) {

        boolean saved = false;

        if (TextUtils.isEmpty(path)) {
            return saved;
        }
        if (null == bmp) {
            return saved;
        }

        File file = new File(path);
        File tmp = new File(path + ".tmp");
        // The path needs a directory part, since getParentFile is dereferenced here; missing
        // parent directories are created.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Removes a leftover temp file from an earlier attempt before writing.
        if (tmp.exists()) {
            tmp.delete();
        }
        try {
            FileOutputStream fout = new FileOutputStream(tmp);
            // Quality runs 0–100 and applies to JPEG; PNG is lossless and ignores it.
            bmp.compress(isJpeg ? Bitmap.CompressFormat.JPEG :
                    Bitmap.CompressFormat.PNG, quality, fout);
            fout.flush();
            fout.close();
            if (tmp.exists()) {
                saved = tmp.renameTo(file);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return saved;
    }

    /**
     * 将Bitmap转换成JPEG格式图片，并保存到本地路径
     *
     * @param path    要保存的路径
     * @param bmp     Bitmap对象
     * @param quality 质量
     */
    public static boolean saveAsJpeg(String path, Bitmap bmp, int quality) {
        return saveBitmap(path, bmp, true, quality);
    }
}

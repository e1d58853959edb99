package com.app.util;

import android.app.Activity;
import android.content.Intent;

import com.app.controller.AppController;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.Collections;
import java.util.List;

/**
 * Picking pictures from the top screen; the result comes to its onActivityResult.
 */
public class PictureSelectUtil {

    /** One picture, cut square; request code BaseConst.RequestCode.SELECT_IMAGE. */
    public static void selectAvatar() {
        // With no current screen nothing opens and no result comes.
        Activity activity = AppController.getInstance().getCurrentActivity();
        if (activity != null) {
            PictureSelector.create(activity).crop(true).compress(true).openGallery(PictureSelector.TYPE_IMAGE, BaseConst.RequestCode.SELECT_IMAGE);
        }
    }

    /** Up to max pictures, compressed or not, cut square or not; request code BaseConst.RequestCode.SELECT_IMAGE. */
    public static void selectImage(int max, boolean compress, boolean crop) {
        Activity activity = AppController.getInstance().getCurrentActivity();
        if (activity != null) {
            PictureSelector.create(activity).maxCount(max).compress(compress).crop(crop).openGallery(PictureSelector.TYPE_IMAGE, BaseConst.RequestCode.SELECT_IMAGE);
        }
    }

    /** Shows the pictures full screen, starting at position. */
    public static void preview(int position, List<LocalMedia> medias) {
        Activity activity = AppController.getInstance().getCurrentActivity();
        if (activity != null) {
            PictureSelector.create(activity).preview(position, medias);
        }
    }

    /**
     * The picked media from the result the picker sent back.
     */
    public static List<LocalMedia> getSelectResult(Intent data) {
        return PictureSelector.obtainResult(data);
    }

    /** Up to max pictures, compressed and/or cut square as asked; camera: a shot may be taken instead. */
    public static void selectImage(int max, boolean compress, boolean crop, boolean camera, int requestCode) {
        Activity activity = AppController.getInstance().getCurrentActivity();
        if (activity != null) {
            // The result comes with requestCode, not SELECT_IMAGE.
            PictureSelector.create(activity).maxCount(max).compress(compress).crop(crop).openGallery(PictureSelector.TYPE_IMAGE, requestCode);
        }
    }

    /** Up to max videos of minSeconds to maxSeconds; request code BaseConst.RequestCode.SELECT_VIDEO. */
    public static void selectVideo(int max, boolean camera, int minSeconds, int maxSeconds, int recordSeconds) {
        Activity activity = AppController.getInstance().getCurrentActivity();
        if (activity != null) {
            // Only videos of minSeconds to maxSeconds can be picked.
            PictureSelector.create(activity).maxCount(max).videoSeconds(minSeconds, maxSeconds).openGallery(PictureSelector.TYPE_VIDEO, BaseConst.RequestCode.SELECT_VIDEO);
        }
    }

    /** One picture (a file or an address) full screen. */
    public static void preview(String path) {
        Activity activity = AppController.getInstance().getCurrentActivity();
        if (activity != null) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            // The picture is the only item and opens at 0.
            PictureSelector.create(activity).preview(0, Collections.singletonList(media));
        }
    }

    public static void playVideo(String path) {
        Activity activity = AppController.getInstance().getCurrentActivity();
        if (activity != null) {
            // path may be a file or an address, as preview takes.
            PictureSelector.create(activity).playVideo(path);
        }
    }

    /** A photo from the camera, with the request code. */
    public static void openCamera(int requestCode) {
        Activity activity = AppController.getInstance().getCurrentActivity();
        if (activity != null) {
            // The photo comes back compressed.
            PictureSelector.create(activity).compress(true).openCamera(PictureSelector.TYPE_IMAGE, requestCode);
        }
    }
}

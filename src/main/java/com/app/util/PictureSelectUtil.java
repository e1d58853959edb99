package com.app.util;

import android.app.Activity;
import android.content.Intent;

import com.app.controller.AppController;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Picking pictures from the top screen; the result comes to its onActivityResult.
 */
public class PictureSelectUtil {

    /** One picture, cut square; request code BaseConst.RequestCode.SELECT_IMAGE. */
    public static void selectAvatar() {
        Activity activity = AppController.getInstance().getCurrentActivity();
        if (activity != null) {
            PictureSelector.create(activity).crop(true).compress(true).openGallery(PictureSelector.TYPE_IMAGE, BaseConst.RequestCode.SELECT_IMAGE);
        }
    }

    public static List<LocalMedia> getSelectResult(Intent data) {
        return PictureSelector.obtainResult(data);
    }
}

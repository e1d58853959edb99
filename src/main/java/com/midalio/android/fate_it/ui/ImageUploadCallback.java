/*
 * Handles a preview dialog's actions for one file path on a SkilledActivity. Play previews the
 * file into the given ImageView, confirm shows an upload progress dialog and then uploads it, and
 * discard resets the activity's mp3Url field.
 */
package com.midalio.android.fate_it.ui;

import android.widget.ImageView;

import com.midalio.android.fate_it.utils.DialogHelper;

class ImageUploadCallback implements SkilledActivity.PreviewDialogListener {
    final String imagePath;
    final SkilledActivity activity;

    ImageUploadCallback(SkilledActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onPlay(ImageView view) {
        this.activity.playAudio(this.imagePath, view);
    }

    @Override
    public void onConfirm() {
        DialogHelper.getInstance().showProgressDialog(activity.mContext, "上传中...");
        activity.uploadAudio(this.imagePath);
    }

    @Override
    public void onDiscard() {
        activity.mp3Url = "";
    }
}

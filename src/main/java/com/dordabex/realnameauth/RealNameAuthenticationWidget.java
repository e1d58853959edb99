/*
 * Runs a real-name verification form in one of two modes taken from the widget's string parameter:
 * face mode ("ali_face_verify"), where name and ID number go straight to VerifyApiHelper, and
 * manual mode ("normal_verify"), where a hand-held ID photo and a portrait photo must also be
 * picked and are sent through the presenter. Picked photos return through onActivityResult under
 * request codes 23 and 24, each replacing and releasing the previous bitmap. Upload results show a
 * NoticeDialog whose confirm closes the screen for states 0 and 1. A face-verification result
 * arrives as a new intent whose URI query starts a status lookup, and both bitmaps are released in
 * onDestroy.
 */
package com.dordabex.realnameauth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.activity.BaseWidget;
import com.app.controller.VerifyApiHelper;
import com.app.dialog.NoticeDialog;
import com.app.listener.ConfirmListener;
import com.app.listener.ViewClickListener;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AliverifyP;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.presenter.BasePresenter;
import com.app.util.ImageUtil;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class RealNameAuthenticationWidget extends BaseWidget implements RealNameAuthenticationView {
    public EditText nameEdit;
    public EditText idCardEdit;
    /**
     * Decoded from the last photo picked under code 23; submit needs both this and frontImagePath.
     */
    public Bitmap holdBitmap;
    public Bitmap avatarBitmap;
    public RealNameAuthenticationPresenter presenter;

    /**
     * Path of the last image picked under code 23, the same one shown in holdImage.
     */
    protected String frontImagePath;
    protected String avatarPath;
    protected UploadIdCard uploadIdCard;

    private ImageView holdImage;
    private ImageView avatarImage;

    /**
     * Overwritten by getParamStr() in onCreateContent; any value other than the two known modes
     * matches no branch in updateVerifyView or the service-link click, and submit treats it like
     * manual mode.
     */
    String verifyType = "ali_face_verify";

    public RealNameAuthenticationWidget(Context context) {
        super(context);
    }

    public RealNameAuthenticationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealNameAuthenticationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_realname_authentication);
        // Read before initView so updateVerifyView lays out the form for the chosen mode.
        verifyType = getParamStr();
        initView();
    }

    private void initView() {
        holdImage = findViewById(R.id.iv_hold_identity_authentication);
        avatarImage = findViewById(R.id.iv_identity_authentication_avatar);
        nameEdit = findViewById(R.id.et_name);
        idCardEdit = findViewById(R.id.et_idcard);
        updateVerifyView();
    }

    public void updateVerifyView() {
        // Face mode hides the photo section and labels the link and button for face checks; manual
        // mode shows the photos and offers online service.
        if (TextUtils.equals(verifyType, "ali_face_verify")) {
            setVisibility(R.id.ll_verify_img, View.GONE);
            setText(R.id.tv_online_service, Html.fromHtml(getString(R.string.had_problem_to_auth)));
            setText(R.id.tv_commit, R.string.auth_submit);
        } else if (TextUtils.equals(verifyType, "normal_verify")) {
            setVisibility(R.id.ll_verify_img, View.VISIBLE);
            setText(R.id.tv_online_service, Html.fromHtml(getString(R.string.had_problem_contact_online_service)));
            setText(R.id.tv_commit, R.string.commit_audit);
        }
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // isLive chooses which of the two introduction strings is shown.
        if (presenter.isLive()) {
            setText(R.id.tv_realnameauth_introduce, R.string.why_need_realnameauth_introduce_live);
        } else {
            setText(R.id.tv_realnameauth_introduce, R.string.why_need_realnameauth_introduce_nolive);
        }
        presenter.loadData();
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_commit, clickListener);
        setViewOnClick(R.id.rl_hold_identity_authentication, clickListener);
        setViewOnClick(R.id.rl_identity_authentication_avatar, clickListener);
        setViewOnClick(R.id.tv_online_service, clickListener);
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.tv_commit) {
                submit();
            } else if (view.getId() == R.id.rl_hold_identity_authentication) {
                // Request codes 23 and 24 route the pick result back to the hold photo or the
                // portrait in onActivityResult.
                selectImage(23);
            } else if (view.getId() == R.id.rl_identity_authentication_avatar) {
                selectImage(24);
            } else if (view.getId() == R.id.tv_online_service) {
                // In face mode the link switches to manual verification; in manual mode it sends
                // an online-service request with argument 2.
                if (TextUtils.equals(verifyType, "ali_face_verify")) {
                    presenter.getVerifyManager().switchVerifyType("normal_verify");
                } else if (TextUtils.equals(verifyType, "normal_verify")) {
                    presenter.getVerifyManager().onlineServiceRequest(2);
                }
            }
        }
    };


    public void submit() {
        // Checks run in order and stop at the first failure: name, ID presence, ID length, then
        // photos in manual mode.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            showToast(R.string.please_input_name);
            return;
        }
        if (TextUtils.isEmpty(idCardEdit.getText().toString().trim())) {
            showToast(R.string.please_input_id_number);
            return;
        }
        // Only a minimum of 15 trimmed characters is checked, for example 14 characters are
        // rejected while 15 or 18 pass.
        if (idCardEdit.getText().toString().trim().length() < 15) {
            showToast(R.string.id_number_is_wrong);
            return;
        }

        // Face mode stops after the name and ID checks and hands both to VerifyApiHelper; the
        // photo checks below apply to every other mode.
        if (TextUtils.equals(verifyType, "ali_face_verify")) {
            VerifyApiHelper.getInstance().verifyIdentity(nameEdit.getText().toString().trim(), idCardEdit.getText().toString().trim());
            return;
        }

        // Both the path and its decoded bitmap are required.
        if (TextUtils.isEmpty(frontImagePath) || holdBitmap == null) {
            showToast(R.string.please_select_hold_identity_authentication_avatar);
            return;
        }

        if (TextUtils.isEmpty(avatarPath) || avatarBitmap == null) {
            showToast(R.string.please_select_identity_authentication_avatar);
            return;
        }
        presenter.submitAuth(nameEdit.getText().toString().trim(),
                idCardEdit.getText().toString().trim(),
                frontImagePath, avatarPath);
    }

    public void selectImage(int code) {
        // Picks a single image and passes the request code through so the result can be routed.
        PictureSelectUtil.selectImage(1, true, false, true, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These match the codes passed to selectImage by the click listener.
        final int frontCode = 23;
        final int avatarCode = 24;
        if (requestCode == frontCode) {
            List<LocalMedia> images = PictureSelectUtil.getSelectResult(data);
            // Each item releases the previous bitmap before decoding the next, so if several items
            // come back, the last one wins.
            for (LocalMedia localMedia : images) {
                ImageUtil.releaseBitmap(holdBitmap);
                holdBitmap = ImageUtil.getRightBitmap(localMedia.getPath());
                holdImage.setImageBitmap(holdBitmap);
                frontImagePath = localMedia.getPath();
            }
        } else if (requestCode == avatarCode) {
            List<LocalMedia> images = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia localMedia : images) {
                ImageUtil.releaseBitmap(avatarBitmap);
                avatarBitmap = ImageUtil.getRightBitmap(localMedia.getPath());
                avatarImage.setImageBitmap(avatarBitmap);
                avatarPath = localMedia.getPath();
            }
        }
    }

    @Override
    public void showUploadResult(UploadIdCard idCard) {
        // Kept so the confirm listener can read the state later.
        this.uploadIdCard = idCard;
        // State -1 shows no dialog at all.
        if (idCard.getAuth() == -1) {
            return;
        }
        NoticeDialog dialog = new NoticeDialog(getContext(), idCard.getDescription());
        // States 0 and 1 use dialog type 13 with a "got it" button; other states keep the dialog's
        // own defaults and do not close the screen.
        if (idCard.getAuth() == 0 || idCard.getAuth() == 1) {
            dialog.setType(13);
            dialog.setConfirmText(getString(R.string.got_it));
        }
        dialog.setListener(dialogConfirmListener);
        dialog.show();
    }

    private ConfirmListener dialogConfirmListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            // Only states 0 and 1 close the screen on confirm.
            if (uploadIdCard.getAuth() == 0 || uploadIdCard.getAuth() == 1) {
                finish();
            }
        }
    };

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new RealNameAuthenticationPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onDestroy() {
        // Skips missing or already recycled bitmaps.
        if (holdBitmap != null && !holdBitmap.isRecycled()) {
            ImageUtil.releaseBitmap(holdBitmap);
        }
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            ImageUtil.releaseBitmap(avatarBitmap);
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Face-verification results come back as a new intent to this screen.
        handleAuthResult(intent);
    }

    protected void handleAuthResult(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri result = intent.getData();
        if (result == null) {
            return;
        }
        // Only a URI carrying queryResult=true starts the lookup; a missing intent, missing data
        // or any other value returns silently.
        String queryResult = result.getQueryParameter("queryResult");
        if (!TextUtils.equals(queryResult, "true")) {
            return;
        }
        VerifyApiHelper.getInstance().queryFaceVerifyResult(new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                handleVerifyResult((AliverifyP) object);
            }

            public void handleVerifyResult(AliverifyP aliverifyP) {
                if (aliverifyP != null && aliverifyP.isSuccess()) {
                    // Status 1 shows the success toast after 300 ms and passes an empty string to
                    // updateVerifyStatus; status 2 shows the failure toast; other statuses and
                    // unsuccessful responses do nothing.
                    if (aliverifyP.getStatus() == 1) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showToast("认证通过");
                            }
                        }, 300);
                        presenter.getVerifyManager().updateVerifyStatus("");
                    } else if (aliverifyP.getStatus() == 2) {
                        showToast("认证未通过");
                    }
                }
            }
        });
    }

}

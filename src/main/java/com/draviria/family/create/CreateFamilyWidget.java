/*
 * Lets the user pick an avatar image and type a name, then asks the presenter to create a family.
 * The picker opens only once album permission is granted, and its result returns through
 * onActivityResult, which shows the image and stores the path in the presenter. Submitting checks
 * for a path and a trimmed name before calling createFamily. The presenter reports success through
 * onFamilyCreated, which saves the family on the current user, opens it and closes this screen.
 */
package com.draviria.family.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.activity.BaseWidget;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.Family;
import com.app.permission.DeniedPermission;
import com.app.permission.PermissionListener;
import com.app.permission.PermissionRequester;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.PictureSelectUtil;
import com.draviria.family.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 创建家族
 */
public class CreateFamilyWidget extends BaseWidget implements CreateFamilyView {

    private CreateFamilyPresenter presenter;
    private ImagePresenter imageLoader;
    private ImageView avatarView;
    private EditText nameEdit;
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            int id = view.getId();
            if (id == R.id.rl_avatar_upload) {
                PermissionRequester.getInstance().requestAlbumPermission(new PermissionListener() {
                    @Override
                    public void onForceDenied(int i) {

                    }

                    @Override
                    public void onPermissionsGranted(int i) {
                        // Only the granted branch acts, so a denial leaves the screen unchanged.
                        PictureSelectUtil.selectAvatar();
                    }

                    @Override
                    public void onPermissionsDenied(int i, List<DeniedPermission> list) {

                    }
                }, true);
            } else if (id == R.id.tv_commit) {
                // Each check stops at the first missing value with a toast, so createFamily
                // receives a non-empty trimmed name only after an avatar path has been set.
                if (TextUtils.isEmpty(presenter.getAvatarPath())) {
                    showToast("请上传家族头像");
                    return;
                }
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    showToast("请输入家族昵称");
                    return;
                }
                presenter.createFamily(nameEdit.getText().toString().trim());
            }
        }
    };

    @Override
    protected void onCreateContent() {
        this.loadLayout(R.layout.widget_create_family);
        avatarView = findViewById(R.id.iv_avatar);
        nameEdit = findViewById(R.id.edt_name);
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.rl_avatar_upload, clickListener);
        setViewOnClick(R.id.tv_commit, clickListener);
        // setFilters replaces any filters the layout gave this field. The cap of 10 counts UTF-16
        // chars, so an emoji made of a surrogate pair uses two.
        nameEdit.setFilters(new InputFilter[]{new NameLengthFilter(10, getContext())});
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        nameEdit.clearFocus();
        // onActivityResult depends on this loader having been created here.
        imageLoader = new ImagePresenter(-1);
    }

    public CreateFamilyWidget(Context context) {
        super(context);
    }

    public CreateFamilyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateFamilyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with request code 15 is handled, and any other result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 15) {
            List<LocalMedia> selectImages = PictureSelectUtil.getSelectResult(data);
            // Each item prefers its cropped path when it has one, and with several items the last
            // one shown and stored wins.
            for (LocalMedia media : selectImages) {
                String path = media.getPath();
                if (!TextUtils.isEmpty(media.getCutPath())) {
                    path = media.getCutPath();
                }
                imageLoader.displayImage(path, avatarView);
                presenter.setAvatarPath(path);
            }
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created lazily, and the click and result handlers read this field
        // directly, so it must have been made here first.
        if (presenter == null) {
            presenter = new CreateFamilyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onFamilyCreated(final Family family) {
        // The 300 ms delay runs these steps later on the view's thread instead of inside the
        // callback.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getCurrentUser().setFamily(family);
                presenter.getAppController().showFamily(String.valueOf(family.getId()));
                finish();
            }
        }, 300);
    }

    class NameLengthFilter implements InputFilter {
        private final int maxLength;
        private Context context;

        public NameLengthFilter(int maxLength, Context context) {
            this.maxLength = maxLength;
            this.context = context;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is how many chars may still be added: the room left once the replaced range
            // dstart to dend is removed from dest.
            int keep = maxLength - (dest.length() - (dend - dstart));
            // No room means a toast and rejecting the whole insertion, as with a 10-char dest and
            // nothing selected, which gives keep 0.
            if (keep <= 0) {
                showToast("家族昵称字数不能超过" + maxLength);
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                // The input is cut to fit. For example, an 8-char dest with nothing selected and
                // typed "abcd" at start 0 gives keep 2, so "ab" is kept.
                keep += start;
                // If the cut would end on the first half of a surrogate pair, that half is
                // dropped, and if nothing remains the input is rejected.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    }
}

/*
 * Lets a user apply for video goddess status by showing and acting on four requirements: avatar,
 * real-person verification, cover video and album. Each time the screen resumes, the presenter
 * reloads the user. onUserLoaded then stores that user, sets the submit button or top tip, and
 * colours each requirement label through bindStatus. Clicks on a label either show a toast or open
 * that requirement's flow through the router, and the submit button asks the presenter to submit
 * the application. Images picked in the picture selector are uploaded one by one.
 */
package com.module.videogoddess;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.TipDialog;
import com.app.listener.ConfirmListener;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.p2pvideo.R;

import java.util.List;

public class VideoGoddessWidget extends BaseWidget implements VideoGoddessView {


    private VideoGoddessPresenter presenter;

    /**
     * Null until the first onUserLoaded, and clicks are ignored until then.
     */
    private User user;

    private AnsenTextView avatarStatusView;
    private AnsenTextView realAuthStatusView;
    private AnsenTextView coverVideoStatusView;
    private AnsenTextView albumStatusView;
    /**
     * Starts true so the first resume loads at once, and onUserLoaded clears it so later resumes
     * wait one second.
     */
    private boolean userLoaded = true;

    public VideoGoddessWidget(Context context) {
        super(context);
    }

    public VideoGoddessWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoGoddessWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.video_goddess_widget);
        avatarStatusView = (AnsenTextView) findViewById(R.id.tv_avatar_status);

        realAuthStatusView = (AnsenTextView) findViewById(R.id.tv_real_auth_status);
        coverVideoStatusView = (AnsenTextView) findViewById(R.id.tv_cover_video_status);
        albumStatusView = (AnsenTextView) findViewById(R.id.tv_album_status);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadUserInfo();
            }
        }, userLoaded?0:1000);

    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_avatar_status, clickListener);

        setViewOnClick(R.id.tv_real_auth_status, clickListener);
        setViewOnClick(R.id.tv_cover_video_status, clickListener);
        setViewOnClick(R.id.tv_album_status, clickListener);
        setViewOnClick(R.id.tv_video_goddess, clickListener);
    }

    /**
     * Returns true when a toast has dealt with the click: 1 shows the completed message and 0
     * shows the given reason. Any other status returns false so the caller opens that
     * requirement's flow.
     */
    private boolean handleStatusToast(int status, String errorReason){
        if (status == 1) {
            showToast("已完成");
            return true;
        } else if (status == 0) {
            showToast(errorReason);
            return true;
        }
        return false;
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View view) {
            if(user==null){
                return;
            }
            if (view.getId() == R.id.tv_avatar_status) {
                // A completed avatar needs no action, so the click does nothing.
                if (user.getAvatar_status() == 1)
                    return;
                presenter.getRouter().openAvatarAuth();

            } else if (view.getId() == R.id.tv_real_auth_status) {
                if(handleStatusToast(user.getReal_person_status(),user.getReal_person_status_text()))
                    return;
                presenter.getRouter().openRealPersonAuth();

            } else if (view.getId() == R.id.tv_cover_video_status) {
                if(handleStatusToast(user.getCover_status(),user.getCover_status_text()))
                    return;
                presenter.getRouter().openCoverVideo();

            } else if (view.getId() == R.id.tv_album_status) {
                // A completed album shows its status text, and any other status opens the album.
                if (user.getAlbum_status() == 1) {
                    showToast(user.getAlbum_status_text());
                } else {
                    presenter.getRouter().openAlbum();
                }
            } else if (view.getId()==R.id.tv_video_goddess) {
                // Reads the presenter's current user, not the loaded one: status 0 means an
                // application is already under review.
                if (presenter.getCurrentUser().getVideo_goddess_status() == 0) {
                    showToast("已提交审核，正在火速审核中");
                } else
                    presenter.submitVideoGoddess();
            }
        }
    };

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new VideoGoddessPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onUserLoaded(User user) {
        userLoaded = false;
        this.user = user;
        // Status 0 puts the status text on the button and status 1 hides it. For other statuses, a
        // non-empty tip replaces the button with the top tip, and with no tip the button is shown.
        if (user.getVideo_goddess_status() == 0) {
            setText(R.id.tv_video_goddess, user.getVideo_goddess_status_text());
        } else if (user.getVideo_goddess_status() == 1) {
            setVisibility(R.id.tv_video_goddess,View.GONE);
        } else if (!TextUtils.isEmpty(user.getVideo_goddess_tips())) {
            setVisibility(R.id.tv_video_goddess,View.GONE);
            setVisibility(R.id.tv_top_tip,View.VISIBLE);
            setText(R.id.tv_top_tip, user.getVideo_goddess_tips());
        } else {
            setVisibility(R.id.tv_video_goddess,View.VISIBLE);
            setVisibility(R.id.tv_top_tip,View.GONE);
        }

        bindStatus(user.getReal_person_status(), realAuthStatusView);
        bindStatus(user.getAvatar_status(), avatarStatusView);
        bindStatus(user.getCover_status(), coverVideoStatusView);
        bindStatus(user.getAlbum_status(), albumStatusView);

        // The tip dialog also shows for statuses 0 and 1, and confirming it closes the screen.
        if(!TextUtils.isEmpty(user.getVideo_goddess_tips())){
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext(),
                    dialogListener, user.getVideo_goddess_tips(), "我知道了", "");
            confirmDialog.setConfirmTextColor(getResources().getColor(R.color.confirm_button_color));
            confirmDialog.show();
        }
    }
    /**
     * Confirming this dialog closes the screen through confirmListener.
     */
    public  void showTipDialog(String message) {
        TipDialog dialog = new TipDialog(getContext(), message);
        dialog.setConfirmText(getString(R.string.got_it));
        dialog.setListener(confirmListener);
        dialog.show();
    }

    @Override
    public void refreshAvatarStatus() {
        // Reads the avatar status from the presenter's current user rather than the stored user.
        bindStatus(presenter.getCurrentUser().getAvatar_status(),avatarStatusView);
    }

    private ConfirmDialog.ConfirmDialogListener dialogListener = new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onConfirm(String yMessage, String tag) {
            finish();
        }

        @Override
        public void onCancel(String tag) {
        }
    };


    private ConfirmListener confirmListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            finish();
        }
    };

    @Override
    public void onSubmitResult(BaseProtocol baseProtocol) {
        // A non-empty error reason ends in a dialog that closes the screen, and success only
        // relabels the button as under review.
        if (!TextUtils.isEmpty(baseProtocol.getError_reason())) {
            showTipDialog(baseProtocol.getError_reason());
            return;
        }
        setText(R.id.tv_video_goddess, "审核中");
    }

    /**
     * Maps a status to label and colour: -1 is red not done, 0 orange under review, 1 grey
     * completed, 2 red review failed, and any other value grey not done.
     */
    public void bindStatus(int status, AnsenTextView textView) {
        String text = "未完成";
        int color = 0xffea2121;
        if (status == -1) {
            text = "未完成";

        } else if (status == 0) {
            text = "审核中";
            color = 0xffef972c;
        } else if (status == 1) {
            color = 0xff999999;
            text = "已完成";
        } else if (status == 2) {
            text = "审核失败";

        }else{
            color = 0xff999999;
        }
        textView.setStrokeColor(color);
        textView.setText(text);
        textView.setTextColor(color);
        // Called after the stroke and text colours are set.
        textView.resetBackground();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 15 is handled, and an empty selection uploads
        // nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 15) {
             List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : selectList) {
                String path = media.getPath();
                // Uploads the cropped path when the picker produced one, and the original path
                // otherwise.
                if(!TextUtils.isEmpty(media.getCutPath())){
                    path = media.getCutPath();
                }
                MLog.i("dev","图片路径:"+path);
                presenter.uploadImage(path);
            }
        }
    }
}

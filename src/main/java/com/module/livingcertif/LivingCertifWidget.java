/*
 * Shows the signed-in user's real-person status and gates the start button on it. Statuses 0 and 1
 * only toast the server's status text, and any other value opens the camera step. The status label
 * is refreshed on each resume from the current user held by the presenter, so returning from the
 * later steps shows a newer state once that user has been updated.
 */
package com.module.livingcertif;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.activity.BaseWidget;
import com.app.iview.IView;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.bravatro.assemble.activity.LivingCameraActivity;
import com.dordevio.miliao.R;

/**
 * Face certification, first step: what it is for and the user's state; "start" takes the photo
 * (unless one is in review or has passed).
 */
public class LivingCertifWidget extends BaseWidget {
    private BasePresenter presenter;

    public LivingCertifWidget(Context context) {
        super(context);
    }

    public LivingCertifWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new BasePresenter() {
                @Override
                public IView getIView() {
                    return LivingCertifWidget.this;
                }
            };
        }
        return presenter;
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_living_certif);
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_start, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the locally held user, not the server, so the check is only as current as
                // the last user fetch.
                int status = presenter.getCurrentUser().getReal_person_status();
                if (status == 0 || status == 1) {
                    showToast(presenter.getCurrentUser().getReal_person_status_text());
                } else {
                    mActivity.goTo(LivingCameraActivity.class, 0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        User user = presenter.getCurrentUser();
        // Status -1 has a local not-certified label; every other status shows the text the server
        // supplied.
        setText(R.id.tv_status, user.getReal_person_status() == -1 ? getString(R.string.living_not_certified) : user.getReal_person_status_text());
    }
}

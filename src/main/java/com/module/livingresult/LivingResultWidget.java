/*
 * Shows the outcome of the handed-in certification photo. The outcome is fetched from the server
 * on each resume, not taken from the held user. The done button only closes the screen.
 */
package com.module.livingresult;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.activity.BaseWidget;
import com.app.iview.IView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.dordevio.miliao.R;

/**
 * Face certification, last step: the state of the photo handed in; "done" closes.
 */
public class LivingResultWidget extends BaseWidget {
    private BasePresenter presenter;

    public LivingResultWidget(Context context) {
        super(context);
    }

    public LivingResultWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new BasePresenter() {
                @Override
                public IView getIView() {
                    return LivingResultWidget.this;
                }
            };
        }
        return presenter;
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_living_result);
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_done, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        // Each resume asks the server for the user again, so the label follows the status as it
        // moves on during review.
        presenter.getAppController().requestUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // A failed fetch passes null, and the label then keeps the text it already had.
                if (user != null) {
                    setText(R.id.tv_result, user.getReal_person_status_text());
                }
            }
        });
    }
}

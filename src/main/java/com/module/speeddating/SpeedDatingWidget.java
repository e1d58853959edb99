/*
 * Full-screen waiting screen for a speed-dating match of the type passed in as the widget's
 * parameter string. After creation it sizes the SVGA view, hands the type to SpeedDatingPresenter
 * and requests data. The showDating callback fills in the subtitle, the background, the scrolling
 * contents and up to eight avatars fed into the SVGA animation, and closeDating leaves the screen.
 * The close control and the back key both cancel with reason "close" and post integer event 6 on
 * EventBus. The backend control cancels with "wait" and posts 8, unless a call is in progress.
 * getPresenter creates the presenter and image loader lazily, and the other methods use both
 * fields.
 */
package com.module.speeddating;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.activity.BaseWidget;
import com.app.calldialog.CallStateManager;
import com.app.listener.ViewClickListener;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.SpeedDating;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.StatusBarHelper;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.bravatro.kiwi.view.LoadingTextView;
import com.bravatro.kiwi.view.VerticalScrollTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpeedDatingWidget extends BaseWidget implements SpeedDatingView {

    public SpeedDatingPresenter presenter;
    public ImagePresenter imageLoader;

    private SVGAImageView svgaView;
    private VerticalScrollTextView scrollText;
    private LoadingTextView subTitle;
    private ImageView bgImage;
    /**
     * Parameter string from getParamStr. The values "audio" and "video" each select an SVGA asset,
     * and any other value selects none.
     */
    private String speedType;

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_speed_dating);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        svgaView = (SVGAImageView) findViewById(R.id.svga_speed_dating);
        scrollText = (VerticalScrollTextView) findViewById(R.id.tv_someone_calling);
        subTitle = (LoadingTextView) findViewById(R.id.tv_sub_title_tip);
        StatusBarHelper.fullScreen(mActivity);
    }

    @Override
    protected void addViewAction() {
        this.setViewOnClick(R.id.view_top_left, clickListener);
        this.setViewOnClick(R.id.tv_backend, clickListener);
    }

    /**
     * Shared by both controls. Every path ends in finish() except a backend tap during a call.
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                EventBus.getDefault().post(6);
                presenter.cancelSpeedDating("close");

            } else if (v.getId() == R.id.tv_backend) {
                // During an active call the tap is ignored entirely, so the widget stays open and
                // nothing is cancelled.
                if(CallStateManager.getInstance().isInCall()){
                    return;
                }else{
                    presenter.cancelSpeedDating("wait");
                    EventBus.getDefault().post(8);
                }

            }
            finish();
        }
    };

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // An empty or missing type closes the widget before any request is made.
        speedType = getParamStr();
        if (TextUtils.isEmpty(speedType)) {
            finish();
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) svgaView.getLayoutParams();
        // Makes the SVGA view a square 150 px wider than the screen, for example 1230 by 1230 on a
        // display 1080 px wide.
        layoutParams.width = DisplayHelper.getWidthPixels() + 150;
        layoutParams.height = DisplayHelper.getWidthPixels() + 150;
        svgaView.setLayoutParams(layoutParams);
        presenter.setSpeedType(speedType);
        presenter.requestSpeedDating();
    }

    public SpeedDatingWidget(Context context) {
        super(context);
    }

    public SpeedDatingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedDatingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the same way as the close control, but still passes the key to the base
        // class, which decides whether it is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            EventBus.getDefault().post(6);
            presenter.cancelSpeedDating("close");
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void showDating(SpeedDating data) {

        setText(R.id.tv_sub_title_tip, data.getSub_title());

        // The backend control is only made visible when backend_wait is 1, and this method never
        // hides it.
        if (data.getBackend_wait() == 1) {
            setVisibility(R.id.tv_backend, true);
            setText(R.id.tv_backend, data.getBackend_wait_tip());
        }

        imageLoader.displayImage(data.getBg_url(), bgImage, R.mipmap.bg_speed_dating);

        setVisibility(R.id.tv_sub_title_tip, true);
        subTitle.startLoading();


        // With no users, the scrolling text and the SVGA animation are never started, but the
        // subtitle, backend control and background above are still shown.
        if (data.getUsers() == null || data.getUsers().size() == 0) {
            return;
        }

        scrollText.setTextList(data.getContents());
        scrollText.startScroll();

        List<User> dataList = data.getUsers();
        if (dataList != null) {
            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
            // Caps the avatars at eight, with i running from 0 to 7 to match the image keys
            // img_head_portrait_1 to img_head_portrait_8.
            for (int i = 0; i < dataList.size() && i <= 7; i++) {
                User user = dataList.get(i);
                // Copies i into a local so the callback can capture it as an effectively final
                // value.
                int position = i;
                // The callbacks write into dynamicEntity, which is handed to the SVGA view below
                // whether or not any bitmap has arrived by then.
                imageLoader.loadBitmap(user.getAvatar_url(), new RequestDataCallback() {
                    @Override
                    public void dataCallback(Object bitmap) {
                        saveBitmap((Bitmap) bitmap);
                    }

                    public void saveBitmap(Bitmap bitmap) {
                        if (bitmap != null) {
                            // The key is 1-based, so the first user fills img_head_portrait_1.
                            dynamicEntity.setDynamicImage(bitmap, "img_head_portrait_" + (position + 1));

                        }
                    }
                });

            }
            svgaView.setDynamicEntity(dynamicEntity);
        }
        // For a type other than audio or video, this passes null as the asset name.
        svgaView.playAsset(getSpeedTypeSvga());

    }

    private String getSpeedTypeSvga() {
        if (TextUtils.equals(speedType, "audio")) {
            return "speed_dating_audio.svga";
        } else if (TextUtils.equals(speedType, "video")) {
            return "speed_dating_video.svga";
        } else {
            return null;
        }
    }

    /**
     * Posts the same event 6 as a user close, but without cancelling through the presenter.
     */
    @Override
    public void closeDating() {
        EventBus.getDefault().post(6);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the text scroll and SVGA playback so neither keeps running after the widget is
        // destroyed.
        scrollText.stopScroll();
        scrollText.removeAllViews();
        if (svgaView != null) {
            svgaView.stopAnimation(true);
            svgaView.release();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Creates both the presenter and the image loader on the first call only.
        if (presenter == null) {
            presenter = new SpeedDatingPresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
        return presenter;
    }
}

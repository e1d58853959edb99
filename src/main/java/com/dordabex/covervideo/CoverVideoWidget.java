/*
 * Lets the user pick one cover video within the duration limits from the loaded user option, shows
 * its frame with a play icon, and commits it through the presenter. Example videos scroll
 * horizontally and open in a player. The close button's visibility doubles as the flag for whether
 * a video is shown: visible means a tap plays it, invisible means a tap opens the picker.
 * getPresenter must run before onCreateContent and onAfterCreate, since it creates both the
 * presenter and the imageLoader they use.
 */
package com.dordabex.covervideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.form.VideoForm;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VideoExample;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 上传封皮视频
 */
public class CoverVideoWidget extends BaseWidget implements CoverVideoView {

    protected CoverVideoPresenter presenter;
    private RecyclerView recyclerView;

    private CoverVideoAdapter adapter;
    private ImageView addImage;
    private ImageView coverImage;
    private TextView closeButton;
    private ImagePresenter imageLoader;
    /**
     * Previously saved cover URL, played when no new local video has been picked; emptied when the
     * cover is cleared.
     */
    String videoUrl = "";


    public CoverVideoWidget(Context context) {
        super(context);
    }

    public CoverVideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverVideoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        this.loadLayout(R.layout.cover_video_widget);
        recyclerView = (RecyclerView) findViewById(R.id.tv_examples);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter = new CoverVideoAdapter(presenter));
        addImage = (ImageView) findViewById(R.id.iv_add);
        coverImage = (ImageView) findViewById(R.id.iv_content);
        closeButton = (TextView) findViewById(R.id.tv_close);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        presenter.loadExamples();
        presenter.loadUserOption();

        // 重新进入该页面时，回显视频
        User user = presenter.getUser();
        // Both the saved video URL and its preview image are needed to restore the cover; if
        // either is empty the page starts in the add state.
        if (!TextUtils.isEmpty(user.getCover_url()) && !TextUtils.isEmpty(user.getCover_preview_url())) {
            videoUrl = user.getCover_url();
            imageLoader.displayImage(user.getCover_preview_url(), coverImage);
            addImage.setImageResource(R.mipmap.icon_play_cover);
            setVisibility(R.id.tv_close, VISIBLE);
            coverImage.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.fl_content, clickListener);
        setViewOnClick(R.id.tv_commit, clickListener);
        setViewOnClick(R.id.tv_close, clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.fl_content) {
                // Taps are ignored until the user option with duration limits has loaded.
                if (presenter.getUserOption() == null) {
                    return;
                } else {
                    if (closeButton.getVisibility() != View.VISIBLE) {//显示选择视频
                        PictureSelectUtil.selectVideo(1, false, presenter.getUserOption().getMin_duration(), presenter.getUserOption().getMax_duration(), presenter.getUserOption().getMax_duration());
                    } else {
                        if (presenter.getSelectedVideo() != null) {
                            // A newly picked local file takes precedence over the saved URL.
                            PictureSelectUtil.playVideo(presenter.getSelectedVideo().getPath());
                        } else {
                            PictureSelectUtil.playVideo(videoUrl);
                        }

                    }
                }

            } else if (v.getId() == R.id.tv_commit) {
                // Commit needs a video held by the presenter; otherwise a toast asks the user to
                // choose one.
                if (presenter.getSelectedVideo() == null) {
                    showToast("请您选择封面视频");
                    return;
                }
                presenter.commit();
            } else if (v.getId() == R.id.tv_close) {
                // Resets every piece of shown state together, so the next tap on the content area
                // opens the picker again.
                addImage.setImageResource(R.mipmap.icon_cover_video_add);
                setVisibility(R.id.tv_close, INVISIBLE);
                videoUrl = "";
                presenter.setVideo(null);
                coverImage.setVisibility(INVISIBLE);
            }
        }
    };


    @Override
    public void setDuration(UserOptionP option) {
        adapter.notifyDataSetChanged();
        // The range renders in red, e.g. min 5 and max 15 gives 5-15秒; the examples adapter is
        // redrawn alongside.
        setText(R.id.tv_video_duration, Html.fromHtml("3、视频时长<font color ='#FF4B55'>" + option.getMin_duration() + "-" + option.getMax_duration() + "秒</font>，画面清晰，视频优质，审核成功率越高哦；"));
    }

    @Override
    public void onExampleSelected(int position) {
        VideoExample example = presenter.getExample(position);
        // Opens the example's cover video, with its preview image, as the form for the player.
        VideoForm form = new VideoForm(example.getCover_video_url(), example.getPreview_image_url());
        presenter.getAppController().openVideo(form);
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void showTip(TipPopup tipPopup) {
        // Tip popups are shown by the app controller rather than by this widget.
        presenter.getAppController().showTipPopup(tipPopup);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Cancelled or failed picks leave the current cover untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 14:
                List<LocalMedia> selectResultList = PictureSelectUtil.getSelectResult(result);
                if (selectResultList != null && selectResultList.size() > 0) {
                    // Only the first item is used, matching the single-video pick; the presenter
                    // stores it and the frame is drawn from the local path.
                    LocalMedia localMedia = selectResultList.get(0);
                    presenter.onVideoSelected(localMedia);
                    imageLoader.displayVideoCover(localMedia.getPath(), coverImage);
                    addImage.setImageResource(R.mipmap.icon_play_cover);
                    setVisibility(R.id.tv_close, VISIBLE);
                    coverImage.setVisibility(VISIBLE);
                }
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new CoverVideoPresenter(this);
        }
        if (imageLoader == null) {
            // imageLoader is created alongside the presenter because onAfterCreate and
            // onActivityResult use it.
            imageLoader = new ImagePresenter(-1);
        }
        return presenter;
    }
}

/*
 * Builds a feedback form with a text box and live character counter, a three-column grid of
 * feedback types and a three-column grid of attached images, all backed by lists held in the
 * FeedBackPresenter. onAfterCreate fills the presenter's type list and preselects its first entry
 * before both grids are given adapters built from that same presenter. Tapping an image slot
 * either opens the picker or previews the picked images, and picks come back through
 * onActivityResult, are appended to the presenter's list and the grid and counter are redrawn.
 * Commit needs at least eight trimmed characters before the text goes to the presenter, and on
 * success the screen closes after 200 ms.
 */
package com.dordabex.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.FeedBackType;
import com.app.presenter.BasePresenter;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * 意见反馈
 *
 */

public class FeedBackWidget extends BaseWidget implements FeedBackView {
    protected RecyclerView typeList;
    protected RecyclerView imageList;
    /**
     * Created on the first getPresenter call; its type and image lists are the shared data behind
     * both grids and both counters.
     */
    protected FeedBackPresenter presenter;

    private EditText feedbackEdit;
    private TextView countText;
    private TextView commitButton;
    private FeedBackTypeAdapter typeAdapter;
    private FeedBackImageAdapter imageAdapter;
    private TextView imageCountText;

    /**
     * Holds the trimmed text from the last commit tap, whether or not it passed the length check.
     */
    private String content;
    /**
     * Used only by the content watcher, for the counter label and the over-limit toast.
     */
    private final int maxLength = 240;

    public FeedBackWidget(Context context) {
        super(context);
    }

    public FeedBackWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedBackWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.feedback_widget);
        feedbackEdit = findViewById(R.id.et_feedback);
        countText = findViewById(R.id.tv_count);
        commitButton = findViewById(R.id.tv_commit);
        imageCountText = findViewById(R.id.tv_image_number);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // Shows zero picked against the presenter's maximum, for example 0/3 if it allows three
        // images.
        setImageNumber(0);

        // Fills the presenter's list first, so the type grid is set up with five entries and the
        // first one already selected.
        this.initTypes();
        typeList = findViewById(R.id.recyclerview_type);
        typeList.setLayoutManager(new GridLayoutManager(
                getContext(), 3, RecyclerView.VERTICAL, false));
        typeAdapter = new FeedBackTypeAdapter(presenter);
        typeList.setAdapter(typeAdapter);
        this.setupImageList();
    }

    /**
     * Protected so a subclass can set up the image grid differently; it shares the presenter with
     * the type grid.
     */
    protected void setupImageList() {
        imageList = findViewById(R.id.recyclerview_image);
        imageList.setLayoutManager(new GridLayoutManager(
                getContext(), 3, RecyclerView.VERTICAL, false));
        imageAdapter = new FeedBackImageAdapter(presenter);
        imageList.setAdapter(imageAdapter);
    }

    /**
     * 反馈的类型
     */
    private void initTypes() {
        // Each entry pairs a fixed key with a localized label; the list is appended to, not
        // cleared, so list order is the order added here.
        presenter.getTypes().add(new FeedBackType(
                "feature", getString(R.string.feature_suggestions)));
        presenter.getTypes().add(new FeedBackType(
                "bug", getString(R.string.bug_suggestions)));
        presenter.getTypes().add(new FeedBackType(
                "content", getString(R.string.content_suggestions)));
        presenter.getTypes().add(new FeedBackType(
                "experience", getString(R.string.experience_suggestions)));
        presenter.getTypes().add(new FeedBackType(
                "other", getString(R.string.other_suggestions)));
        // Preselects the first entry, the feature type.
        presenter.setSelectedType(presenter.getTypes().get(0));
    }

    @Override
    protected void addViewAction() {
        commitButton.setOnClickListener(commitClickListener);
        feedbackEdit.addTextChangedListener(contentWatcher);
    }

    private View.OnClickListener commitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_commit) {
                // Trimmed so surrounding spaces do not count, for example "  hello  " is five
                // characters.
                content = feedbackEdit.getText().toString().trim();
                // Empty text or anything under eight characters after trimming shows the
                // minimum-length toast and submits nothing.
                if (TextUtils.isEmpty(content) || content.length() < 8) {
                    FeedBackWidget.this.showToast(R.string.no_less_8);
                    return;
                }
                presenter.submit(content);
            }
        }
    };

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter changes only while the length is within 240; past it, the label keeps
            // its previous value and each further edit shows the limit toast.
            if (s.length() <= maxLength) {
                countText.setText(s.length() + "/" + maxLength);
            } else {
                FeedBackWidget.this.showToast("最大限制为" + maxLength);
            }
        }
    };

    @Override
    public void onImageClick(int position) {
        // Position equal to the image count is the slot after the last image: with two images,
        // position 2 opens the picker while 0 or 1 previews.
        if (position == presenter.getImages().size()) {
            this.openImagePicker();
        } else {
            PictureSelectUtil.preview(position, presenter.getImages());
        }
    }

    private void openImagePicker() {
        // Requests only the remaining capacity, for example a maximum of 3 with 1 already picked
        // asks for 2.
        PictureSelectUtil
                .selectImage(presenter.getMaxImageCount() - presenter.getImages().size(),
                        true, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before any refresh.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only request code 15 adds picks; other successful results still redraw the grid and
        // counter.
        if (requestCode == 15) {
            for (LocalMedia localMedia : PictureSelectUtil.getSelectResult(data)) {
                presenter.getImages().add(localMedia);
            }
        }
        this.refreshImages();
    }

    protected void refreshImages() {
        imageAdapter.notifyDataSetChanged();
        this.setImageNumber(presenter.getImages().size());
    }

    @Override
    public void onSubmitSuccess(BaseProtocol protocol) {
        // Without a host activity there is nothing to close, so nothing is scheduled.
        if (mActivity == null) {
            return;
        }
        // A no-argument Handler posts to the calling thread's looper; finish runs 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FeedBackWidget.this.finish();
            }
        }, 200);
    }

    @Override
    public void updateImageCount() {
        // Updates the counter label only; the image grid is not redrawn here.
        this.setImageNumber(presenter.getImages().size());
    }

    public void setImageNumber(int num) {
        // Formats as picked over maximum, for example 2/3.
        imageCountText.setText(num + "/" + presenter.getMaxImageCount());
    }

    @Override
    public BasePresenter getPresenter() {
        // Lazily created once; later calls return the same instance.
        if (presenter == null) {
            presenter = new FeedBackPresenter(this);
        }
        return presenter;
    }

}

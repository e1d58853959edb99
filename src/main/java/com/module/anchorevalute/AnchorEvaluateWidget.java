/*
 * Rating screen for a finished chat: it asks AnchorEvaluatePresenter to load data for the string
 * parameter, shows the anchor's avatar, name, diamond cost and chat duration, and lets the user
 * pick a whole-star score, add optional text, submit or follow. The score is kept in the
 * presenter, where the rating listener writes it and the commit check reads it. The view methods
 * showEvaluateInfo, refreshAdapter, hideFollowButton and closeDelayed are the callbacks that
 * update or close the screen.
 */
package com.module.anchorevalute;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.CommentOptionListP;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.luck.picture.lib.tools.DoubleUtils;
import com.module.evaluate.R;
import com.bravatro.kiwi.util.DurationHelper;
import com.bravatro.kiwi.view.RatingBar;

public class AnchorEvaluateWidget extends BaseWidget implements AnchorEvaluateView {

    /**
     * Created lazily in getPresenter along with avatarPresenter; onCreateContent and the click
     * handler use it without null checks, so it must exist before the layout is built.
     */
    protected AnchorEvaluatePresenter presenter;
    private ImageView avatarView;
    private ImagePresenter avatarPresenter;
    private AnsenTextView followButton;
    private RatingBar ratingBar;
    private RecyclerView recyclerView;
    private AnchorEvaluateAdapter adapter;
    private EditText contentEdit;
    /**
     * The bar moves in full steps, so a score arrives as a whole value such as 4.0, and the int
     * cast gives 4.
     */
    private RatingBar.OnRatingChangeListener ratingListener = new RatingBar.OnRatingChangeListener() {
        @Override
        public void onRatingChanged(float score) {
            applyScore((int) score);
        }
    };
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped with a toast before either button is handled.
            if (DoubleUtils.isFastDoubleClick()) {
                showToast(com.app.calldialog.R.string.operate_too_fast);
                return;
            }
            // Commit is refused while the presenter's score is 0 or less; the trimmed text may be
            // empty and is still submitted.
            if (v.getId() == R.id.tv_commit) {
                //点击评论
                if (presenter.getScore() <= 0) {
                    showToast(R.string.score_value_not_zero);
                    return;
                }
                String content = contentEdit.getText().toString().trim();
                if (adapter != null) {
                    // Progress is shown only when the request is actually sent, which needs the
                    // adapter built in onCreateContent.
                    showProgress();
                    presenter.submitComment(content);
                }
            } else if (v.getId() == R.id.tv_follow) {
                //关注
                User user = presenter.getUser();
                // Following needs the loaded user; until one is available, a toast is shown
                // instead.
                if (user == null) {
                    showToast(R.string.get_user_info_fail);
                    return;
                }
                presenter.follow();
            }
        }
    };

    public AnchorEvaluateWidget(Context context) {
        super(context);
    }

    public AnchorEvaluateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorEvaluateWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_anchor_evaluate);
        findViewById(R.id.tv_commit).setSelected(true);
        avatarView = findViewById(R.id.iv_avatar);
        followButton = findViewById(R.id.tv_follow);
        followButton.setSelected(true, true);

        ratingBar = findViewById(R.id.ratingBar);
        // Five stars with whole-star steps, so a chosen score is a whole value up to 5.
        ratingBar.setStar(5f);
        ratingBar.setClickable(true);
        ratingBar.setStepSize(RatingBar.StepSize.Full);

        recyclerView = findViewById(R.id.recyclerview);
        // With no item animator and a fixed size, the full notifyDataSetChanged in refreshAdapter
        // redraws the two-column grid without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new AnchorEvaluateAdapter(presenter);
        recyclerView.setAdapter(adapter);

        contentEdit = findViewById(R.id.et_content);

        String message = getParamStr();
        presenter.loadData(message);
    }


    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_commit, clickListener);
        setViewOnClick(R.id.tv_follow, clickListener);
        ratingBar.setOnRatingChangeListener(ratingListener);
    }


    private void applyScore(int value) {
        presenter.setScore(value);
    }

    @Override
    public void showEvaluateInfo(CommentOptionListP commentOptionListP) {
        // A null result leaves the screen as laid out; when only the user is missing, the user
        // block is skipped, but diamonds and duration are still filled in.
        if (commentOptionListP == null) {
            return;
        }
        if (commentOptionListP.getUser() != null) {//主播信息
            User user = commentOptionListP.getUser();
            //显示头像
            avatarPresenter.displayImage(user.getAvatar_url(), avatarView, R.mipmap.icon_default_avatar);
            //显示昵称
            setText(R.id.tv_nickname, user.getShowName());
            //更新关注状态
            updateFollowState(user);
        }
        //消耗钻石
        setText(R.id.tv_consume_diamonds, commentOptionListP.getAmount_diamond() + getString(R.string.diamonds));
        //聊天时长
        String durationStr = DurationHelper.formatDuration(commentOptionListP.getDuration());
        setText(R.id.tv_chat_duration, durationStr);
    }

    public void updateFollowState(User user) {
        // The follow button is visible only while the user is not yet followed.
        setVisibility(followButton, !user.isFollowing());
    }


    @Override
    public void closeDelayed() {
        // Waits 200 ms on the current thread's looper before finishing; the activity is checked
        // again at run time because it may already be gone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().finish();
            }
        }, 200);
    }

    @Override
    public void hideFollowButton() {
        setVisibility(followButton, false);
    }

    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new AnchorEvaluatePresenter(this);
        }
        if (avatarPresenter == null) {
            // Created next to the main presenter so that it exists before showEvaluateInfo
            // displays the avatar.
            avatarPresenter = new ImagePresenter(-1);
        }
        return presenter;
    }
}

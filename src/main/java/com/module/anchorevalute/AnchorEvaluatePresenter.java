/*
 * Holds the state of the rating screen and uses three endpoints. loadData stores the anchor id,
 * fetches the anchor and the tag options, and refreshes the view. toggleOption edits the picked
 * tags. submitComment posts the id, the score, the tags joined with commas and the comment. follow
 * marks the loaded anchor as followed on success. A successful loadData must come before follow,
 * because follow reads the anchor it sets.
 */
package com.module.anchorevalute;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CommentOptionListP;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;
import com.module.evaluate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rating of the anchor of the last call (the screen's param is the anchor's user id): stars,
 * tags picked from the server's options, a comment; the anchor can be followed.
 */
public class AnchorEvaluatePresenter extends BasePresenter {
    private final AnchorEvaluateView view;
    private final List<String> options = new ArrayList<>();
    /**
     * The picked tags, in the order they were tapped. A tag appears at most once because
     * toggleOption removes before it adds.
     */
    private final List<String> selected = new ArrayList<>();
    private String anchorId;
    private User anchor;
    /**
     * The score is 0 until setScore is called; submitComment sends whatever value it holds.
     */
    private int score;

    public AnchorEvaluatePresenter(AnchorEvaluateView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    /** The anchor, once loaded. */
    @Override
    public User getUser() {
        return anchor;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public List<String> getOptions() {
        return options;
    }

    public boolean isSelected(String option) {
        return selected.contains(option);
    }

    public void toggleOption(String option) {
        // remove returns false when the tag was not picked, so one call either drops the tag or
        // adds it. Tapping "kind" twice leaves it unpicked.
        if (!selected.remove(option)) {
            selected.add(option);
        }
        view.refreshAdapter();
    }

    public void loadData(String userId) {
        // The id is stored before the request, so submitComment has it even if this reply fails.
        anchorId = userId;
        HTTPCaller.Instance().get(CommentOptionListP.class, BaseConst.API.API_DIALOGS_COMMENT_OPTIONS + "?user_id=" + userId, new RequestDataCallback<CommentOptionListP>() {
            @Override
            public void dataCallback(CommentOptionListP data) {
                if (checkCallbackData(data)) {
                    anchor = data.getUser();
                    // The options are replaced, not appended, so a second load shows only the new
                    // list. The picked tags are kept.
                    options.clear();
                    if (data.getOptions() != null) {
                        options.addAll(data.getOptions());
                    }
                    view.showEvaluateInfo(data);
                    view.refreshAdapter();
                }
            }
        });
    }

    public void submitComment(String content) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", anchorId));
        params.add(new NameValuePair("score", String.valueOf(score)));
        // The tags are joined with commas: ["kind", "funny"] becomes "kind,funny", and no picked
        // tags gives an empty string.
        params.add(new NameValuePair("tags", android.text.TextUtils.join(",", selected)));
        params.add(new NameValuePair("content", content));
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_DIALOGS_COMMENT, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                // requestDataFinish is called on every reply, before the result is checked.
                view.requestDataFinish();
                if (checkCallbackData(data)) {
                    view.showToast(com.app.model.RuntimeData.getInstance().getContext().getString(R.string.evaluate_success));
                    view.closeDelayed();
                }
            }
        });
    }

    public void follow() {
        List<NameValuePair> params = new ArrayList<>();
        // The anchor is set only by a successful loadData; this method needs it to read the id.
        params.add(new NameValuePair("user_id", String.valueOf(anchor.getId())));
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FRIENDS_FOLLOW, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data)) {
                    // The local copy is updated, so later reads through getUser see the follow
                    // without a reload.
                    anchor.setFollowing(true);
                    view.hideFollowButton();
                }
            }
        });
    }
}

/*
 * Fetches the notices page by page and keeps them in one list, which the adapter reads through
 * getNotices. refresh asks for page 1, and the list is emptied only when that answer arrives.
 * loadMore asks for the page after the last one received, taken from the stored list model, and
 * appends its rows. After every answer, even a rejected one, the view is told whether the list is
 * empty. setReplyTarget stores a notice and opens the reply input. sendReply reads that stored
 * notice, so it must come after setReplyTarget, and it clears the notice once the server accepts
 * the reply.
 */
package com.module.dynamicnotify;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicCommentListP;
import com.app.model.protocol.bean.DynamicComment;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices of one's posts, page by page (reading them clears the tab's count); a notice taken
 * as the reply target is answered with a comment on its post.
 */
public class DynamicNotifyPresenter extends BasePresenter {
    private final DynamicNotifyView view;
    private final List<DynamicComment> notices = new ArrayList<>();
    /**
     * Starts as an empty model so that loadMore has a model to read before any answer comes; each
     * accepted answer replaces it.
     */
    private DynamicCommentListP listModel = new DynamicCommentListP();
    /**
     * Set by setReplyTarget, read by sendReply, and cleared only after a reply is accepted.
     */
    private DynamicComment replyTarget;

    public DynamicNotifyPresenter(DynamicNotifyView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        // Example: once page 3 has been received, this asks for page 4. The page comes from the
        // last accepted answer, so after a failed request the same page is asked for again.
        load(listModel.getCurrent_page() + 1);
    }

    private void load(final int page) {
        HTTPCaller.Instance().get(DynamicCommentListP.class, BaseConst.API.API_FEEDS_NOTICES + "?page=" + page, new RequestDataCallback<DynamicCommentListP>() {
            @Override
            public void dataCallback(DynamicCommentListP data) {
                if (checkCallbackData(data)) {
                    listModel = data;
                    // Clearing only when the page-1 answer arrives keeps the old rows on screen
                    // until then; other pages are appended to what is already there.
                    if (page == 1) {
                        notices.clear();
                    }
                    if (data.getComments() != null) {
                        notices.addAll(data.getComments());
                    }
                }
                // Runs for rejected answers too, so the empty state always follows the rows still
                // kept.
                view.refreshEmptyState(notices.isEmpty());
            }
        });
    }

    public DynamicCommentListP getListModel() {
        return listModel;
    }

    public List<DynamicComment> getNotices() {
        return notices;
    }

    public DynamicComment getReplyTarget() {
        return replyTarget;
    }

    /** The notice the next reply answers. */
    public void setReplyTarget(DynamicComment notice) {
        replyTarget = notice;
        view.showReplyInput();
    }

    public void sendReply(String content) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("feed_id", String.valueOf(replyTarget.getFeed_id())));
        params.add(new NameValuePair("content", content));
        params.add(new NameValuePair("reply_user_id", String.valueOf(replyTarget.getUser_id())));
        // A like notice has no comment to answer, so the reply goes to the post with an empty
        // comment id; a comment notice is answered by its own id.
        params.add(new NameValuePair("reply_comment_id", replyTarget.isLike() ? "" : String.valueOf(replyTarget.getId())));
        HTTPCaller.Instance().post(DynamicComment.class, BaseConst.API.API_DYNAMIC_COMMENT, params, new RequestDataCallback<DynamicComment>() {
            @Override
            public void dataCallback(DynamicComment data) {
                if (checkCallbackData(data)) {
                    // The target is dropped only on success; after a failure it stays, so the same
                    // reply can be sent again.
                    replyTarget = null;
                    view.hideReplyInput();
                    view.showToast("回复成功");
                }
            }
        });
    }
}

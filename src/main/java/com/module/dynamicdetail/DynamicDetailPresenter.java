/*
 * Drives a post's screen around one post, fetched by the id given to setDynamicId, which must come
 * before loadDetail or any other request. The loaded post is kept and served as the adapter's only
 * item; like flips its like state and count locally once the server agrees, and syncDynamic hands
 * those values back to the listing screen as an activity result. Comment, delete, follow, block
 * and greeting calls each post one request built from the post id or a user id and tell the view
 * on success.
 */
package com.module.dynamicdetail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * A post: loads it, likes it, comments on it (or replies to a comment), deletes one's comments,
 * reports, follows or blocks its author. The screen that opened it hears of the likes on return.
 */
public class DynamicDetailPresenter extends BasePresenter {
    /** The result a screen that listed the post is given, with the post's likes. */
    public static final int RESULT_SYNC = 200;
    private final DynamicDetailView view;
    /**
     * params() sends this as feed_id with every post-level request.
     */
    private String dynamicId;
    /**
     * Null until the first successful load; like, accost and reportDynamic read it.
     */
    private Dynamic dynamic;

    public DynamicDetailPresenter(DynamicDetailView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public Dynamic getDynamic() {
        return dynamic;
    }

    public Dynamic getItem(int position) {
        // position is not used: the post is the only item.
        return dynamic;
    }

    public int getItemCount() {
        return dynamic == null ? 0 : 1;
    }

    public void loadDetail() {
        HTTPCaller.Instance().get(Dynamic.class, BaseConst.API.API_FEEDS_DETAIL + "?feed_id=" + dynamicId, new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic data) {
                // requestDataFinish runs for every answer, so loading indicators end even on
                // failure.
                view.requestDataFinish();
                if (!checkCallbackData(data)) {
                    // A rejected answer closes the screen only if no post has been shown yet; a
                    // failed reload keeps the old post, and a null answer never closes it.
                    if (data != null && dynamic == null) {
                        view.finishActivity();
                    }
                    return;
                }
                dynamic = data;
                view.onDynamicLoaded(data);
                // -1 asks the view to redraw the whole row.
                view.onListItemChanged(false, -1);
                view.bindGift(data);
            }
        });
    }

    /** Comments were added or deleted: the post's counts come again. */
    public void updateDynamic() {
        // Reloading the whole post is how its counts refresh after comment changes.
        loadDetail();
    }

    public void like(final int position) {
        // The target state is the inverse of the current one, so the same call both likes and
        // unlikes.
        final boolean like = !dynamic.isIs_like();
        post(like ? BaseConst.API.API_FEEDS_LIKE : BaseConst.API.API_FEEDS_UNLIKE, params(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data)) {
                    // Example: like_num "12" and a new like give "13"; an unlike gives "11". The
                    // local post changes only after the server accepts.
                    int count = Integer.parseInt(dynamic.getLike_num()) + (like ? 1 : -1);
                    dynamic.setIs_like(like);
                    dynamic.setLike_num(String.valueOf(count));
                    if (like) {
                        // A like plays the row's animation; an unlike only redraws the row. Both
                        // then call onLikeUpdated.
                        view.playLikeAnimation(true, position);
                    } else {
                        view.onListItemChanged(false, position);
                    }
                    view.onLikeUpdated();
                }
            }
        });
    }

    /** Greets the author. */
    public void accost(final int position) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", String.valueOf(dynamic.getUser().getId())));
        params.add(new NameValuePair("from", BaseConst.RingFrom.FEED));
        post(BaseConst.API.API_CHATS_GREET, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data)) {
                    view.playAccostAnimation(true, position);
                }
            }
        });
    }

    /** A comment, or with a user and comment id a reply to that comment. */
    public void sendComment(String replyUserId, String commentId, String content) {
        if (TextUtils.isEmpty(content.trim())) {
            view.showToast("评论内容不能为空");
            return;
        }
        List<NameValuePair> params = params();
        params.add(new NameValuePair("content", content));
        // The reply fields are sent for plain comments too, with whatever values the caller
        // passes.
        params.add(new NameValuePair("reply_user_id", replyUserId));
        params.add(new NameValuePair("reply_comment_id", commentId));
        HTTPCaller.Instance().post(DynamicComment.class, BaseConst.API.API_DYNAMIC_COMMENT, params, new RequestDataCallback<DynamicComment>() {
            @Override
            public void dataCallback(DynamicComment data) {
                if (checkCallbackData(data)) {
                    view.onCommentSucceeded(data);
                }
            }
        });
    }

    public void deleteComment(int commentId, final int position) {
        List<NameValuePair> params = params();
        params.add(new NameValuePair("comment_id", String.valueOf(commentId)));
        post(BaseConst.API.API_FEEDS_DELETE_COMMENT, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data)) {
                    // The position given by the caller is handed back, so the view removes that
                    // row.
                    view.onCommentDeleted(position);
                }
            }
        });
    }

    public void reportComment(DynamicComment comment) {
        getRouter().openReport(comment.getUser_id());
    }

    public void reportDynamic() {
        getRouter().openReport(dynamic.getUser().getId());
    }

    public void toggleFollow(final User user) {
        final boolean follow = !user.isFollowing();
        // Example: a user not followed gets API_FRIENDS_FOLLOW, and on success the same User
        // object is marked as followed and a toast shown.
        post(follow ? BaseConst.API.API_FRIENDS_FOLLOW : BaseConst.API.API_FRIENDS_UNFOLLOW, userParams(user), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data)) {
                    user.setFollowing(follow);
                    view.showToast(follow ? "关注成功" : "已取消关注");
                }
            }
        });
    }

    /** Blocking also ends following. */
    public void toggleBlack(final User user) {
        final boolean black = !user.isBlacking();
        post(black ? BaseConst.API.API_FRIENDS_BLACK : BaseConst.API.API_FRIENDS_UNBLACK, userParams(user), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data)) {
                    user.setBlacking(black);
                    if (black) {
                        // Blocking clears the follow flag locally; unblocking leaves it as it is.
                        user.setFollowing(false);
                    }
                    view.showToast(black ? "已拉黑" : "已移出黑名单");
                }
            }
        });
    }

    /** The list the post was opened from (its row: extra ADAPTER_POSITION) is given its likes. */
    public void syncDynamic() {
        Activity activity = getAppController().getCurrentActivity();
        // Nothing is recorded until a post has loaded, or when no activity is current.
        if (dynamic == null || activity == null) {
            return;
        }
        Intent data = new Intent();
        // The row index the listing put into this activity's intent is echoed back, -1 if absent,
        // so the caller can tell which row to update.
        data.putExtra("ADAPTER_POSITION", activity.getIntent().getIntExtra("ADAPTER_POSITION", -1));
        data.putExtra("LIKE_NUM", dynamic.getLike_num());
        data.putExtra("IS_LIKE", dynamic.isIs_like());
        // setResult only records the result; the caller receives it when the activity finishes.
        activity.setResult(RESULT_SYNC, data);
    }

    private List<NameValuePair> params() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("feed_id", dynamicId));
        return params;
    }

    private static List<NameValuePair> userParams(User user) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", String.valueOf(user.getId())));
        return params;
    }

    /**
     * Shared by requests whose answer is checked only for its status.
     */
    private static void post(String path, List<NameValuePair> params, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, path, params, callback);
    }
}

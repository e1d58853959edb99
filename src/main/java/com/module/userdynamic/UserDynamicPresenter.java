/*
 * Keeps a user's posts in one list that the adapter reads directly, and fills it from the paged
 * user-feed API. Posts and users are changed only after the server accepts each action. Every
 * request is asynchronous: callbacks update the list or the model objects, then tell DynamicView,
 * which must refresh what it shows. Paging state is the last page response, held in listResult,
 * and userId must be set before any load because every list URL is built from it.
 */
package com.module.userdynamic;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's posts, page by page: likes, greetings to the author, following or blocking the author,
 * and deleting one's own.
 */
public class UserDynamicPresenter extends BasePresenter {
    private final DynamicView view;
    /**
     * getDynamics hands out this same list object, so callers see every change.
     */
    private final List<Dynamic> dynamics = new ArrayList<>();
    /**
     * The last page response received; its current page drives getNextPage and how many pages
     * refreshLocalData fetches again.
     */
    private DynamicListP listResult;
    private int userId;

    public UserDynamicPresenter(DynamicView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void getFirstPage() {
        load(1);
    }

    public void getNextPage() {
        // Before any page has arrived this asks for page 1; otherwise it asks for the page after
        // the last one received, e.g. 3 after page 2.
        load(listResult == null ? 1 : listResult.getCurrent_page() + 1);
    }

    /** The pages shown so far come again (comments were added or deleted). */
    public void refreshLocalData() {
        // Starts at page 1 with an empty buffer and fetches again up to the last page loaded, or
        // only page 1 when nothing has loaded yet.
        reload(1, listResult == null ? 1 : listResult.getCurrent_page(), new ArrayList<Dynamic>());
    }

    /**
     * Fetches pages one after another, each request started from the previous one's callback,
     * gathering posts in loaded. The list and listResult are replaced only when lastPage arrives:
     * with lastPage 3 it requests 1, 2 and 3, then swaps in all posts at once. A rejected page
     * stops the chain and keeps the old list, yet the view is still told to update.
     */
    private void reload(final int page, final int lastPage, final List<Dynamic> loaded) {
        HTTPCaller.Instance().get(DynamicListP.class, BaseConst.API.API_DYNAMIC_USER + "?user_id=" + userId + "&page=" + page, new RequestDataCallback<DynamicListP>() {
            @Override
            public void dataCallback(DynamicListP data) {
                if (checkCallbackData(data)) {
                    if (data.getFeeds() != null) {
                        loaded.addAll(data.getFeeds());
                    }
                    if (page < lastPage) {
                        reload(page + 1, lastPage, loaded);
                        return;
                    }
                    listResult = data;
                    dynamics.clear();
                    dynamics.addAll(loaded);
                }
                // The view gets -1 in place of a position here and for every change that affects
                // the whole list.
                view.onDynamicsUpdated(dynamics.isEmpty(), -1);
            }
        });
    }

    private void load(final int page) {
        HTTPCaller.Instance().get(DynamicListP.class, BaseConst.API.API_DYNAMIC_USER + "?user_id=" + userId + "&page=" + page, new RequestDataCallback<DynamicListP>() {
            @Override
            public void dataCallback(DynamicListP data) {
                if (checkCallbackData(data)) {
                    listResult = data;
                    // Page 1 replaces the list and later pages append, so the first load and
                    // loading more share this method.
                    if (page == 1) {
                        dynamics.clear();
                    }
                    if (data.getFeeds() != null) {
                        dynamics.addAll(data.getFeeds());
                    }
                }
                // The view is notified even for a rejected response, with the list unchanged.
                view.onDynamicsUpdated(dynamics.isEmpty(), -1);
            }
        });
    }

    public DynamicListP getListResult() {
        return listResult;
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    /** The post at that position, or null. */
    public Dynamic getDynamic(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < dynamics.size() ? dynamics.get(position) : null;
    }

    public void like(final int position) {
        // Unlike getDynamic, this throws for a position outside the list.
        final Dynamic dynamic = dynamics.get(position);
        // The request flips the current state: a liked post gets unliked.
        final boolean like = !dynamic.isIs_like();
        post(like ? BaseConst.API.API_FEEDS_LIKE : BaseConst.API.API_FEEDS_UNLIKE, "feed_id", dynamic.getId(), new Runnable() {
            @Override
            public void run() {
                dynamic.setIs_like(like);
                // The count is kept as text and parsed, so "12" becomes "13" on like or "11" on
                // unlike; text that is not an integer makes parseInt throw.
                dynamic.setLike_num(String.valueOf(Integer.parseInt(dynamic.getLike_num()) + (like ? 1 : -1)));
                // A like plays the animation at that row, while an unlike only refreshes that
                // row's position.
                if (like) {
                    view.playLikeAnimation(true, position);
                } else {
                    view.onDynamicsUpdated(false, position);
                }
            }
        });
    }

    public void accost(final int position) {
        post(BaseConst.API.API_CHATS_GREET, "user_id", dynamics.get(position).getUser().getId(), new Runnable() {
            @Override
            public void run() {
                view.playAccostAnimation(true, position);
            }
        });
    }

    public void deleteDynamic(final int position) {
        final Dynamic dynamic = dynamics.get(position);
        post(BaseConst.API.API_DYNAMIC_DELETE, "feed_id", dynamic.getId(), new Runnable() {
            @Override
            public void run() {
                // Removal is by object, not by the captured position, so posts that shifted while
                // the request ran do not change which one goes.
                dynamics.remove(dynamic);
                view.onDynamicsUpdated(dynamics.isEmpty(), -1);
            }
        });
    }

    public void changeFollow(final User user) {
        // Follow state flips the same way as likes. The flag on the passed User object changes
        // only after the server accepts.
        final boolean follow = !user.isFollowing();
        post(follow ? BaseConst.API.API_FRIENDS_FOLLOW : BaseConst.API.API_FRIENDS_UNFOLLOW, "user_id", user.getId(), new Runnable() {
            @Override
            public void run() {
                user.setFollowing(follow);
                view.showToast(follow ? "关注成功" : "已取消关注");
            }
        });
    }

    /** Blocking also ends following; the author's posts leave the list. */
    public void changeBlack(final User user) {
        final boolean black = !user.isBlacking();
        post(black ? BaseConst.API.API_FRIENDS_BLACK : BaseConst.API.API_FRIENDS_UNBLACK, "user_id", user.getId(), new Runnable() {
            @Override
            public void run() {
                user.setBlacking(black);
                // Blocking clears the local following flag too; unblocking leaves following as it
                // is.
                if (black) {
                    user.setFollowing(false);
                }
                view.showToast(black ? "已拉黑" : "已移出黑名单");
            }
        });
    }

    /**
     * Sends one form field, the key with the id as text. When checkCallbackData rejects the
     * response, onSuccess never runs and nothing tells the view.
     */
    private void post(String path, String key, int id, final Runnable onSuccess) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair(key, String.valueOf(id)));
        HTTPCaller.Instance().post(BaseProtocol.class, path, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data)) {
                    onSuccess.run();
                }
            }
        });
    }
}

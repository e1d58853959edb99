/*
 * Keeps the shown user, their posts and the call options from the server, and hands each result to
 * the profile view. The profile and the posts load separately by user id. Actions on the user go
 * through post, which sends user_id plus at most one extra field and runs its success step only on
 * an accepted answer; that step updates the local User and then the view. After release, late
 * callbacks are ignored and getIView returns null. The actions read user, so a profile must have
 * loaded first.
 */
package com.module.userdetail;

import android.text.TextUtils;

import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;
import com.app.util.SPManager;
import com.dordevio.miliao.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A user's profile: loads it and the user's posts, and acts on the user (follow, block, remark,
 * like the voice intro, greet, call). getUser is the user shown; getCurrentUser the signed-in one.
 */
public class UserDetailPresenter extends BasePresenter {
    private final UserDetailView view;
    private User user;
    private final List<Dynamic> dynamics = new ArrayList<>();
    private AbilitiesP abilities;
    /**
     * Set by release and never cleared; the callbacks check it before touching the view or any
     * state.
     */
    private boolean released;

    public UserDetailPresenter(UserDetailView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        // Null after release, so callers asking for the view after the screen has gone get none.
        return released ? null : view;
    }

    @Override
    public User getUser() {
        return user;
    }

    /** Teenager mode (a password set for the signed-in user) hides gifts, calls, mounts and families. */
    public boolean isLimitedMode() {
        // On when the device stores a non-empty string under the signed-in user's id followed by
        // the key constant; a missing or empty string means off.
        return !TextUtils.isEmpty(SPManager.getInstance().getString(getCurrentUser().getId() + BaseConst.TEENAGES_PWD_KEY));
    }

    public void loadUser(int userId) {
        HTTPCaller.Instance().get(User.class, BaseConst.API.API_USER_PROFILE + "?user_id=" + userId, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User data) {
                if (released) {
                    return;
                }
                // Loading is ended before the answer is checked, so the progress also goes away on
                // failure.
                view.requestDataFinish();
                // Only an accepted answer replaces user and binds it; otherwise user keeps its
                // former value.
                if (checkCallbackData(data)) {
                    user = data;
                    view.bindUser(data);
                }
            }
        });
    }

    public void loadDynamics(int userId) {
        HTTPCaller.Instance().get(DynamicListP.class, BaseConst.API.API_DYNAMIC_USER + "?user_id=" + userId, new RequestDataCallback<DynamicListP>() {
            @Override
            public void dataCallback(DynamicListP data) {
                if (released) {
                    return;
                }
                // Cleared first, so a failed or empty answer leaves no posts and the view is told
                // the list is empty.
                dynamics.clear();
                if (data != null && data.isErrorNone() && data.getFeeds() != null) {
                    dynamics.addAll(data.getFeeds());
                }
                view.onDynamicChanged(dynamics.isEmpty());
            }
        });
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public void toggleFollow() {
        // The wanted state is the opposite of the current one and is captured for the success
        // step; e.g. following true posts to unfollow and then sets false.
        final boolean follow = !user.isFollowing();
        post(follow ? BaseConst.API.API_FRIENDS_FOLLOW : BaseConst.API.API_FRIENDS_UNFOLLOW, null, new Runnable() {
            @Override
            public void run() {
                user.setFollowing(follow);
                view.refreshFollowState(user);
                view.showToast(text(follow ? R.string.follow_success : R.string.unfollow_success));
            }
        });
    }

    /** Blocking also ends following. */
    public void toggleBlack() {
        final boolean black = !user.isBlacking();
        post(black ? BaseConst.API.API_FRIENDS_BLACK : BaseConst.API.API_FRIENDS_UNBLACK, null, new Runnable() {
            @Override
            public void run() {
                user.setBlacking(black);
                // Blocking also clears following locally, and the follow button is redrawn;
                // unblocking leaves following as it is.
                if (black) {
                    user.setFollowing(false);
                    view.refreshFollowState(user);
                }
                view.showToast(text(black ? R.string.black_success : R.string.unblack_success));
            }
        });
    }

    public void saveRemark(final String remark) {
        post(BaseConst.API.API_UPDATE_REMARK, new NameValuePair("remark", remark), new Runnable() {
            @Override
            public void run() {
                user.setRemark(remark);
                view.refreshNames(user);
            }
        });
    }

    public void likeVoice() {
        post(BaseConst.API.API_USERS_LIKE, new NameValuePair("type", "audio"), new Runnable() {
            @Override
            public void run() {
                user.setIs_like_audio(true);
                // The count is raised by one locally instead of reloading the profile, e.g. 4
                // becomes 5 and "5" is passed to the animation.
                user.setAudio_like_num(user.getAudio_like_num() + 1);
                view.showLikeAnimation(String.valueOf(user.getAudio_like_num()));
            }
        });
    }

    /** Greets the user (a "ring" from the profile). */
    public void accost() {
        post(BaseConst.API.API_CHATS_GREET, new NameValuePair("from", BaseConst.RingFrom.PROFILE), new Runnable() {
            @Override
            public void run() {
                view.showToast(text(R.string.accost_success));
            }
        });
    }

    /** Asks which calls the user may make to this user; the view shows them. */
    public void showCallOptions() {
        // An accepted answer is kept in abilities, so getDialogButton can look up a type later; a
        // refused one leaves the earlier choices.
        HTTPCaller.Instance().get(AbilitiesP.class, BaseConst.API.API_USERS_ABILITIES + "?user_id=" + user.getId(), new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP data) {
                if (!released && checkCallbackData(data)) {
                    abilities = data;
                    view.onAbilitiesLoaded(data);
                }
            }
        });
    }

    /** The call dialog's choice of the type, or null. */
    public DialogButton getDialogButton(String type) {
        // No loaded options or no dialog list means no match, so null is returned.
        List<DialogButton> buttons = abilities == null || abilities.getDialog() == null ? Collections.<DialogButton>emptyList() : abilities.getDialog();
        for (DialogButton button : buttons) {
            if (TextUtils.equals(type, button.getType())) {
                return button;
            }
        }
        return null;
    }

    /** Calls the user ("audio" or "video"); the server tells whether the call may start. */
    public void call(String type) {
        post(BaseConst.API.API_DIALOGS_CALL, new NameValuePair("type", type), new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /** A chat started with a free chat card. */
    public void requestFreeChat() {
        // No request is made; the view is told at once.
        view.onCallTypeSelected("free_chat");
    }

    public void openGuardUrl(String url) {
        getRouter().openUrl(url);
    }

    public void beforeFinish() {
        release();
    }

    /** Answers that come after the screen has gone are dropped. */
    public void release() {
        released = true;
    }

    private static String text(int resId) {
        // Strings come from the application context held in RuntimeData, so text needs no view
        // context.
        return RuntimeData.getInstance().getContext().getString(resId);
    }

    /** Posts about the shown user (user_id) and runs done on success; a refusal is shown. */
    private void post(String path, NameValuePair extra, final Runnable done) {
        List<NameValuePair> params = new ArrayList<>();
        // user_id always comes first and is read from user, so the profile must be loaded before
        // any post.
        params.add(new NameValuePair("user_id", String.valueOf(user.getId())));
        if (extra != null) {
            params.add(extra);
        }
        HTTPCaller.Instance().post(BaseProtocol.class, path, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                // The answer is dropped after release or when refused; done runs only on an
                // accepted answer.
                if (!released && checkCallbackData(data)) {
                    done.run();
                }
            }
        });
    }
}

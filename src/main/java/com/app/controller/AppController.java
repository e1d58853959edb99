package com.app.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.base.R;
import com.app.controller.router.AppFunctionRouter;
import com.app.model.AppConfig;
import com.app.model.BaseRuntimeData;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.message.MessageCenter;
import com.app.model.net.NameValuePair;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.RoomChatsP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;
import com.app.util.MLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's centre: its config, the screens that are open, moves between screens, data passed
 * between screens and the signed-in user.
 */
public class AppController {
    private static AppController instance;

    private Application application;
    private AppConfig config;
    private BaseRuntimeData runtimeData;
    private final List<Activity> activities = new ArrayList<>();
    private final Map<String, Object> tempData = new HashMap<>();
    private String pendingUrl = "";

    public static AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }

    public static AppController getController() {
        return getInstance();
    }

    public static AppFunctionRouter getFunctionRouter() {
        return (AppFunctionRouter) getInstance().config.appFunctionRouter;
    }

    /** Called once per process by the Application, after it has filled in the config. */
    public void init(Application application, AppConfig config, BaseRuntimeData runtimeData) {
        this.application = application;
        this.config = config;
        this.runtimeData = runtimeData;
        activities.clear();
        tempData.clear();
        pendingUrl = "";
        runtimeData.init(application, config);
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
        if (config.service != null) {
            application.startService(new Intent(application, config.service));
        }
    }

    /** The screens alive, the one resumed last at the end (a live list). */
    public List<Activity> getActivities() {
        return activities;
    }

    /** The screen on top, or null. */
    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public User getCurrentUser() {
        return runtimeData.getUser();
    }

    public void goTo(Class<?> activityClass, int flags) {
        Context from = getCurrentActivity() != null ? getCurrentActivity() : application;
        Intent intent = new Intent(from, activityClass);
        intent.addFlags(flags);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /** Opens an app:// address with the screen it names. */
    public void openUrl(String url, Object param) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith(BaseConst.Scheme.APP_USER_COMPLETE_PROFILE)) {
            getFunctionRouter().toPerfectInformation();
        } else if (url.startsWith(BaseConst.Scheme.APP_USERS_LOGIN)) {
            getFunctionRouter().openLogin();
        } else if (url.startsWith(BaseConst.Scheme.APP_USERS_PROFILE)) {
            String userId = Uri.parse(url).getQueryParameter("user_id");
            getFunctionRouter().openUserDetail(userId != null && userId.matches("\\d+") ? Integer.parseInt(userId) : getCurrentUser().getId());
        } else if (url.startsWith(BaseConst.Scheme.APP_USERS_EDIT_PROFILE)) {
            getFunctionRouter().openEditProfile();
        } else if (url.startsWith(BaseConst.Scheme.APP_USERS_AUDIO_TAG)) {
            getFunctionRouter().openVoiceRecord();
        } else if (url.startsWith(BaseConst.Scheme.APP_ALBUMS)) {
            getFunctionRouter().openAlbum();
        } else if (url.startsWith(BaseConst.Scheme.APP_USERS_COVER_VIDEO)) {
            getFunctionRouter().openCoverVideo();
        } else if (url.startsWith(BaseConst.Scheme.APP_USERS_IDCARD_AUTH)) {
            getFunctionRouter().openVerify();
        } else if (url.startsWith(BaseConst.Scheme.APP_USERS_REAL_PERSON_AUTH)) {
            getFunctionRouter().openRealPersonAuth();
        } else if (url.startsWith(BaseConst.Scheme.APP_VIDEO_DATING)) {
            getFunctionRouter().openVideoDating();
        } else if (url.startsWith(BaseConst.Scheme.APP_GROUPS_ENTER)) {
            enterGroup(Uri.parse(url).getQueryParameter("group_id"), url);
        } else if (url.startsWith(BaseConst.Scheme.APP_FAMILY_CHATS)) {
            String familyId = Uri.parse(url).getQueryParameter("family_id");
            ChatListDM chat = familyId != null && familyId.matches("\\d+") ? ChatListDM.getFamilyChatList() : null;
            if (chat != null && chat.getUserId() == Integer.parseInt(familyId)) {
                openFamilyChat(chat.getFamily());
            }
        } else if (url.startsWith(BaseConst.Scheme.APP_CHATS_SEND)) {
            String userId = Uri.parse(url).getQueryParameter("user_id");
            if (userId != null && userId.matches("\\d+")) {
                getFunctionRouter().openChat(Integer.parseInt(userId));
            }
        } else if (!getFunctionRouter().openAppScreen(url)) {
            MLog.i("AppController", "no screen for " + url);
        }
    }

    /** The teenager password screen for a state of com.module.teenagers.TeenagersPasswordState. */
    public void openTeenagersPassword(Serializable state) {
        getFunctionRouter().openTeenagersPassword(state);
    }

    /** Reports the user (or family) of the form. */
    public void openReport(UserForm form) {
        getFunctionRouter().openReport(form);
    }

    /** Enters the group (the server keeps the user a member) and opens its chat with the group ("groupChat"). */
    private void enterGroup(String groupId, final String url) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("group_id", groupId));
        HTTPCaller.Instance().post(RoomChatsP.class, BaseConst.API.API_GROUPS_ENTER, params, new RequestDataCallback<RoomChatsP>() {
            @Override
            public void dataCallback(RoomChatsP data) {
                if (data != null && data.isErrorNone()) {
                    putTempData("groupChat", data.getGroup());
                    getFunctionRouter().openAppScreen(url);
                } else if (getCurrentActivity() != null) {
                    Toast.makeText(getCurrentActivity(), data == null ? getCurrentActivity().getString(R.string.net_error) : data.getError_reason(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** The chat of the family. */
    public void openFamilyChat(Family family) {
        getFunctionRouter().openFamilyChat(family);
    }

    /** A family chat has closed: the chat list follows what was read there. */
    public void releaseFamilyChat() {
        MessageCenter.getInstance().refresh();
    }

    /** A group chat has closed: the chat list follows what was read there. */
    public void onGroupChatDestroy() {
        MessageCenter.getInstance().refresh();
    }

    /** The page that buys diamonds (payments stay unpaid here). */
    public void openRecharge(String url) {
        openUrl(url, null);
    }

    /** A one-to-one chat with the form's user. */
    public void openPrivateChat(UserForm form) {
        getFunctionRouter().openChat(form);
    }

    /** Making a red packet, or who got one (the packet's action). */
    public void openRedPacket(RedPacket redPacket) {
        getFunctionRouter().openRedPacket(redPacket);
    }

    /** Applying to be a video goddess. */
    public void openVideoGoddess() {
        getFunctionRouter().openVideoGoddess();
    }

    /** A video goddess's settings. */
    public void openGoddessSetting() {
        getFunctionRouter().openGoddessSetting();
    }

    /** Plays the video full screen. */
    public void openVideo(VideoForm form) {
        getFunctionRouter().openVideo(form);
    }

    /** Shows the server's notice on the top screen; its button opens the notice's address. */
    public void showTipPopup(final TipPopup tipPopup) {
        Activity activity = getCurrentActivity();
        if (activity == null || tipPopup == null) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(tipPopup.getTitle()).setMessage(tipPopup.getContent())
                .setPositiveButton(TextUtils.isEmpty(tipPopup.getButton_text()) ? activity.getString(R.string.confirm) : tipPopup.getButton_text(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openUrl(tipPopup.getClient_url(), null);
                            }
                        }).show();
    }

    /** An address to open once the main screen is up. */
    public String getPendingUrl() {
        return pendingUrl;
    }

    public void setPendingUrl(String url) {
        pendingUrl = url == null ? "" : url;
    }

    public void putTempData(String key, Object value) {
        tempData.put(key, value);
    }

    /** The value kept under key; consume removes it. */
    public Object getTempData(String key, boolean consume) {
        return consume ? tempData.remove(key) : tempData.get(key);
    }

    public void removeTempData(String key) {
        tempData.remove(key);
    }

    /**
     * Fetches the signed-in user from the server and keeps it; the callback gets null on failure.
     * When the server no longer knows the session, the user is signed out and sent to sign in.
     */
    public void requestUser(final RequestDataCallback<User> callback) {
        HTTPCaller.Instance().get(User.class, BaseConst.API.API_USER_PROFILE, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (user != null && user.isErrorNone()) {
                    runtimeData.setUser(user);
                } else {
                    if (user != null && user.getError_code() == BaseProtocol.ERROR_NOT_SIGNED_IN) {
                        runtimeData.setSid("");
                        runtimeData.setUser(null);
                        getFunctionRouter().openLogin();
                    }
                    user = null;
                }
                if (callback != null) {
                    callback.dataCallback(user);
                }
            }
        });
    }

    /** Closes every screen of the app; the user stays signed in. */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        tempData.clear();
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        /** The screen resumed last is the one on top, whatever the order they were made in. */
        @Override
        public void onActivityResumed(Activity activity) {
            if (activities.remove(activity)) {
                activities.add(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}

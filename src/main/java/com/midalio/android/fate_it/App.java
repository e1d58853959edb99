package com.midalio.android.fate_it;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.util.DisplayMetrics;

import com.app.controller.AppController;
import com.dordevio.miliao.app.YApplication;
import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.ChannelUtil;
import com.midalio.android.fate_it.utils.DeviceUtils;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The older app's application, on top of the current app's YApplication (the manifest has one
 * application, so both apps' start-up runs): the app-wide setup (toasts, channel, screen size) and, through
 * getInstance(), the session: the signed-in user, the unread/busy marker and the open activities.
 * <p>
 * The session is a separate object because the Android classes this builds against (Robolectric's
 * android-all) make ContextWrapper's hidden getUser() public, so an Application cannot declare the
 * getUser() its callers use.
 */
public class App extends YApplication {

    /**
     * Set in onCreate, so getAppContext, getContext and Session.getContentResolver have no context
     * before then.
     */
    private static App app;
    private static final Session session = new Session();

    public static int screenWidth;
    public static int screenHeight;
    /**
     * These start empty rather than null.
     */
    public static String city = "";
    public static String address = "";
    public static String longitude = "";
    public static String latitude = "";

    /** The session of the signed-in user. */
    public static Session getInstance() {
        return session;
    }

    public static Context getAppContext() {
        return app;
    }

    public static Context getContext() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned only after super.onCreate, so YApplication's own start-up sees no App context.
        app = this;
        // Screen size is read once at start and not updated later.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        ToastHelper.initShortToast(this, R.layout.fate_toast, R.id.fate_toast_text);
        ToastHelper.initLongToast(this, R.layout.fate_toast, R.id.fate_toast_text);
        ApiClient.baseUrl = ChannelUtil.getChannel();
        // The device id, sent with every request (ApiClient.sessionKey).
        DeviceUtils.getDeviceId();
        try {
            // Picasso.get() otherwise depends on its PicassoProvider having started first.
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // set by an earlier start in this process
        }
    }

    /** The signed-in user, the unread/busy marker and the open activities. */
    public static class Session {
        /** Activities alive, the last resumed at the end: AppController's list (YApplication starts it). */
        public final List<Activity> activities = AppController.getInstance().getActivities();

        private UserBean user;
        private int unreadCount;

        public UserBean getUser() {
            return user;
        }

        /** Makes user the signed-in user; save also stores it, so the next start finds it. */
        public void setCurrentUser(UserBean user, boolean save) {
            this.user = user;
            // setCurrentUser(null, true) clears memory only; whatever UserManager stored before is
            // left as it was.
            if (save && user != null) {
                UserManager.getInstance().setUserJson(GsonUtils.toJson2(user));
            }
        }

        /** As setCurrentUser; setUser(null, false) forgets the user in memory (logout). */
        public void setUser(UserBean user, boolean save) {
            setCurrentUser(user, save);
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }

        public ContentResolver getContentResolver() {
            return app.getContentResolver();
        }

        /** Closes every open activity of the app. */
        public void exitApp() {
            // The list is copied first because finishing an activity may remove it from the shared
            // list during the loop.
            for (Activity activity : new ArrayList<>(activities)) {
                activity.finish();
            }
        }
    }
}

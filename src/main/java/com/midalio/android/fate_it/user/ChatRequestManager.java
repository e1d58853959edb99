/*
 * Resolves a user's uid, nickname and avatar for chat screens in three tiers: an in-memory map,
 * then a content provider query through UserProfile.UserColumns, then a server request through
 * ApiClient. Database and server hits are stored in the map, so later lookups for the same uid are
 * answered from memory. Every result, including null, reaches the caller through ProfileCallback
 * via ThreadUtils.runOnUiThread. The class also posts blacklist changes to the server and lets
 * callers seed the map from an OtherDetail they already hold.
 */
package com.midalio.android.fate_it.user;

import android.content.ContentResolver;
import android.text.TextUtils;

import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.OtherDetail;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.lanvovik.media.util.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

public class ChatRequestManager {
    private static ChatRequestManager instance;

    /**
     * Keyed by uid; nothing in this class removes entries, so a loaded profile stays for the life
     * of the singleton.
     */
    private Map<String, UserProfile> cache = new HashMap<>();
    /**
     * Taken from the application at construction and used only for database lookups.
     */
    private ContentResolver resolver = App.getInstance().getContentResolver();

    private ChatRequestManager() {
    }

    public static ChatRequestManager getInstance() {
        synchronized (ChatRequestManager.class) {
            if (instance == null) {
                instance = new ChatRequestManager();
            }
        }
        return instance;
    }

    private void putCache(UserProfile entity) {
        // Null profiles and null or empty uids are ignored.
        if (entity != null && !TextUtils.isEmpty(entity.getUid())) {
            cache.put(entity.getUid(), entity);
        }
    }

    /**
     * cache
     */
    private UserProfile getCached(String uid) {
        // A null or empty uid gives a miss, so getUser falls through to the database and server
        // tiers.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        return cache.get(uid);
    }

    /**
     * fetch user detail from server
     */
    private void fetchFromServer(String uid, final ProfileCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The logged-in user's uid goes as "uid" and the requested one as "otheruid", so
        // UserManager must already hold a user.
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("otheruid", String.valueOf(uid));
        ApiClient.getUserInfo(params, new ResponseCallback<OtherDetail>() {
            @Override
            public void onResponse(OtherDetail data) {
                if (null != data) {
                    UserProfile userProfile = new UserProfile();
                    userProfile.setUid(data.getUid());
                    userProfile.setNickname(data.getNickname());
                    userProfile.setAvatar(data.getAvatar());
                    // Cached before notifying, so a getUser call made from the callback is
                    // answered from memory.
                    putCache(userProfile);
                    notifyCallback(userProfile, callback);
                } else {
                    // A null response and a failure both report null and cache nothing, so the
                    // next getUser for this uid asks the server again.
                    notifyCallback(null, callback);
                }
            }

            @Override
            public void onAsyncResponse(OtherDetail response) {

            }

            @Override
            public void onFailure(String error, String msg) {
                notifyCallback(null, callback);
            }
        });
    }

    /**
     * Seeds the cache from an OtherDetail the caller already has, sparing a later database or
     * server lookup; null is ignored.
     */
    public void cacheDetail(OtherDetail detail) {
        if (null != detail) {
            UserProfile profile = new UserProfile();
            profile.setUid(detail.getUid());
            profile.setNickname(detail.getNickname());
            profile.setAvatar(detail.getAvatar());
            putCache(profile);
        }
    }

    /**
     * query one user from database
     */
    private UserProfile queryFromDatabase(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        // Returns the first matching row, or null when no row matches or the query yields no
        // cursor.
        return UserProfile.UserColumns.queryByUid(resolver, uid);
    }

    private void notifyCallback(final UserProfile userProfile, final ProfileCallback callback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed; the result is then dropped.
                if (callback != null) {
                    callback.onUserLoaded(userProfile);
                }
            }
        });
    }

    public void setBlacklisted(final String uid, final boolean blacklisted) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("otheruid", uid);
        // String concatenation turns the flag into "true" or "false".
        params.put("type", blacklisted + "");
        ApiClient.postDefriend(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String data) {
            }

            @Override
            public void onAsyncResponse(String response) {

            }

            @Override
            public void onFailure(String error, String msg) {
                // Only a failed blacklisting shows a toast with the server message; successes and
                // failed removals are silent.
                if (blacklisted) {
                    ToastHelper.showShortText("拉黑失败:" + msg);
                }
            }
        });
    }

    /**
     * For example, the first call for a uid with no local row goes to the server; once that
     * succeeds, a second call is served from the map.
     */
    public void getUser(final String uid, final ProfileCallback callback) {
        UserProfile user = getCached(uid);

        if (user == null) {
            user = queryFromDatabase(uid);
            if (user != null) {
                cache.put(user.getUid(), user);
            }
        }

        if (user != null) {
            notifyCallback(user, callback);
        } else {
            fetchFromServer(uid, callback);
        }
    }

    public interface ProfileCallback {
        void onUserLoaded(UserProfile userProfile);
    }
}

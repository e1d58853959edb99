/*
 * Maps each endpoint to one request: call and list build an object or list request on API plus the
 * path, add the caller's fields and hand it to RequestHelper.newCall, while get, post, getList and
 * postList only fix the method number, 0 or 1. The chat uploads instead build a PendingMessage on
 * a URL from buildSignedUrl, and fetchAgoraChannel sends its own OkHttp GET. server() reads the
 * target from a system property on every call, and resolveUrl maps the named hosts onto it. The
 * static settings are read or written only outside this class; for example, SignUtil reads baseUrl
 * and sessionKey for its common parameters.
 */
package com.midalio.android.fate_it.network.api;

import android.text.TextUtils;

import com.midalio.android.fate_it.http.RequestHelper;
import com.midalio.android.fate_it.http.sign.SignUtil;
import com.midalio.android.fate_it.net.request.HttpRequest;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.net.request.ListRequest;
import com.midalio.android.fate_it.net.request.PendingMessage;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.net.request.UploadCallback;
import com.midalio.android.fate_it.ui.VideoChatViewActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every server call of the older app. Objects come back in {code, message, data} (HttpRequest),
 * lists in {code, msg, data:[...]} (ListRequest); the data type is the callback's type argument.
 * get* calls are GETs with a query, the others POSTs with a form. All go through RequestHelper,
 * which appends the common parameters (SignUtil) and headers.
 * <p>
 * The hosts the code names (http://api.example and the other *.example hosts) stand for the
 * server set in the system property "miliao.server" (default http://127.0.0.1:8080).
 */
public class ApiClient {

    /** WeChat app id (WXPayEntryActivity). */
    public static String authToken = "";
    /** The channel, sent as "channel". */
    public static String baseUrl = "";
    /** Device id (DeviceUtils). */
    public static String sessionKey = "";
    /** The server's isOpen switch: 1 full, 2 discover off, 3 partial. */
    public static int logLevel = 1;
    /** bag_time of the config. */
    public static int timeoutSeconds;
    /** bag_gift of the config. */
    public static boolean debugEnabled;
    /** Accounts with phone and password (registration asks for them) and third-party binding. */
    public static boolean cacheEnabled = true;
    /** paytype: 1 WeChat, 2 Alipay, 4 UnionPay only. */
    public static int maxRetryCount;
    /** WeChat, Alipay and UnionPay channel ids. */
    public static int pageSize;
    public static int threadCount;
    public static int requestCounter;

    /**
     * Public so setup code can name the key for System.setProperty; server() reads it on every
     * call, so a change applies to the next URL resolved rather than only at start.
     */
    public static final String PROPERTY = "miliao.server";
    /**
     * Checked in this order by resolveUrl with a plain prefix test; the first entry equals API, so
     * every URL built from API plus a path matches it.
     */
    private static final String[] HOSTS = {"http://api.example", "http://app.example",
            "http://pay-query.example", "http://notify.example"};
    /**
     * Prefix of every endpoint path below; buildSignedUrl maps it onto server() through
     * resolveUrl.
     */
    private static final String API = "http://api.example";
    /**
     * Made on first use by fetchAgoraChannel and kept for later calls, so its connection pool is
     * reused; no other endpoint uses it.
     */
    private static OkHttpClient plainClient;

    /** The server all the named hosts stand for, without a trailing slash. */
    public static String server() {
        // Falls back to the loopback default when the property is unset. A value ending in "/"
        // loses that one character, so "x/" gives "x" while "x//" gives "x/".
        String url = System.getProperty(PROPERTY, "http://127.0.0.1:8080");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** Maps a URL on one of the named hosts onto the configured server; others are kept. */
    public static String resolveUrl(String url) {
        // A null URL passes through as null.
        if (url == null) {
            return null;
        }
        for (String host : HOSTS) {
            if (url.startsWith(host)) {
                return server() + url.substring(host.length());
            }
        }
        // Any other URL, including one on a host not listed, is returned unchanged.
        return url;
    }

    /** The URL on the server with the common parameters, and extra ("a=1&b=2") if given. */
    public static String buildSignedUrl(String url, String extra) {
        String signed = resolveUrl(url);
        String common = SignUtil.getCommonParams();
        if (!TextUtils.isEmpty(common)) {
            // The common parameters come first, so the separator is "?" unless the URL already had
            // a query; when they were added, extra follows with "&". For example, API +
            // "/agora/channel" with common "uid=5&t=100" and extra "channelId=abc" gives server()
            // + "/agora/channel?uid=5&t=100&channelId=abc".
            signed += (signed.contains("?") ? "&" : "?") + common;
        }
        if (!TextUtils.isEmpty(extra)) {
            // extra is appended verbatim, so its values must already be URL-safe; unlike
            // SignUtil's values, nothing here encodes them.
            signed += (signed.contains("?") ? "&" : "?") + extra;
        }
        return signed;
    }

    /**
     * The shared path of every single-object endpoint: the request is built on API plus path, the
     * caller's fields are added before RequestHelper.newCall takes it, and the answer's data
     * reaches callback as type T.
     */
    private static <T> void call(int method, String path, Map<String, String> params, ResponseCallback<T> callback) {
        HttpRequest<T> request = new HttpRequest<>(method, API + path, callback);
        request.addQueryParams(params);
        RequestHelper.newCall(request);
    }

    /**
     * Same as call but with ListRequest and ListCallback, for endpoints whose data is an array.
     */
    private static <T> void list(int method, String path, Map<String, String> params, ListCallback<T> callback) {
        ListRequest<T> request = new ListRequest<>(method, API + path, callback);
        request.addQueryParams(params);
        RequestHelper.newCall(request);
    }

    /**
     * In this class, 0 is the method number every GET passes; post passes 1.
     */
    private static <T> void get(String path, Map<String, String> params, ResponseCallback<T> callback) {
        call(0, path, params, callback);
    }

    private static <T> void post(String path, Map<String, String> params, ResponseCallback<T> callback) {
        call(1, path, params, callback);
    }

    /**
     * getList and postList mirror get and post for list answers.
     */
    private static <T> void getList(String path, Map<String, String> params, ListCallback<T> callback) {
        list(0, path, params, callback);
    }

    private static <T> void postList(String path, Map<String, String> params, ListCallback<T> callback) {
        list(1, path, params, callback);
    }

    /**
     * Pairs its arguments as key, value, key, value. A trailing unpaired key is dropped, a
     * repeated key keeps its last value, and a null value is stored as null; for example,
     * map("a","1","b") gives {a=1}.
     */
    private static HashMap<String, String> map(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    // ---- account

    public static <T> void postNewLogin(Map<String, String> params, ResponseCallback<T> callback) {
        // Every account call in this group passes the caller's map straight to post; which fields
        // each endpoint needs is settled by the caller and the server, not here.
        post("/new/login", params, callback);
    }

    public static <T> void postNewRegister(Map<String, String> params, ResponseCallback<T> callback) {
        post("/new/register", params, callback);
    }

    /**
     * Posts to /passport/register, a different endpoint from the /new/register used by
     * postNewRegister.
     */
    public static <T> void register(Map<String, String> params, ResponseCallback<T> callback) {
        post("/passport/register", params, callback);
    }

    public static <T> void postThirdLogin(Map<String, String> params, ResponseCallback<T> callback) {
        post("/third/login", params, callback);
    }

    public static <T> void bindAccount(Map<String, String> params, ResponseCallback<T> callback) {
        post("/passport/bindAccount", params, callback);
    }

    /**
     * matchNickname and postCheckNickname post the same kind of map to different paths,
     * /match/nickname and /check/nickname.
     */
    public static <T> void matchNickname(Map<String, String> params, ResponseCallback<T> callback) {
        post("/match/nickname", params, callback);
    }

    public static <T> void postCheckNickname(Map<String, String> params, ResponseCallback<T> callback) {
        post("/check/nickname", params, callback);
    }

    public static <T> void postSmsGetCode(Map<String, String> params, ResponseCallback<T> callback) {
        post("/sms/getCode", params, callback);
    }

    /**
     * Same endpoint and method as postSmsGetCode; either name sends an identical request.
     */
    public static <T> void requestVerifyCode(Map<String, String> params, ResponseCallback<T> callback) {
        post("/sms/getCode", params, callback);
    }

    /**
     * /sms/send is a separate endpoint from /sms/getCode.
     */
    public static <T> void postSmsSend(Map<String, String> params, ResponseCallback<T> callback) {
        post("/sms/send", params, callback);
    }

    public static <T> void postSmsCheckCode(Map<String, String> params, ResponseCallback<T> callback) {
        post("/sms/checkCode", params, callback);
    }

    public static <T> void postForgetPwd(Map<String, String> params, ResponseCallback<T> callback) {
        post("/forget/pwd", params, callback);
    }

    public static <T> void postEditPassword(Map<String, String> params, ResponseCallback<T> callback) {
        post("/edit/password", params, callback);
    }

    public static <T> void postDeleteUid(Map<String, String> params, ResponseCallback<T> callback) {
        post("/delete/uid", params, callback);
    }

    public static <T> void postIsDelete(Map<String, String> params, ResponseCallback<T> callback) {
        post("/is/delete", params, callback);
    }

    // ---- app

    public static <T> void postActionInstall(Map<String, String> params, ResponseCallback<T> callback) {
        // The app calls in this group also pass the caller's map through unchanged;
        // getActiveAppList and getBanner are the two that answer a list.
        post("/action/install", params, callback);
    }

    public static <T> void postAppActive(Map<String, String> params, ResponseCallback<T> callback) {
        post("/app/active", params, callback);
    }

    public static <T> void postActionVer(Map<String, String> params, ResponseCallback<T> callback) {
        post("/action/ver", params, callback);
    }

    public static <T> void postAndroidPay(Map<String, String> params, ResponseCallback<T> callback) {
        post("/android/pay", params, callback);
    }

    public static <T> void getPhoneStatus(Map<String, String> params, ResponseCallback<T> callback) {
        get("/phone/status", params, callback);
    }

    public static <T> void postSetPhoneStatus(Map<String, String> params, ResponseCallback<T> callback) {
        post("/set/phoneStatus", params, callback);
    }

    public static <T> void postFeedback(Map<String, String> params, ResponseCallback<T> callback) {
        post("/feedback", params, callback);
    }

    public static <T> void getActivityInfo(Map<String, String> params, ResponseCallback<T> callback) {
        get("/activity/info", params, callback);
    }

    public static <T> void getActiveAppList(Map<String, String> params, ListCallback<T> callback) {
        getList("/active/appList", params, callback);
    }

    public static <T> void getBanner(Map<String, String> params, ListCallback<T> callback) {
        getList("/banner", params, callback);
    }

    // ---- profile

    public static <T> void getMyCoin(Map<String, String> params, ResponseCallback<T> callback) {
        get("/my/coin", params, callback);
    }

    /**
     * getUserInfo, getPassportUserInfo, getMineInfo and getPassportMy are four separate GET
     * endpoints; each answers one object of the type the callback names.
     */
    public static <T> void getUserInfo(Map<String, String> params, ResponseCallback<T> callback) {
        get("/user/info", params, callback);
    }

    public static <T> void getPassportUserInfo(Map<String, String> params, ResponseCallback<T> callback) {
        get("/passport/userInfo", params, callback);
    }

    public static <T> void getMineInfo(Map<String, String> params, ResponseCallback<T> callback) {
        get("/mine/info", params, callback);
    }

    public static <T> void getPassportMy(Map<String, String> params, ResponseCallback<T> callback) {
        get("/passport/my", params, callback);
    }

    public static <T> void postEditProfile(Map<String, String> params, ResponseCallback<T> callback) {
        post("/edit/profile", params, callback);
    }

    public static <T> void getTagLists(Map<String, String> params, ResponseCallback<T> callback) {
        get("/tag/lists", params, callback);
    }

    public static <T> void postEditInfo(Map<String, String> params, ResponseCallback<T> callback) {
        post("/edit/info", params, callback);
    }

    /**
     * uploadAvatar and postUploadAvatar send the same POST to /upload/avatar through call, unlike
     * the chat uploads, which go through PendingMessage.
     */
    public static <T> void uploadAvatar(Map<String, String> params, ResponseCallback<T> callback) {
        post("/upload/avatar", params, callback);
    }

    public static <T> void postUploadAvatar(Map<String, String> params, ResponseCallback<T> callback) {
        post("/upload/avatar", params, callback);
    }

    public static <T> void getIsAuditAvatar(Map<String, String> params, ResponseCallback<T> callback) {
        get("/avatar/isAudit", params, callback);
    }

    /**
     * One of the two profile calls that answer a list, along with getUserVideoList.
     */
    public static <T> void getUserAlbum(Map<String, String> params, ListCallback<T> callback) {
        getList("/user/album", params, callback);
    }

    public static <T> void postDeletePhoto(Map<String, String> params, ResponseCallback<T> callback) {
        post("/delete/photo", params, callback);
    }

    /**
     * The helper a method calls, not its name, sets the HTTP method; this one POSTs.
     */
    public static <T> void updateBusyStatus(Map<String, String> params, ResponseCallback<T> callback) {
        post("/update/busyStatus", params, callback);
    }

    public static <T> void getVideoTotal(Map<String, String> params, ResponseCallback<T> callback) {
        get("/video/total", params, callback);
    }

    public static <T> void getBindInfo(Map<String, String> params, ResponseCallback<T> callback) {
        get("/bind/info", params, callback);
    }

    public static <T> void getAuditStatus(Map<String, String> params, ResponseCallback<T> callback) {
        get("/audit/status", params, callback);
    }

    public static <T> void getPassportAuditInfo(Map<String, String> params, ResponseCallback<T> callback) {
        get("/passport/auditInfo", params, callback);
    }

    public static <T> void postPassportAudits(Map<String, String> params, ResponseCallback<T> callback) {
        post("/passport/audits", params, callback);
    }

    public static <T> void postHandleFile(Map<String, String> params, ResponseCallback<T> callback) {
        post("/handle/file", params, callback);
    }

    public static <T> void postPassportAudit(Map<String, String> params, ResponseCallback<T> callback) {
        post("/passport/audit", params, callback);
    }

    public static <T> void getUserVideoList(Map<String, String> params, ListCallback<T> callback) {
        getList("/user/videoList", params, callback);
    }

    public static <T> void postPassportUploadVideo(Map<String, String> params, ResponseCallback<T> callback) {
        post("/passport/uploadVideo", params, callback);
    }

    public static <T> void postDeleteVideo(Map<String, String> params, ResponseCallback<T> callback) {
        post("/delete/video", params, callback);
    }

    // ---- VIP

    public static <T> void postVipCheck(Map<String, String> params, ResponseCallback<T> callback) {
        post("/vip/check", params, callback);
    }

    public static <T> void postFreeVip(Map<String, String> params, ResponseCallback<T> callback) {
        post("/free/vip", params, callback);
    }

    public static <T> void getVipNums(Map<String, String> params, ResponseCallback<T> callback) {
        get("/vip/nums", params, callback);
    }

    public static <T> void postVipCheckPower(Map<String, String> params, ResponseCallback<T> callback) {
        post("/vip/checkPower", params, callback);
    }

    public static <T> void postVipPayAuthLower(Map<String, String> params, ResponseCallback<T> callback) {
        post("/vip/payAuthLower", params, callback);
    }

    /** Pays to open the other user's masked photo (type 1) or video (type 2). */
    public static <T> void postVipPayAuthForUser(long otherUid, int type, ResponseCallback<T> callback) {
        // Builds its own form from typed arguments instead of taking a map; both numbers are sent
        // as decimal text, so otherUid 42 and type 2 give otheruid=42 and type=2.
        post("/vip/payAuthForUser", map("otheruid", String.valueOf(otherUid), "type", String.valueOf(type)), callback);
    }

    // ---- people lists

    public static <T> void getVideoVips(Map<String, String> params, ListCallback<T> callback) {
        // Every people list in this group is a GET through getList; any fields they need come only
        // from the caller's map.
        getList("/video/vips", params, callback);
    }

    public static <T> void getNewUserList(Map<String, String> params, ListCallback<T> callback) {
        getList("/new/userList", params, callback);
    }

    public static <T> void getUserIndex(Map<String, String> params, ListCallback<T> callback) {
        getList("/user/index", params, callback);
    }

    public static <T> void getRecommend(Map<String, String> params, ListCallback<T> callback) {
        getList("/recommend", params, callback);
    }

    public static <T> void getNearList(Map<String, String> params, ListCallback<T> callback) {
        getList("/near/list", params, callback);
    }

    public static <T> void getUserLastVisit(Map<String, String> params, ListCallback<T> callback) {
        getList("/user/lastVisit", params, callback);
    }

    public static <T> void getYuliaoList(Map<String, String> params, ListCallback<T> callback) {
        getList("/yuliao/list", params, callback);
    }

    public static <T> void getSixLists(Map<String, String> params, ListCallback<T> callback) {
        getList("/six/lists", params, callback);
    }

    public static <T> void getSevenLists(Map<String, String> params, ListCallback<T> callback) {
        getList("/seven/lists", params, callback);
    }

    public static <T> void getNewSortList(Map<String, String> params, ListCallback<T> callback) {
        getList("/new/sortList", params, callback);
    }

    public static <T> void getActiveBuyList(Map<String, String> params, ListCallback<T> callback) {
        getList("/active/buyList", params, callback);
    }

    // ---- moments, follows

    public static <T> void getMomentNewLists(Map<String, String> params, ListCallback<T> callback) {
        // In the moment and follow group, the get calls answer lists through getList, and the post
        // calls answer single objects through ResponseCallback.
        getList("/moment/newLists", params, callback);
    }

    public static <T> void postMomentPublish(Map<String, String> params, ResponseCallback<T> callback) {
        post("/moment/publish", params, callback);
    }

    public static <T> void postLikeDoing(Map<String, String> params, ResponseCallback<T> callback) {
        post("/like/doing", params, callback);
    }

    public static <T> void postActionFollow(Map<String, String> params, ResponseCallback<T> callback) {
        post("/action/follow", params, callback);
    }

    public static <T> void getFollowList(Map<String, String> params, ListCallback<T> callback) {
        getList("/follow/list", params, callback);
    }

    /**
     * Asks the server for online state as a list, separately from the RTM online check in
     * CallInvitationManager.
     */
    public static <T> void getUserIsOnline(Map<String, String> params, ListCallback<T> callback) {
        getList("/user/isOnline", params, callback);
    }

    public static <T> void postDefriend(Map<String, String> params, ResponseCallback<T> callback) {
        post("/defriend", params, callback);
    }

    public static <T> void getDefriendList(Map<String, String> params, ListCallback<T> callback) {
        getList("/defriend/list", params, callback);
    }

    public static <T> void postAccusation(Map<String, String> params, ResponseCallback<T> callback) {
        post("/accusation", params, callback);
    }

    public static <T> void postActionHello(Map<String, String> params, ResponseCallback<T> callback) {
        post("/action/hello", params, callback);
    }

    // ---- chat

    /** Sends a chat message to uid; the server answers the sender's coins and the stored message. */
    public static <T> void sendChatMessageQuiet(long uid, int msgType, String content, long seq, ResponseCallback<T> callback) {
        // touid, msgType and seq become decimal strings; content goes as given, and map keeps a
        // null content as a null value.
        post("/chat/send", map("touid", String.valueOf(uid), "msgType", String.valueOf(msgType),
                "content", content, "seq", String.valueOf(seq)), callback);
    }

    public static <T> void postChatMessage(long uid, int msgType, String content, long seq, ResponseCallback<T> callback) {
        // Only forwards to sendChatMessageQuiet, so both names send the same request.
        sendChatMessageQuiet(uid, msgType, content, seq, callback);
    }

    /**
     * touid, type and every extra pair are joined into the query without encoding, so they must be
     * URL-safe; an unpaired last extra is ignored, and path is used both as the tag and as the
     * "file" parameter. For example, uploadImage("42", path, true, cb) builds
     * "touid=42&type=image&blur=1", which buildSignedUrl places after the common parameters.
     */
    private static void upload(String touid, String type, String path, UploadCallback callback, String... extra) {
        PendingMessage message = new PendingMessage();
        String query = "touid=" + touid + "&type=" + type;
        for (int i = 0; i + 1 < extra.length; i += 2) {
            query += "&" + extra[i] + "=" + extra[i + 1];
        }
        message.setUrl(buildSignedUrl(API + "/chat/upload", query));
        message.setTag(path);
        message.addParam("file", path);
        message.setListener(callback);
        // The URL, tag, parameter and listener are all set before execute starts the upload.
        message.execute();
    }

    public static void uploadImage(String touid, String path, boolean blur, UploadCallback callback) {
        // blur is sent as "1" or "0".
        upload(touid, "image", path, callback, "blur", blur ? "1" : "0");
    }

    /**
     * duration is sent as decimal text, in whatever unit the caller uses.
     */
    public static void uploadAudio(String touid, String path, int duration, UploadCallback callback) {
        upload(touid, "audio", path, callback, "duration", String.valueOf(duration));
    }

    public static void uploadVideo(String touid, String path, String coverPath, int duration, UploadCallback callback) {
        PendingMessage message = new PendingMessage();
        // Unlike upload, this adds a second parameter, cover, beside file; the query is built
        // inline under the same unencoded rules.
        message.setUrl(buildSignedUrl(API + "/chat/upload", "touid=" + touid + "&type=video&duration=" + duration));
        message.setTag(path);
        message.addParam("file", path);
        message.addParam("cover", coverPath);
        message.setListener(callback);
        message.execute();
    }

    public static <T> void postSendInvite(Map<String, String> params, ResponseCallback<T> callback) {
        post("/send/invite", params, callback);
    }

    public static <T> void postGroupReply(Map<String, String> params, ResponseCallback<T> callback) {
        post("/group/reply", params, callback);
    }

    // ---- gifts, bag

    public static <T> void getYgiftGiftList(Map<String, String> params, ListCallback<T> callback) {
        // The gift and bag lists are GETs through getList, while buyGift builds its own form
        // instead of taking a map.
        getList("/ygift/giftList", params, callback);
    }

    public static <T> void getYgiftSendLog(Map<String, String> params, ListCallback<T> callback) {
        getList("/ygift/sendLog", params, callback);
    }

    /** Buys count of gift giftId for otherUid, paid from the shop (type 0) or the bag (type 1). */
    public static <T> void buyGift(long otherUid, int giftId, int type, int count, ResponseCallback<T> callback) {
        // giftId, type and count go as decimal strings, with count under the key num; 3 of gift 7
        // from the bag give giftId=7, type=1 and num=3.
        post("/ygift/buy", map("otheruid", String.valueOf(otherUid), "giftId", String.valueOf(giftId),
                "type", String.valueOf(type), "num", String.valueOf(count)), callback);
    }

    public static <T> void getBagLists(Map<String, String> params, ListCallback<T> callback) {
        getList("/bag/lists", params, callback);
    }

    public static <T> void getBagGiftList(Map<String, String> params, ListCallback<T> callback) {
        getList("/bag/giftList", params, callback);
    }

    public static <T> void getBagGame(Map<String, String> params, ListCallback<T> callback) {
        getList("/bag/game", params, callback);
    }

    public static <T> void postShootBroadcast(Map<String, String> params, ResponseCallback<T> callback) {
        post("/shoot/broadcast", params, callback);
    }

    // ---- voice chat room

    public static <T> void getChatroomThemes(Map<String, String> params, ListCallback<T> callback) {
        // In the voice room group only the theme list answers a list; getChatroomUser is the
        // single GET, and entering, changing, leaving, the elope steps and kicks are POSTs.
        getList("/chatroom/themes", params, callback);
    }

    public static <T> void postChatroomEnter(Map<String, String> params, ResponseCallback<T> callback) {
        post("/chatroom/enter", params, callback);
    }

    public static <T> void getChatroomUser(Map<String, String> params, ResponseCallback<T> callback) {
        get("/chatroom/user", params, callback);
    }

    public static <T> void postChatroomChange(Map<String, String> params, ResponseCallback<T> callback) {
        post("/chatroom/change", params, callback);
    }

    public static <T> void postChatroomLeave(Map<String, String> params, ResponseCallback<T> callback) {
        post("/chatroom/leave", params, callback);
    }

    public static <T> void postChatroomPreElope(Map<String, String> params, ResponseCallback<T> callback) {
        post("/chatroom/preElope", params, callback);
    }

    public static <T> void postChatroomElope(Map<String, String> params, ResponseCallback<T> callback) {
        post("/chatroom/elope", params, callback);
    }

    public static <T> void postChatroomKick(Map<String, String> params, ResponseCallback<T> callback) {
        post("/chatroom/kick", params, callback);
    }

    // ---- video orders, calls

    public static <T> void postVideoOrderSend(Map<String, String> params, ResponseCallback<T> callback) {
        // postVideoOrderSend, postVideoOrderCancel, postVideoOrderGrab and postCallTime all POST
        // the caller's map as given.
        post("/videoOrder/send", params, callback);
    }

    public static <T> void postVideoOrderCancel(Map<String, String> params, ResponseCallback<T> callback) {
        post("/videoOrder/cancel", params, callback);
    }

    public static <T> void postVideoOrderGrab(Map<String, String> params, ResponseCallback<T> callback) {
        post("/videoOrder/grab", params, callback);
    }

    public static <T> void postCallTime(Map<String, String> params, ResponseCallback<T> callback) {
        post("/call/time", params, callback);
    }

    /** Tells the server whether this user is in a call (1) or free (0); the answer is not used. */
    public static void syncVoiceStatus(int status) {
        // Uses map for the single field and hands post a null callback.
        post("/sync/voiceStatus", map("status", String.valueOf(status)), null);
    }

    /** Asks the server about a call channel; the raw answer (ChannelInfo JSON) goes to listener. */
    public static void fetchAgoraChannel(String channelId, final VideoChatViewActivity.ChannelCheckListener listener) {
        // This endpoint does not go through RequestHelper; its only extras are the ones
        // buildSignedUrl puts in the URL.
        if (plainClient == null) {
            plainClient = new OkHttpClient();
        }
        // channelId is appended unencoded as the extra query, so it must be URL-safe.
        Request request = new Request.Builder()
                .url(buildSignedUrl(API + "/agora/channel", "channelId=" + channelId)).get().build();
        plainClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, java.io.IOException e) {
                // Both outcomes are switched to the UI thread before listener runs; a failure
                // without a message is reported as the text "null".
                com.lanvovik.media.util.ThreadUtils.runOnUiThread(() -> listener.onChannelFailure(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws java.io.IOException {
                // The body is read into a String on the OkHttp thread, and the response is closed
                // before the switch, since a body cannot be read after close. Any HTTP status,
                // error codes included, lands in onChannelInfo.
                final String body = response.body().string();
                response.close();
                com.lanvovik.media.util.ThreadUtils.runOnUiThread(() -> listener.onChannelInfo(body));
            }
        });
    }

    // ---- sale of contact details

    public static <T> void getSellInfo(Map<String, String> params, ResponseCallback<T> callback) {
        get("/sell/info", params, callback);
    }

    public static <T> void postSellBuy(Map<String, String> params, ResponseCallback<T> callback) {
        post("/sell/buy", params, callback);
    }

    // ---- wallet, bank, share

    public static <T> void postPassportMoney(Map<String, String> params, ResponseCallback<T> callback) {
        post("/passport/money", params, callback);
    }

    /**
     * getMyPurse, getPassportDeal, getBankLists and getShareList answer lists through getList;
     * postWithdraw is the one POST in this group that also answers a list.
     */
    public static <T> void getMyPurse(Map<String, String> params, ListCallback<T> callback) {
        getList("/my/purse", params, callback);
    }

    public static <T> void getPassportDeal(Map<String, String> params, ListCallback<T> callback) {
        getList("/passport/deal", params, callback);
    }

    /**
     * Its answer is read as a list, unlike postVipWithdraw, which answers one object.
     */
    public static <T> void postWithdraw(Map<String, String> params, ListCallback<T> callback) {
        postList("/withdraw", params, callback);
    }

    public static <T> void postVipWithdraw(Map<String, String> params, ResponseCallback<T> callback) {
        post("/vip/withdraw", params, callback);
    }

    public static <T> void getBankLists(Map<String, String> params, ListCallback<T> callback) {
        getList("/bank/lists", params, callback);
    }

    public static <T> void getBankInfo(Map<String, String> params, ResponseCallback<T> callback) {
        get("/bank/info", params, callback);
    }

    public static <T> void postBankBind(Map<String, String> params, ResponseCallback<T> callback) {
        post("/bank/bind", params, callback);
    }

    public static <T> void getShareInfo(Map<String, String> params, ResponseCallback<T> callback) {
        get("/share/info", params, callback);
    }

    public static <T> void getShareList(Map<String, String> params, ListCallback<T> callback) {
        getList("/share/list", params, callback);
    }

    public static <T> void postShareGetCoin(Map<String, String> params, ResponseCallback<T> callback) {
        post("/share/getCoin", params, callback);
    }

    // ---- payment

    public static <T> void postActionPayType(Map<String, String> params, ResponseCallback<T> callback) {
        post("/action/payType", params, callback);
    }

    public static <T> void getPriceJson(Map<String, String> params, ListCallback<T> callback) {
        // getPriceJson and getPriceList are separate list endpoints; each answers an array typed
        // by the caller's ListCallback.
        getList("/price/json", params, callback);
    }

    public static <T> void getPriceList(Map<String, String> params, ListCallback<T> callback) {
        getList("/price/list", params, callback);
    }

    /**
     * /notify/wap is posted from the app like every other call here, carrying the caller's map.
     */
    public static <T> void postNotifyWap(Map<String, String> params, ResponseCallback<T> callback) {
        post("/notify/wap", params, callback);
    }
}

/* Part of the backend stand-in (see StubServer): the endpoints of the older fate_it app (its
 * ApiClient under http://api.example). Accounts live in the Store (phone, salted password hash,
 * profile fields), sessions are Store sessions (the kToken of a user), SMS codes go to the log. */
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class FateApi {
    static final int BAD_NICKNAME = 101;
    static final int BAD_LOGIN = 102;
    static final int PHONE_TAKEN = 103;
    static final int BAD_CODE = 104;
    static final int BAD_INPUT = 105;

    private final StubServer server;
    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /** The app's users, oldest first. */
    private final List<Integer> users = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> byOpenId = new ConcurrentHashMap<>();
    private final Map<Integer, Set<Integer>> follows = new ConcurrentHashMap<>();
    /** Published moments, oldest first. */
    private final List<Map<String, Object>> moments = new CopyOnWriteArrayList<>();

    private FateApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StubServer server) {
        FateApi api = new FateApi(server);
        // account
        server.route("/sms/getCode", api::smsCode);
        server.route("/new/register", api::registerWithPhone);
        server.route("/passport/register", api::registerWithoutPhone);
        server.route("/match/nickname", api::checkNickname);
        server.route("/check/nickname", api::checkNickname);
        server.route("/new/login", api::login);
        server.route("/third/login", api::thirdLogin);
        server.route("/forget/pwd", api::forgetPassword);
        server.route("/edit/password", api::editPassword);
        server.route("/edit/profile", api::editProfile);
        server.route("/upload/avatar", api::uploadAvatar);
        server.route("/avatar/isAudit", api::avatarAudit);
        server.route("/delete/uid", api::deleteAccount);
        server.route("/is/delete", r -> Reply.ok(map("isDelete", flag(api.user(r), "deleted"))));
        // start-up of the main screen
        server.route("/app/active", api::active);
        server.route("/action/install", r -> Reply.ok(""));
        server.route("/action/ver", r -> Reply.ok(null));
        server.route("/my/coin", api::account);
        server.route("/vip/check", api::vip);
        server.route("/android/pay", r -> Reply.ok(map("isOpen", 1)));
        server.route("/action/payType", r -> Reply.ok(map("paytype", 0, "wechatComId", new ArrayList<>(),
                "alipayComId", new ArrayList<>(), "unionpayComId", new ArrayList<>())));
        server.route("/passport/money", api::wallet);
        server.route("/ygift/giftList", r -> Reply.ok(new ArrayList<>()));
        server.route("/bag/lists", r -> Reply.ok(new ArrayList<>()));
        server.route("/banner", r -> Reply.ok(new ArrayList<>()));
        // people
        server.route("/user/index", api::people);
        server.route("/new/userList", api::people);
        server.route("/near/list", api::people);
        server.route("/recommend", api::people);
        server.route("/yuliao/list", api::people);
        server.route("/six/lists", api::people);
        server.route("/seven/lists", api::people);
        server.route("/new/sortList", api::people);
        server.route("/user/info", api::userInfo);
        server.route("/passport/userInfo", api::userInfo);
        server.route("/mine/info", api::mine);
        server.route("/passport/my", api::mine);
        server.route("/action/follow", api::follow);
        server.route("/follow/list", api::followList);
        server.route("/user/isOnline", api::online);
        // settings and the mine tab
        server.route("/phone/status", api::phoneStatus);
        server.route("/set/phoneStatus", api::togglePhoneStatus);
        server.route("/bind/info", api::bindInfo);
        // moments
        server.route("/moment/publish", api::publishMoment);
        server.route("/moment/newLists", api::moments);
    }

    // ---- helpers

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    private static int flag(Map<String, Object> user, String key) {
        return user != null && Boolean.TRUE.equals(user.get(key)) ? 1 : 0;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String hash(String salt, String password) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    private void setPassword(Map<String, Object> user, String password) throws Exception {
        String salt = Long.toHexString(random.nextLong());
        user.put("salt", salt);
        user.put("pwdHash", hash(salt, password));
    }

    private boolean passwordMatches(Map<String, Object> user, String password) throws Exception {
        return user.get("pwdHash") != null && password != null
                && user.get("pwdHash").equals(hash((String) user.get("salt"), password));
    }

    /** The user a request is about: its uid parameter, else the session token. */
    private Map<String, Object> user(Request r) {
        String uid = r.param("uid");
        if (!blank(uid)) {
            try {
                return store.user(Integer.parseInt(uid.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return store.session(r.param("token"));
    }

    private Map<String, Object> newUser(String phone, Request r) {
        Map<String, Object> user = store.createUser(phone);
        user.put("nickname", r.param("nickname") == null ? "" : r.param("nickname").trim());
        user.put("age", blank(r.param("age")) ? "18" : r.param("age"));
        user.put("genderId", blank(r.param("genderId")) ? "" : r.param("genderId"));
        user.put("insertTime", System.currentTimeMillis() / 1000);
        users.add((Integer) user.get("id"));
        if (!blank(r.param("avatar"))) saveAvatar(user, r.param("avatar"));
        return user;
    }

    /** Keeps the picture (base64) and serves it at /file/avatar_ID_N.jpg. */
    private String saveAvatar(Map<String, Object> user, String base64) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        String path = "/file/avatar_" + user.get("id") + "_" + System.nanoTime() + ".jpg";
        server.route(path, r -> {
            Reply reply = new Reply();
            reply.contentType = "image/jpeg";
            reply.body = bytes;
            return reply;
        });
        String url = server.url() + path;
        user.put("avatar", url);
        return url;
    }

    /** The user as the app's UserBean, with a fresh session for the signed-in one. */
    private Map<String, Object> userBean(Map<String, Object> user, boolean session) {
        Map<String, Object> bean = map("uid", String.valueOf(user.get("id")),
                "nickname", user.get("nickname"), "avatar", user.getOrDefault("avatar", ""),
                "age", user.get("age"), "genderId", user.get("genderId"),
                "sex", "2".equals(user.get("genderId")) ? 2 : 1,
                "height", user.getOrDefault("height", ""), "jobId", user.getOrDefault("jobId", ""),
                "educationId", user.getOrDefault("educationId", ""), "incomeId", user.getOrDefault("incomeId", ""),
                "marriageId", user.getOrDefault("marriageId", ""), "insertTime", String.valueOf(user.get("insertTime")),
                "isDelete", String.valueOf(flag(user, "deleted")), "level", "0");
        if (session) {
            String token = store.openSession((Integer) user.get("id"));
            bean.put("kToken", token);
            bean.put("imconfig", map("domain", server.url().replace("http://", ""), "imtoken", token,
                    "protoVer", 1, "signVer", 1, "time", System.currentTimeMillis() / 1000, "hbtime", "5"));
            bean.put("rongConfig", map("code", 200, "token", token, "userId", String.valueOf(user.get("id"))));
        }
        return bean;
    }

    /** Another user as the lists show them (UserInfo, VoiceBean, ConcernBean, UserRK). */
    private Map<String, Object> listed(Map<String, Object> user, Map<String, Object> viewer) {
        Set<Integer> mine = viewer == null ? null : follows.get((Integer) viewer.get("id"));
        return map("uid", String.valueOf(user.get("id")), "nickname", user.get("nickname"),
                "name", user.get("nickname"), "avatar", user.getOrDefault("avatar", ""),
                "age", user.get("age"), "genderId", user.get("genderId"), "sex", user.get("genderId"),
                "height", user.getOrDefault("height", ""), "distance", "0", "status", 1, "isBusy", 0, "isOnline", 1,
                "isFollow", mine != null && mine.contains((Integer) user.get("id")) ? 1 : 0,
                "cost", "0", "send", "0", "recive", "0", "ycoin", "0");
    }

    // ---- account

    private Reply smsCode(Request r) {
        String phone = r.param("mobile");
        if (blank(phone) || !phone.trim().matches("\\d{11}")) return Reply.fail(BAD_INPUT, "请输入正确的手机号");
        phone = phone.trim();
        if ("2".equals(r.param("type")) && store.userByPhone(phone) == null) {
            return Reply.fail(BAD_LOGIN, "该手机号未注册");
        }
        store.sendCode(phone);
        return Reply.ok("");
    }

    private Reply checkNickname(Request r) {
        String nickname = r.param("nickname");
        if (blank(nickname) || nickname.trim().length() > 16) return Reply.fail(BAD_NICKNAME, "昵称不合法");
        for (Integer id : users) {
            Map<String, Object> other = store.user(id);
            if (other != null && nickname.trim().equals(other.get("nickname"))) {
                return Reply.fail(BAD_NICKNAME, "昵称已被使用");
            }
        }
        return Reply.ok("");
    }

    private Reply registerWithPhone(Request r) throws Exception {
        String phone = r.param("phone") == null ? "" : r.param("phone").replace(" ", "");
        String password = r.param("password");
        if (!phone.matches("\\d{11}")) return Reply.fail(BAD_INPUT, "请输入正确的手机号");
        if (blank(password) || password.length() < 6) return Reply.fail(BAD_INPUT, "密码至少6位");
        if (store.userByPhone(phone) != null) return Reply.fail(PHONE_TAKEN, "该手机号已注册");
        if (nickFailed(r)) return Reply.fail(BAD_NICKNAME, "昵称不合法");
        if (!store.checkCode(phone, r.param("code"))) return Reply.fail(BAD_CODE, "验证码错误");
        Map<String, Object> user = newUser(phone, r);
        setPassword(user, password);
        return Reply.ok(userBean(user, true));
    }

    private boolean nickFailed(Request r) {
        String nickname = r.param("nickname");
        return blank(nickname) || nickname.trim().length() > 16;
    }

    private Reply registerWithoutPhone(Request r) {
        if (nickFailed(r)) return Reply.fail(BAD_NICKNAME, "昵称不合法");
        return Reply.ok(userBean(newUser(null, r), true));
    }

    private Reply login(Request r) throws Exception {
        String phone = r.param("phone") == null ? "" : r.param("phone").replace(" ", "");
        Map<String, Object> user = store.userByPhone(phone);
        if (user == null) return Reply.fail(BAD_LOGIN, "该手机号未注册");
        if (!passwordMatches(user, r.param("password"))) return Reply.fail(BAD_LOGIN, "密码错误");
        if (Boolean.TRUE.equals(user.get("deleted"))) return Reply.fail(BAD_LOGIN, "该账号已注销");
        return Reply.ok(userBean(user, true));
    }

    /** With openId: signs in (a new account has no gender yet). With uid: sets the gender. */
    private Reply thirdLogin(Request r) {
        String openId = r.param("openId");
        if (!blank(openId)) {
            Integer id = byOpenId.get(openId);
            Map<String, Object> user = id == null ? null : store.user(id);
            if (user == null) {
                user = newUser(null, r);
                user.put("genderId", "");
                byOpenId.put(openId, (Integer) user.get("id"));
            }
            return Reply.ok(userBean(user, true));
        }
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        String gender = r.param("genderId");
        if (!"1".equals(gender) && !"2".equals(gender)) return Reply.fail(BAD_INPUT, "请选择性别");
        user.put("genderId", gender);
        return Reply.ok(userBean(user, true));
    }

    private Reply forgetPassword(Request r) throws Exception {
        String phone = r.param("phone") == null ? "" : r.param("phone").replace(" ", "");
        Map<String, Object> user = store.userByPhone(phone);
        if (user == null) return Reply.fail(BAD_LOGIN, "该手机号未注册");
        String password = r.param("password");
        if (blank(password) || password.length() < 6) return Reply.fail(BAD_INPUT, "密码至少6位");
        if (!password.equals(r.param("password2"))) return Reply.fail(BAD_INPUT, "两次输入的密码不一致");
        if (!store.checkCode(phone, r.param("code"))) return Reply.fail(BAD_CODE, "验证码错误");
        setPassword(user, password);
        return Reply.ok("");
    }

    private Reply editPassword(Request r) throws Exception {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        if (!passwordMatches(user, r.param("oldpassword"))) return Reply.fail(BAD_LOGIN, "原密码错误");
        String password = r.param("newpassword");
        if (blank(password) || password.length() < 6) return Reply.fail(BAD_INPUT, "密码至少6位");
        setPassword(user, password);
        return Reply.ok(map("status", 0));
    }

    private Reply editProfile(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        for (String key : new String[]{"nickname", "age", "height", "weight", "jobId", "educationId", "incomeId",
                "marriageId", "birthday", "constellationId", "lexProvinceId", "lexCityId", "moment"}) {
            if (r.param(key) != null) user.put(key, r.param(key));
        }
        return Reply.ok("");
    }

    private Reply uploadAvatar(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        String url = blank(r.param("content")) ? null : saveAvatar(user, r.param("content"));
        if (url == null) return Reply.fail(BAD_INPUT, "图片无效");
        return Reply.ok(map("avatar", url, "pid", String.valueOf(System.nanoTime())));
    }

    /** 1: an avatar is there; 2: none uploaded yet. */
    private Reply avatarAudit(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        String avatar = (String) user.getOrDefault("avatar", "");
        return Reply.ok(map("avatar", avatar, "isAuditAvatar", blank(avatar) ? 2 : 1));
    }

    private Reply deleteAccount(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        user.put("deleted", true);
        store.closeSession(r.param("token"));
        return Reply.ok("");
    }

    // ---- main screen

    private Reply active(Request r) {
        Map<String, Object> user = user(r);
        if (user != null) {
            user.put("lastLoginTime", System.currentTimeMillis() / 1000);
            user.put("city", r.param("city"));
        }
        return Reply.ok("");
    }

    /** The account (coins, fees) together with the app config, as both beans read it. */
    private Reply account(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        Map<String, Object> prices = map("1", 0, "2", 0, "3", 0, "4", 0, "6", 0, "7", 0);
        Map<String, Object> both = map("v", prices, "nv", prices);
        return Reply.ok(map("Ycoin", String.valueOf(user.getOrDefault("coins", 0)), "diamond", "0",
                "avaliableBalance", "0", "uploader", server.url() + "/chat/upload",
                "feeRulers", map("discount", both, "fees", both, "views", both),
                "contact", "", "content", "", "msg", "", "title", "", "shareUrl", "", "ycointxt", "",
                "viptxt", "", "vipnotice", "", "sendInviteMsg", "", "videoLoopTime", 0, "paidan", 0, "paidan_vip", 0,
                "dispatchOrder", 0, "bag_time", 0, "isFreeVip", 0, "isVideoOpen", 0, "bag_gift", false));
    }

    private Reply vip(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        return Reply.ok(map("freeVip", 0, "level", 0, "levelExpiredTime", 0, "isNewRegister", 0));
    }

    private Reply wallet(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        return Reply.ok(map("allMoney", "0", "money", "0", "todaymoney", "0", "allShareMoney", "0",
                "isAudit", 0, "isAudits", 0));
    }

    /** Other users, newest first, of the other gender when the viewer has one; paged by page/number. */
    private Reply people(Request r) {
        Map<String, Object> viewer = user(r);
        Object gender = viewer == null ? null : viewer.get("genderId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = users.size() - 1; i >= 0; i--) {
            Map<String, Object> other = store.user(users.get(i));
            if (other == null || other == viewer || Boolean.TRUE.equals(other.get("deleted"))) continue;
            if (gender != null && !"".equals(gender) && gender.equals(other.get("genderId"))) continue;
            list.add(listed(other, viewer));
        }
        int number = parse(r.param("number"), 20);
        int page = Math.max(1, parse(r.param("page"), 1));
        int from = Math.min(list.size(), (page - 1) * number);
        return Reply.ok(new ArrayList<>(list.subList(from, Math.min(list.size(), from + number))));
    }

    /** isClose as the settings screen reads it: 1 (the default) open, 0 closed. */
    private Reply phoneStatus(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        return Reply.ok(map("isClose", user.getOrDefault("isClose", 1)));
    }

    /** The request carries no target state: each call flips it. */
    private Reply togglePhoneStatus(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        user.put("isClose", Integer.valueOf(1).equals(user.getOrDefault("isClose", 1)) ? 0 : 1);
        return Reply.ok("");
    }

    /** infoStatus 1 once the profile fields are filled; no video check exists here (0). */
    private Reply bindInfo(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        boolean profile = true;
        for (String key : new String[]{"jobId", "educationId", "incomeId", "height", "marriageId"}) {
            profile &= !blank((String) user.get(key));
        }
        return Reply.ok(map("phone", user.getOrDefault("phone", ""), "videoStatus", 0, "infoStatus", profile ? 1 : 0));
    }

    private Reply publishMoment(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        if (blank(r.param("text")) && blank(r.param("avatarLists"))) return Reply.fail(BAD_INPUT, "内容不能为空");
        List<String> images = new ArrayList<>();
        if (!blank(r.param("avatarLists"))) images.addAll(java.util.Arrays.asList(r.param("avatarLists").split(";")));
        moments.add(map("dynamicId", String.valueOf(moments.size() + 1), "uid", String.valueOf(user.get("id")),
                "text", r.param("text") == null ? "" : r.param("text"), "imglist", images,
                "time", System.currentTimeMillis() / 1000, "like_num", 0));
        return Reply.ok("");
    }

    /** Newest first, paged; author name and avatar as they are now. */
    private Reply moments(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = moments.size() - 1; i >= 0; i--) {
            Map<String, Object> moment = new LinkedHashMap<>(moments.get(i));
            Map<String, Object> author = store.user(Integer.parseInt((String) moment.get("uid")));
            if (author == null || Boolean.TRUE.equals(author.get("deleted"))) continue;
            moment.put("nickname", author.get("nickname"));
            moment.put("avatar", author.getOrDefault("avatar", ""));
            list.add(moment);
        }
        int number = parse(r.param("number"), 20);
        int page = Math.max(1, parse(r.param("page"), 1));
        int from = Math.min(list.size(), (page - 1) * number);
        return Reply.ok(new ArrayList<>(list.subList(from, Math.min(list.size(), from + number))));
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private Reply userInfo(Request r) {
        Map<String, Object> viewer = user(r);
        String other = r.param("otheruid");
        Map<String, Object> user = blank(other) ? viewer : store.user(parse(other, -1));
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        Map<String, Object> detail = listed(user, viewer);
        detail.put("photoList", new ArrayList<>());
        detail.put("tagList", "");
        return Reply.ok(detail);
    }

    private Reply mine(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        return Reply.ok(map("uid", String.valueOf(user.get("id")), "nickname", user.get("nickname"),
                "avatar", user.getOrDefault("avatar", ""), "genderId", user.get("genderId"),
                "Ycoin", String.valueOf(user.getOrDefault("coins", 0)), "money", "0", "myDiamond", "0",
                "level", 0, "is_vip", 0, "isBusy", 0, "tagIds", ""));
    }

    private Reply follow(Request r) {
        Map<String, Object> user = user(r);
        String other = r.param("otheruid") != null ? r.param("otheruid") : r.param("other_uid");
        if (user == null || store.user(parse(other, -1)) == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        Set<Integer> set = follows.computeIfAbsent((Integer) user.get("id"), k -> ConcurrentHashMap.newKeySet());
        if ("false".equals(r.param("type")) || "0".equals(r.param("type"))) set.remove(parse(other, -1));
        else set.add(parse(other, -1));
        return Reply.ok("");
    }

    /** type 0: whom the user follows; 1: who follows the user. */
    private Reply followList(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        int me = (Integer) user.get("id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Integer id : users) {
            Map<String, Object> other = store.user(id);
            if (other == null || id == me) continue;
            boolean iFollow = follows.getOrDefault(me, java.util.Collections.emptySet()).contains(id);
            boolean followsMe = follows.getOrDefault(id, java.util.Collections.emptySet()).contains(me);
            if ("1".equals(r.param("type")) ? followsMe : iFollow) list.add(listed(other, user));
        }
        return Reply.ok(list);
    }

    private Reply online(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        String uids = r.param("uid");
        if (uids != null) {
            for (String uid : uids.split(",")) {
                if (!blank(uid)) list.add(map("uid", uid.trim(), "isonline", store.user(parse(uid, -1)) != null ? 1 : 0));
            }
        }
        return Reply.ok(list);
    }
}

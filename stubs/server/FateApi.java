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

    final StubServer server;
    final Store store;
    private final SecureRandom random = new SecureRandom();
    /** The app's users, oldest first. */
    final List<Integer> users = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> byOpenId = new ConcurrentHashMap<>();
    /** Coins moved between users, oldest first: from, to, coins, kind, time (s), and what the kind adds
     * (a gift's name, img and count). */
    final List<Map<String, Object>> spends = new CopyOnWriteArrayList<>();
    private byte[] defaultAvatar;
    private FateSocialApi social;

    private FateApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    static FateApi register(StubServer server) {
        FateApi api = new FateApi(server);
        api.social = FateSocialApi.register(server, api);
        // account
        server.route("/sms/getCode", api::smsCode);
        server.route("/new/register", api::registerWithPhone);
        server.route("/passport/register", api::registerWithoutPhone);
        server.route("/match/nickname", api::checkNickname);
        server.route("/check/nickname", api::checkNickname);
        server.route("/new/login", api::login);
        server.route("/third/login", api::thirdLogin);
        server.route("/forget/pwd", api::forgetPassword);
        server.route("/passport/bindAccount", api::bindAccount);
        server.route("/edit/password", api::editPassword);
        server.route("/edit/profile", api::editProfile);
        server.route("/upload/avatar", api::uploadAvatar);
        server.route("/avatar/isAudit", api::avatarAudit);
        server.route("/delete/uid", api::deleteAccount);
        server.route("/is/delete", r -> Reply.ok(map("isDelete", flag(api.user(r), "deleted"))));
        // start-up of the main screen
        server.route("/app/active", api::active);
        server.route("/action/install", r -> Reply.ok(""));
        server.route("/my/coin", api::account);
        server.route("/vip/check", api::vip);
        server.route("/android/pay", r -> Reply.ok(map("isOpen", 1)));
        server.route("/action/payType", r -> Reply.ok(map("paytype", 0, "wechatComId", List.of(1),
                "alipayComId", List.of(2), "unionpayComId", List.of(3))));
        // settings and the mine tab
        server.route("/phone/status", api::phoneStatus);
        server.route("/set/phoneStatus", api::togglePhoneStatus);
        server.route("/bind/info", api::bindInfo);
        return api;
    }

    // ---- helpers

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    static int flag(Map<String, Object> user, String key) {
        return user != null && Boolean.TRUE.equals(user.get(key)) ? 1 : 0;
    }

    static boolean blank(String s) {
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
    Map<String, Object> user(Request r) {
        String uid = r.param("uid");
        if (!blank(uid)) {
            try {
                Map<String, Object> user = store.user(Integer.parseInt(uid.trim()));
                if (user != null) user.put("lastSeen", System.currentTimeMillis());
                return user;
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
        byte[] bytes = decode(base64);
        if (bytes == null) return null;
        String url = serve("avatar_" + user.get("id") + "_" + System.nanoTime() + ".jpg", bytes);
        user.put("avatar", url);
        return url;
    }

    static byte[] decode(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    /** Keeps a file and serves it back at /file/NAME; returns its URL. */
    String serve(String name, byte[] bytes) {
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".mp4") ? "video/mp4"
                : lower.endsWith(".html") ? "text/html; charset=utf-8" : "image/jpeg";
        server.route("/file/" + name, r -> {
            Reply reply = new Reply();
            reply.contentType = type;
            reply.body = bytes;
            return reply;
        });
        return server.url() + "/file/" + name;
    }

    /** A plain placeholder picture: one solid rectangle of the colour, as a PNG. */
    static byte[] placeholder(int width, int height, int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The user's avatar, or the default one the server serves to users who uploaded none. */
    String avatarOf(Map<String, Object> user) {
        String avatar = (String) user.get("avatar");
        if (!blank(avatar)) return avatar;
        synchronized (this) {
            if (defaultAvatar == null) {
                defaultAvatar = placeholder(160, 160, 0xB0BEC5);
                serve("default_avatar.png", defaultAvatar);
            }
        }
        return server.url() + "/file/default_avatar.png";
    }

    /** A VIP until vipExpires (epoch seconds). */
    static boolean isVip(Map<String, Object> user) {
        return parse(String.valueOf(user.getOrDefault("vipExpires", 0)), 0) > System.currentTimeMillis() / 1000;
    }

    /** Moves coins from one user to another (null: to the app) when the payer has them; false if not. */
    synchronized boolean spend(Map<String, Object> from, Map<String, Object> to, int coins, String kind, Map<String, Object> extra) {
        if (!ChatApi.charge(from, coins)) return false;
        if (to != null) to.put("income", parse(String.valueOf(to.getOrDefault("income", 0)), 0) + coins);
        Map<String, Object> entry = map("from", from.get("id"), "to", to == null ? null : to.get("id"), "coins", coins,
                "kind", kind, "time", System.currentTimeMillis() / 1000);
        if (extra != null) entry.putAll(extra);
        spends.add(entry);
        return true;
    }

    /** The user as the app's UserBean, with a fresh session for the signed-in one. */
    private Map<String, Object> userBean(Map<String, Object> user, boolean session) {
        Map<String, Object> bean = map("uid", String.valueOf(user.get("id")),
                "nickname", user.get("nickname"), "avatar", avatarOf(user),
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

    /** Binds a phone (with its code and a password) or a third-party openId to the signed-in user. */
    private Reply bindAccount(Request r) throws Exception {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        if (!blank(r.param("openId"))) {
            Integer other = byOpenId.putIfAbsent(r.param("openId"), (Integer) user.get("id"));
            return other == null || other.equals(user.get("id")) ? Reply.ok("") : Reply.fail(PHONE_TAKEN, "该账号已绑定其他用户");
        }
        String phone = r.param("phone") == null ? "" : r.param("phone").replace(" ", "");
        if (!phone.matches("\\d{11}")) return Reply.fail(BAD_INPUT, "请输入正确的手机号");
        if (store.userByPhone(phone) != null) return Reply.fail(PHONE_TAKEN, "该手机号已注册");
        String password = r.param("password");
        if (blank(password) || password.length() < 6) return Reply.fail(BAD_INPUT, "密码至少6位");
        if (!store.checkCode(phone, r.param("code"))) return Reply.fail(BAD_CODE, "验证码错误");
        store.bindPhone(user, phone);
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
        if (r.param("moment") != null && r.param("moment").length() > 150) return Reply.fail(BAD_INPUT, "个性签名不能超过150字");
        if (r.param("nickname") != null && nickFailed(r)) return Reply.fail(BAD_NICKNAME, "昵称不合法");
        for (String key : new String[]{"nickname", "age", "height", "weight", "jobId", "educationId", "incomeId",
                "marriageId", "birthday", "constellationId", "lexProvinceId", "lexCityId", "moment"}) {
            // the editor sends the age as its picker shows it ("18岁"): the number is kept
            if (r.param(key) != null) user.put(key, key.equals("age") ? r.param(key).replaceAll("\\D", "") : r.param(key));
        }
        return Reply.ok("");
    }

    private Reply uploadAvatar(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        if ("2".equals(r.param("type"))) return social.addPhoto(user, decode(r.param("content")));
        String url = blank(r.param("content")) ? null : saveAvatar(user, r.param("content"));
        if (url == null) return Reply.fail(BAD_INPUT, "图片无效");
        return Reply.ok(map("avatar", url, "pid", 0));
    }

    /** 1: an avatar is there; 2: none uploaded yet. */
    private Reply avatarAudit(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        String avatar = (String) user.getOrDefault("avatar", "");
        return Reply.ok(map("avatar", avatarOf(user), "isAuditAvatar", blank(avatar) ? 2 : 1));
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
            if (!blank(r.param("city"))) user.put("city", r.param("city").trim());
            if (!blank(r.param("Latitude")) && !blank(r.param("Longitude"))) {
                user.put("latitude", r.param("Latitude").trim());
                user.put("longitude", r.param("Longitude").trim());
            }
        }
        return Reply.ok("");
    }

    /** The account (coins, fees) together with the app config, as both beans read it. */
    private Reply account(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        return Reply.ok(map("Ycoin", String.valueOf(user.getOrDefault("coins", 0)), "diamond", "0",
                "avaliableBalance", "0", "uploader", server.url() + "/chat/upload",
                "feeRulers", map("discount", map("v", "无折扣", "nv", "无折扣"), "fees", map("v", ChatApi.callFees(user), "nv", ChatApi.callFees(user)),
                        "views", map("v", ChatApi.VIEW_FEES, "nv", ChatApi.VIEW_FEES)),
                "contact", "", "content", "", "msg", "", "title", "", "shareUrl", "", "ycointxt", "",
                "viptxt", "", "vipnotice", "开通VIP后才能查看用户相册和视频", "sendInviteMsg", "", "videoLoopTime", 0, "paidan", 0, "paidan_vip", 0,
                "dispatchOrder", 1, "bag_time", 10, "isFreeVip", ChatApi.isMan(user) && !user.containsKey("freeVip") ? 1 : 0, "isVideoOpen", 0, "bag_gift", true));
    }

    private Reply vip(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        long expires = parse(String.valueOf(user.getOrDefault("vipExpires", 0)), 0);
        return Reply.ok(map("freeVip", user.getOrDefault("freeVip", 0), "level", isVip(user) ? 1 : 0, "levelExpiredTime", expires, "isNewRegister", 0));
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

    static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

}

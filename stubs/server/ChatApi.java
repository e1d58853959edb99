/* Part of the backend stand-in (see StubServer): the older app's messages. Each user has an inbox in
 * the Store; the IM ping (/ping, its body signed as the app's ParamSigner signs it) hands it over.
 * /chat/send and /chat/upload keep a message there for the receiver, uploads are kept and served
 * under /file/. Greetings, batch replies to them, reports and date invites go the same way. The
 * service account (uid 100000) is a user whose inbox keeps what is sent to it. Prices: a man pays
 * by the minute for calls with a woman (CALL_FEES), anyone pays to open paid media (VIEW_FEES);
 * sending messages is free. */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

class ChatApi {
    static final int SERVICE_UID = 100000;
    static final int BAD_INPUT = 105;
    static final int NO_USER = 102;
    /** Too few coins for a chat charge (the chat screen opens the recharge dialog). */
    static final int CHAT_NO_COINS = 1000;
    /** Date invites: too few coins, VIP needed, already invited. */
    static final int NO_COINS = 209, VIP_NEEDED = 210, INVITED = 211;
    /** Per minute, by fee key: "6" voice call, "7" video call. */
    static final Map<String, Object> CALL_FEES = FateApi.map("1", 0, "2", 0, "3", 0, "4", 0, "6", 30, "7", 60);
    static final Map<String, Object> FREE = FateApi.map("1", 0, "2", 0, "3", 0, "4", 0, "6", 0, "7", 0);
    /** Opening a paid image ("2") or video ("4"). */
    static final Map<String, Object> VIEW_FEES = FateApi.map("1", 0, "2", 10, "3", 0, "4", 20, "6", 0, "7", 0);

    private static final AtomicLong SEQ = new AtomicLong();
    private final StubServer server;
    private final Store store;
    /** Reports against users, oldest first. */
    final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();

    private ChatApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StubServer server) {
        ChatApi api = new ChatApi(server);
        Map<String, Object> service = server.store.createUser(SERVICE_UID);
        service.put("nickname", "客服");
        service.put("genderId", "2");
        service.put("age", "25");
        service.put("insertTime", System.currentTimeMillis() / 1000);
        service.put("avatar", api.image("service", 0xFF1E88E5));
        server.route("/ping", api::ping);
        server.route("/chat/send", api::send);
        server.route("/chat/upload", api::upload);
        server.route("/action/hello", api::hello);
        server.route("/group/reply", api::groupReply);
        server.route("/accusation", api::report);
        server.route("/send/invite", api::dateInvite);
        server.route("/vip/payAuthForUser", api::payToView);
        server.route("/free/vip", api::freeVip);
    }

    // ---- shared with the other files of the older app

    /** The user a request is about: its uid parameter, else the session token. */
    static Map<String, Object> user(Store store, Request r) {
        return byId(store, r.param("uid")) != null ? byId(store, r.param("uid")) : store.session(r.param("token"));
    }

    static Map<String, Object> byId(Store store, String uid) {
        try {
            return uid == null ? null : store.user(Integer.parseInt(uid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    static int id(Map<String, Object> user) {
        return (Integer) user.get("id");
    }

    static boolean isMan(Map<String, Object> user) {
        return "1".equals(user.get("genderId"));
    }

    static int coins(Map<String, Object> user) {
        return (Integer) user.getOrDefault("coins", 0);
    }

    /** Takes amount from the user's coins; false, and nothing taken, when there are too few. */
    static synchronized boolean charge(Map<String, Object> user, int amount) {
        if (coins(user) < amount) return false;
        user.put("coins", coins(user) - amount);
        return true;
    }

    static synchronized void credit(Map<String, Object> user, int amount) {
        user.put("coins", coins(user) + amount);
    }

    /** The call prices the user pays: a man pays for calls, a woman is paid. */
    static Map<String, Object> callFees(Map<String, Object> user) {
        return isMan(user) ? CALL_FEES : FREE;
    }

    /** A message from one user to another in the shape the app's ChatMessage reads. */
    static Map<String, Object> message(Map<String, Object> from, Map<String, Object> to, int type, String content) {
        Object nick = from.getOrDefault("nickname", ""), avatar = from.getOrDefault("avatar", "");
        return FateApi.map("fromuid", from.get("id"), "nickName", nick, "avatar", avatar, "msgType", type,
                "dateline", System.currentTimeMillis() / 1000, "seq", SEQ.incrementAndGet(), "content", content,
                "messageId", UUID.randomUUID().toString(), "status", 0, "isReply", false,
                "sAvatar", avatar, "sNickname", nick, "sChatBg", from.getOrDefault("chatBg", ""),
                "rXcoin", coins(to), "sXcoin", coins(from));
    }

    String keep(String name, byte[] bytes, String type) {
        return keep(server, name, bytes, type);
    }

    String image(String name, int argb) {
        return image(server, name, argb);
    }

    /** Keeps the bytes and serves them at /file/NAME; returns the URL. */
    static String keep(StubServer server, String name, byte[] bytes, String type) {
        String path = "/file/" + System.nanoTime() + "_" + name;
        server.route(path, r -> {
            Reply reply = new Reply();
            reply.contentType = type;
            reply.body = bytes;
            return reply;
        });
        return server.url() + path;
    }

    /** A plain square of one colour as a PNG, served under /file/ (pictures the server shows). */
    static String image(StubServer server, String name, int argb) {
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) picture.setRGB(x, y, argb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return keep(server, name + ".png", png.toByteArray(), "image/png");
    }

    // ---- endpoints

    /** Body: uid;protoVer;signVer;md5(uid+protoVer+signVer+now+ts+imtoken+json);now;ts;json. */
    private Reply ping(Request r) throws Exception {
        String[] parts = r.body.split(";", 7);
        Map<String, Object> user = parts.length == 7 ? byId(store, parts[0]) : null;
        if (user == null) return Reply.json(FateApi.map("code", 199));
        boolean signed = false;
        for (String token : store.sessionsOf(id(user))) {
            signed |= md5(parts[0] + parts[1] + parts[2] + parts[4] + parts[5] + token + parts[6]).equals(parts[3]);
        }
        if (!signed) return Reply.json(FateApi.map("code", 199));
        user.put("lastPing", System.currentTimeMillis());
        return Reply.json(store.takeInbox(id(user)));
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private Reply send(Request r) {
        Map<String, Object> from = user(store, r), to = byId(store, r.param("touid"));
        if (from == null || to == null) return Reply.fail(NO_USER, "用户不存在");
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) return Reply.fail(BAD_INPUT, "发送内容不能为空");
        int type = parse(r.param("msgType"), 1);
        Map<String, Object> message = message(from, to, type, content);
        if (type == 12 || type == 13) message.put("sChatBg", inviteBackground(from));
        store.deliver(id(to), message);
        Map<String, Object> echo = new java.util.LinkedHashMap<>(message);
        echo.put("fromuid", id(to));
        return Reply.ok(FateApi.map("xcoin", 0, "chatMessage", echo));
    }

    /** An invitation to a call shows the inviter's picture (a plain one when there is none). */
    private String inviteBackground(Map<String, Object> from) {
        String avatar = (String) from.getOrDefault("avatar", "");
        if (avatar.isEmpty()) {
            avatar = image("invite_" + id(from), 0xFFAD1457);
            from.put("avatar", avatar);
        }
        return avatar;
    }

    /** Multipart: file (and cover for a video); query touid, type image|audio|video, blur, duration. */
    private Reply upload(Request r) {
        Map<String, Object> from = user(store, r), to = byId(store, r.param("touid"));
        if (from == null || to == null) return Reply.fail(NO_USER, "用户不存在");
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) return Reply.fail(BAD_INPUT, "文件为空");
        String type = String.valueOf(r.param("type"));
        int duration = parse(r.param("duration"), 0);
        Map<String, Object> content;
        int msgType;
        switch (type) {
            case "image":
                msgType = 2;
                content = FateApi.map("url", keep("image.jpg", file, "image/jpeg"), "mask", parse(r.param("blur"), 0));
                break;
            case "audio":
                msgType = 3;
                content = FateApi.map("url", keep("voice.amr", file, "audio/amr"), "duration", duration);
                break;
            case "video":
                msgType = 4;
                byte[] cover = r.files.get("cover");
                content = FateApi.map("url", keep("video.mp4", file, "video/mp4"), "duration", duration,
                        "poster", cover == null ? image("poster", 0xFF546E7A) : keep("poster.jpg", cover, "image/jpeg"));
                break;
            default:
                return Reply.fail(BAD_INPUT, "不支持的文件类型");
        }
        store.deliver(id(to), message(from, to, msgType, Reply.GSON.toJson(content)));
        return Reply.ok(content);
    }

    /** otheruid: one uid or a list "a,b,"; each gets a greeting (type 8). */
    private Reply hello(Request r) {
        Map<String, Object> from = user(store, r);
        if (from == null) return Reply.fail(NO_USER, "用户不存在");
        int sent = 0;
        for (String uid : String.valueOf(r.param("otheruid")).split(",")) {
            Map<String, Object> to = byId(store, uid);
            if (to == null || to == from) continue;
            store.deliver(id(to), message(from, to, 8, Reply.GSON.toJson(FateApi.map("text", "您好，我对您的眼缘不错！"))));
            sent++;
        }
        return sent == 0 ? Reply.fail(BAD_INPUT, "请选择打招呼的对象") : Reply.ok("");
    }

    /** fromuid answers the greetings of the users in uid ("a,b"): text (1), voice (3, base64 amr) or a video invite (13). */
    private Reply groupReply(Request r) {
        Map<String, Object> from = byId(store, r.param("fromuid"));
        if (from == null) return Reply.fail(NO_USER, "用户不存在");
        int type = parse(r.param("type"), 1);
        String content = r.param("content") == null ? "" : r.param("content");
        if (content.trim().isEmpty()) return Reply.fail(BAD_INPUT, "回复内容不能为空");
        if (type == 3) {
            byte[] voice;
            try {
                voice = Base64.getMimeDecoder().decode(content);
            } catch (IllegalArgumentException e) {
                return Reply.fail(BAD_INPUT, "语音无效");
            }
            content = Reply.GSON.toJson(FateApi.map("url", keep("voice.amr", voice, "audio/amr"),
                    "duration", (int) Float.parseFloat(String.valueOf(r.param("audiolen")))));
        }
        List<Map<String, Object>> to = new ArrayList<>();
        for (String uid : String.valueOf(r.param("uid")).split(",")) {
            if (byId(store, uid) != null && byId(store, uid) != from) to.add(byId(store, uid));
        }
        if (to.isEmpty()) return Reply.fail(BAD_INPUT, "请选择回复对象");
        for (Map<String, Object> other : to) {
            Map<String, Object> message = message(from, other, type, content);
            if (type == 13) message.put("sChatBg", inviteBackground(from));
            store.deliver(id(other), message);
        }
        return Reply.ok("");
    }

    private Reply report(Request r) {
        Map<String, Object> from = user(store, r), about = byId(store, r.param("otheruid"));
        if (from == null || about == null) return Reply.fail(NO_USER, "用户不存在");
        if (r.param("type") == null || r.param("type").isEmpty()) return Reply.fail(BAD_INPUT, "请选择举报类型");
        reports.add(FateApi.map("uid", id(from), "otheruid", id(about), "type", r.param("type"),
                "pics", r.param("pics") == null ? "" : r.param("pics"), "time", System.currentTimeMillis() / 1000));
        StubServer.log("report by " + id(from) + " about " + id(about) + ", type " + r.param("type"));
        FateSocialApi.blacks(from).add(id(about)); // a reported user is blocked for the reporter
        return Reply.ok("");
    }

    /** A reminder to the other user to come online and chat: men pay one minute of a video call; once a day each. */
    private Reply dateInvite(Request r) {
        Map<String, Object> from = user(store, r), to = byId(store, r.param("otheruid"));
        if (from == null || to == null) return Reply.fail(NO_USER, "用户不存在");
        String key = "invited_" + id(to) + "_" + java.time.LocalDate.now();
        if (from.containsKey(key)) return Reply.fail(INVITED, "今天已经预约过了");
        int price = (Integer) callFees(from).get("7");
        if (!charge(from, price)) return Reply.fail(NO_COINS, "Y币不足");
        from.put(key, true);
        store.deliver(id(to), message(from, to, 1, from.get("nickname") + "预约了与您视频聊天，请尽快上线"));
        return Reply.ok("");
    }

    /** type 1 image, 2 video: the viewer pays the view price of a paid medium. */
    private Reply payToView(Request r) {
        Map<String, Object> viewer = user(store, r), sender = byId(store, r.param("otheruid"));
        if (viewer == null || sender == null) return Reply.fail(NO_USER, "用户不存在");
        int price = (Integer) VIEW_FEES.get("2".equals(r.param("type")) ? "4" : "2");
        if (!charge(viewer, price)) return Reply.fail(CHAT_NO_COINS, "Y币不足，请充值");
        return Reply.ok("");
    }

    /** A man's free VIP offer: three days of VIP, once. */
    private Reply freeVip(Request r) {
        Map<String, Object> user = user(store, r);
        if (user == null) return Reply.fail(NO_USER, "用户不存在");
        if (!isMan(user) || user.containsKey("freeVip")) return Reply.fail(BAD_INPUT, "已经领取过了");
        user.put("freeVip", 1);
        user.put("vipExpires", System.currentTimeMillis() / 1000 + 3 * 86400);
        return Reply.ok("");
    }
}

/* Part of the backend stand-in (see StubServer): the com.app world's one-to-one chats, the system's
 * messages, calls, gifts and red packets. Messages of two users are kept per pair; each user's unread
 * count per partner rises with a message and drops on a read receipt. A block either way refuses
 * messages and calls. Gifts and red packets are paid in diamonds from the sender's balance (a new user
 * has none, and nothing here sells diamonds: payments are never confirmed; only a test credits them) and
 * credited to the receiver. The family and group chats (GroupApi) take gifts and red packets through
 * room(). */
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class MessageApi {
    private static final int ERROR = 0;
    private static final int NOT_SIGNED_IN = 401;
    private static final int PAGE = 20;
    /** A red packet's parts not taken in a day go back to no one (it expires). */
    private static final long RED_PACKET_LIFE = 24 * 3600;
    private static final List<String> TOPICS = Arrays.asList("你平时喜欢做什么？", "最近看了什么好看的电影？", "你去过最难忘的地方是哪里？",
            "周末一般怎么过？", "你喜欢猫还是狗？");
    private static final List<String> FINGERS = Arrays.asList("石头", "剪刀", "布");
    static final List<Map<String, Object>> GIFTS = Arrays.asList(gift(1, "玫瑰", 1), gift(2, "棒棒糖", 5), gift(3, "爱心", 10), gift(4, "跑车", 100));

    private final StubServer server;
    GroupApi groups;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextId = new AtomicInteger(1);
    /** Messages by pair ("small:big" user ids), oldest first. */
    private final Map<String, List<Map<String, Object>>> chats = new ConcurrentHashMap<>();
    private final Map<Integer, Map<String, Object>> redPackets = new ConcurrentHashMap<>();

    private MessageApi(StubServer server) {
        this.server = server;
    }

    static MessageApi register(StubServer server) {
        MessageApi api = new MessageApi(server);
        server.route("/api/chats", api::chats);
        server.route("/api/chats/create", api::create);
        server.route("/api/chats/read_receipt", api::readReceipt);
        server.route("/api/chats/input_status", api::inputStatus);
        server.route("/api/chats/top", api::top);
        server.route("/api/chats/topics", r -> Reply.ok(Collections.singletonMap("topics", TOPICS)));
        server.route("/api/chats/menu", r -> Reply.ok(Collections.singletonMap("banners", null)));
        server.route("/api/chats/interact", api::interact);
        server.route("/api/chats/system", api::system);
        server.route("/api/users/abilities", api::abilities);
        server.route("/api/dialogs/call", api::call);
        server.route("/api/gifts", r -> Reply.ok(Collections.singletonMap("gifts", GIFTS)));
        server.route("/api/gifts/send", api::sendGift);
        server.route("/api/red_packets/create", api::createRedPacket);
        server.route("/api/red_packets/open", r -> api.redPacket(r, false));
        server.route("/api/red_packets/rob", r -> api.redPacket(r, true));
        server.route("/api/red_packets/detail", r -> api.redPacket(r, false));
        return api;
    }

    private static Map<String, Object> gift(int id, String name, int price) {
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("id", id);
        gift.put("name", name);
        gift.put("image_url", "");
        gift.put("price", price);
        return gift;
    }

    /** A message from the system to the user (a follow, a report received, a family request). */
    static void notify(Store store, int userId, String content) {
        List<Map<String, Object>> messages = store.systemMessages(userId);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", String.valueOf(messages.size() + 1));
        message.put("type", "system");
        message.put("content", content);
        message.put("created_at", System.currentTimeMillis() / 1000);
        message.put("read", false);
        messages.add(message);
    }

    static int diamonds(Map<String, Object> user) {
        return (Integer) user.getOrDefault("diamond", 0);
    }

    /** Takes amount diamonds from the user; false, and nothing taken, when there are too few. */
    static synchronized boolean pay(Map<String, Object> user, int amount) {
        if (diamonds(user) < amount) {
            return false;
        }
        user.put("diamond", diamonds(user) - amount);
        return true;
    }

    static synchronized void credit(Map<String, Object> user, int amount) {
        user.put("diamond", diamonds(user) + amount);
    }

    private Map<String, Object> me(Request r) {
        return server.store.session(r.param("sid"));
    }

    private Map<String, Object> user(String id) {
        return id != null && id.matches("\\d{1,9}") ? server.store.user(Integer.parseInt(id)) : null;
    }

    private static int id(Map<String, Object> user) {
        return (Integer) user.get("id");
    }

    private static String pair(int a, int b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    private List<Map<String, Object>> messages(int a, int b) {
        return chats.computeIfAbsent(pair(a, b), k -> Collections.synchronizedList(new ArrayList<>()));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> counts(Map<String, Object> user, String key) {
        return (Map<String, Integer>) user.computeIfAbsent(key, k -> new ConcurrentHashMap<String, Integer>());
    }

    /** Why a message from a to b is refused, or null. */
    private static String refusal(Map<String, Object> a, Map<String, Object> b) {
        if (ProfileApi.ids(b, "black_ids").contains(a.get("id"))) {
            return "对方已把你拉黑，消息发送失败";
        }
        if (ProfileApi.ids(a, "black_ids").contains(b.get("id"))) {
            return "你已把对方拉黑，请先取消拉黑";
        }
        return null;
    }

    /** Stores a message from sender to receiver; the receiver's unread count rises. */
    private Map<String, Object> post(Map<String, Object> sender, Map<String, Object> receiver, String type, String content) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", String.valueOf(nextId.getAndIncrement()));
        message.put("sender_id", sender.get("id"));
        message.put("receiver_id", receiver.get("id"));
        message.put("nickname", sender.get("nickname"));
        message.put("type", type);
        message.put("content", content);
        message.put("status", type.equals("audio") ? 2 : 0);
        message.put("created_at", System.currentTimeMillis() / 1000);
        messages(id(sender), id(receiver)).add(message);
        counts(receiver, "unread").merge(String.valueOf(sender.get("id")), 1, Integer::sum);
        return message;
    }

    /** The message as the asker sees it (a red packet's state is the asker's). */
    Map<String, Object> view(Map<String, Object> message, Map<String, Object> asker) {
        Object packet = message.get("red_packet_id");
        if (packet == null) {
            return message;
        }
        Map<String, Object> copy = new LinkedHashMap<>(message);
        copy.put("red_packet", packetView(redPackets.get(packet), asker));
        return copy;
    }

    /** The user's conversations and the messages since since_id; with user_id, a page of one conversation. */
    private Reply chats(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if (r.param("user_id") != null) {
            Map<String, Object> other = user(r.param("user_id"));
            if (other == null) {
                return Reply.fail(ERROR, "用户不存在");
            }
            List<Map<String, Object>> all = new ArrayList<>(messages(id(me), id(other)));
            int end = all.size();
            String before = r.param("before_id");
            for (int i = 0; before != null && i < all.size(); i++) {
                if (before.equals(all.get(i).get("id"))) {
                    end = i;
                }
            }
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> message : all.subList(Math.max(0, end - PAGE), end)) {
                page.add(view(message, me));
            }
            data.put("messages", page);
            return Reply.ok(data);
        }
        int since = parse(r.param("since_id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> news = new ArrayList<>();
        List<Map<String, Object>> system = server.store.systemMessages(id(me));
        if (!system.isEmpty()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", 0);
            row.put("type", "system");
            row.put("content", system.get(system.size() - 1).get("content"));
            row.put("unread_count", system.stream().filter(m -> !(Boolean) m.get("read")).count());
            rows.add(row);
        }
        if (groups != null) {
            rows.addAll(groups.familyRows(me));
        }
        List<Map<String, Object>> conversations = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> chat : chats.entrySet()) {
            String[] ids = chat.getKey().split(":");
            int other = Integer.parseInt(ids[0]) == id(me) ? Integer.parseInt(ids[1]) : Integer.parseInt(ids[0]);
            List<Map<String, Object>> messages = new ArrayList<>(chat.getValue());
            if ((!ids[0].equals(String.valueOf(id(me))) && !ids[1].equals(String.valueOf(id(me)))) || messages.isEmpty()
                    || server.store.user(other) == null) {
                continue;
            }
            for (Map<String, Object> message : messages) {
                if (parse((String) message.get("id")) > since) {
                    news.add(view(message, me));
                }
            }
            Map<String, Object> last = messages.get(messages.size() - 1);
            Map<String, Object> partner = server.store.user(other);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", other);
            row.put("type", "chat");
            String remark = ProfileApi.remarks(me).get(String.valueOf(other));
            row.put("nickname", remark != null ? remark : partner.get("nickname"));
            row.put("avatar_url", partner.get("avatar_url"));
            row.put("content", summary(last));
            row.put("unread_count", counts(me, "unread").getOrDefault(String.valueOf(other), 0));
            row.put("status", ProfileApi.ids(me, "top_ids").contains(other) ? 1 : 0);
            row.put("updated_at", last.get("created_at"));
            row.put("last_id", parse((String) last.get("id")));
            conversations.add(row);
        }
        conversations.sort((a, b) -> a.get("status").equals(b.get("status"))
                ? Integer.compare((Integer) b.get("last_id"), (Integer) a.get("last_id")) : Integer.compare((Integer) b.get("status"), (Integer) a.get("status")));
        rows.addAll(conversations);
        news.sort((a, b) -> Integer.compare(parse((String) a.get("id")), parse((String) b.get("id"))));
        data.put("chats", rows);
        data.put("messages", news);
        data.put("last_id", String.valueOf(Math.max(since, nextId.get() - 1)));
        return Reply.ok(data);
    }

    private static int parse(String number) {
        return number != null && number.matches("\\d{1,9}") ? Integer.parseInt(number) : 0;
    }

    /** How a message reads in the chat list. */
    private static String summary(Map<String, Object> message) {
        switch ((String) message.get("type")) {
            case "audio":
                return "[语音]";
            case "image":
                return "[图片]";
            case "red_packet":
                return "[红包] " + message.get("content");
            default:
                return (String) message.get("content");
        }
    }

    /** A message to user_id: text (also "topic", "fast_word"), audio and image (file_url), game. */
    private Reply create(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        Map<String, Object> other = user(r.param("user_id"));
        if (other == null || other == me) {
            return Reply.fail(ERROR, "用户不存在");
        }
        String refusal = refusal(me, other);
        if (refusal != null) {
            return Reply.fail(ERROR, refusal);
        }
        String type = r.params.getOrDefault("type", "text");
        String content = r.params.getOrDefault("content", "").trim();
        String file = r.params.getOrDefault("file_url", "");
        Map<String, Object> message;
        switch (type) {
            case "text":
            case "topic":
            case "fast_word":
                if (content.isEmpty()) {
                    return Reply.fail(ERROR, "消息不能为空");
                }
                if (content.length() > 500) {
                    return Reply.fail(ERROR, "消息最多500字");
                }
                message = post(me, other, "text", content);
                break;
            case "audio":
            case "image":
                if (file.isEmpty()) {
                    return Reply.fail(ERROR, "文件上传失败");
                }
                message = post(me, other, type, type.equals("audio") ? "[语音]" : "[图片]");
                attach(message, type, file, r.params.getOrDefault("duration", "0"));
                break;
            case "game":
                message = post(me, other, "game", game(content));
                break;
            default:
                return Reply.fail(ERROR, "不支持的消息");
        }
        return Reply.ok(Collections.singletonMap("message", message));
    }

    /** The file of a voice or picture message. */
    static void attach(Map<String, Object> message, String type, String file, String duration) {
        Map<String, Object> media = new LinkedHashMap<>();
        if (type.equals("audio")) {
            media.put("audio_url", file);
            media.put("duration", parse(duration));
        } else {
            media.put("big_url", file);
        }
        message.put(type, media);
    }

    /** The outcome of a game: "finger" (rock, paper, scissors) or "dice". */
    String game(String game) {
        return "finger".equals(game) || "game/finger".equals(game) ? "猜拳：" + FINGERS.get(random.nextInt(3)) : "掷骰子：" + (random.nextInt(6) + 1) + "点";
    }

    /** The partner's messages are read: the user's unread count for the partner drops to 0. */
    private Reply readReceipt(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        counts(me, "unread").remove(r.params.getOrDefault("user_id", ""));
        return Reply.ok(null);
    }

    /** The user is typing or recording to user_id (status 1) or has stopped (0). */
    private Reply inputStatus(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        Map<String, Integer> typing = counts(me, "typing_to");
        if ("1".equals(r.param("status"))) {
            typing.put(r.params.getOrDefault("user_id", ""), 1);
        } else {
            typing.remove(r.params.getOrDefault("user_id", ""));
        }
        return Reply.ok(null);
    }

    /** Pins (status 1) or unpins the conversation with user_id. */
    private Reply top(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        Map<String, Object> other = user(r.param("user_id"));
        if (other == null) {
            return Reply.fail(ERROR, "用户不存在");
        }
        List<Integer> tops = ProfileApi.ids(me, "top_ids");
        tops.remove(other.get("id"));
        if ("1".equals(r.param("status"))) {
            tops.add(id(other));
        }
        return Reply.ok(null);
    }

    /** How close the user and user_id are: a degree for each message between them; following is suggested after a few. */
    private Reply interact(Request r) {
        Map<String, Object> me = me(r);
        Map<String, Object> other = user(r.param("user_id"));
        if (me == null || other == null) {
            return me == null ? Reply.fail(NOT_SIGNED_IN, "请先登录") : Reply.fail(ERROR, "用户不存在");
        }
        int intimacy = messages(id(me), id(other)).size();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("intimacy", intimacy);
        info.put("intimacy_text", intimacy == 0 ? "" : intimacy + "℃");
        info.put("describe", intimacy > 14 ? "知己" : "初识");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", "intimacy");
        data.put("intimacy_info", info);
        data.put("guide_follow", intimacy >= 5 && !ProfileApi.ids(me, "follow_ids").contains(other.get("id")));
        return Reply.ok(data);
    }

    /** The system's messages to the user; they count as read from now. */
    private Reply system(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        List<Map<String, Object>> messages = new ArrayList<>(server.store.systemMessages(id(me)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> message : messages) {
            out.add(new LinkedHashMap<>(message));
            message.put("read", true);
        }
        return Reply.ok(Collections.singletonMap("messages", out));
    }

    /** The calls the user may make to user_id, with their prices. */
    private Reply abilities(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        if (user(r.param("user_id")) == null) {
            return Reply.fail(ERROR, "用户不存在");
        }
        List<Map<String, Object>> dialog = new ArrayList<>();
        for (String[] button : new String[][]{{"video", "视频通话", "10钻石/分钟"}, {"audio", "语音通话", "5钻石/分钟"}}) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("type", button[0]);
            b.put("title", button[1]);
            b.put("price_text", button[2]);
            b.put("is_lock", false);
            dialog.add(b);
        }
        return Reply.ok(Collections.singletonMap("dialog", dialog));
    }

    /** A call (type audio or video) to user_id: its invitation goes into their chat, the channel comes back. */
    private Reply call(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        Map<String, Object> other = user(r.param("user_id"));
        if (other == null || other == me) {
            return Reply.fail(ERROR, "用户不存在");
        }
        String refusal = refusal(me, other);
        if (refusal != null) {
            return Reply.fail(ERROR, refusal);
        }
        boolean video = !"audio".equals(r.param("type"));
        post(me, other, video ? "dialog_video" : "dialog_audio", video ? "[视频通话邀请]" : "[语音通话邀请]");
        return Reply.ok(Collections.singletonMap("channel_name", "call_" + pair(id(me), id(other)) + "_" + System.currentTimeMillis()));
    }

    /**
     * A gift (gift_id) to user_id, or in a batch to user_ids (comma-separated) or, with all=1, to the
     * group option_id's members of sex; the sender pays price for each. In a family or group chat
     * (option_type familychat_*, groupchat_*) it shows there, else in the one-to-one chat.
     */
    private Reply sendGift(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        Map<String, Object> gift = null;
        for (Map<String, Object> g : GIFTS) {
            if (String.valueOf(g.get("id")).equals(r.param("gift_id"))) {
                gift = g;
            }
        }
        if (gift == null) {
            return Reply.fail(ERROR, "礼物不存在");
        }
        String option = r.params.getOrDefault("option_type", "");
        String scene = option.startsWith("familychat") ? "family" : option.startsWith("group") ? "group" : "chat";
        List<Map<String, Object>> receivers = new ArrayList<>();
        if ("1".equals(r.param("all")) && groups != null) {
            receivers.addAll(groups.members(scene, r.param("option_id"), r.param("sex")));
        } else {
            String ids = r.params.getOrDefault("user_ids", "");
            for (String id : (ids.isEmpty() ? r.params.getOrDefault("user_id", "") : ids).split(",")) {
                Map<String, Object> receiver = user(id.trim());
                if (receiver != null && receiver != me && !receivers.contains(receiver)) {
                    receivers.add(receiver);
                }
            }
        }
        receivers.remove(me);
        if (receivers.isEmpty()) {
            return Reply.fail(ERROR, "请选择送礼物对象");
        }
        for (Map<String, Object> receiver : receivers) {
            String refusal = scene.equals("chat") ? refusal(me, receiver) : null;
            if (refusal != null) {
                return Reply.fail(ERROR, refusal);
            }
        }
        int price = (Integer) gift.get("price") * receivers.size();
        if (!pay(me, price)) {
            return Reply.fail(ERROR, "钻石不足，送出需要" + price + "钻石，余额" + diamonds(me));
        }
        for (Map<String, Object> receiver : receivers) {
            credit(receiver, (Integer) gift.get("price"));
            String text = "送给" + receiver.get("nickname") + " " + gift.get("name") + "×1";
            if (scene.equals("chat")) {
                post(me, receiver, "gift", text);
            } else if (groups != null) {
                groups.room(scene, r.param("option_id"), me, "gift", text);
                groups.gave(scene, r.param("option_id"), me, (Integer) gift.get("price"));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("diamond", diamonds(me));
        return Reply.ok(data);
    }

    /** A red packet of amount diamonds in num parts (one in a one-to-one chat) to scene ("chat", "family", "group") scene_id. */
    private Reply createRedPacket(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        String scene = r.params.getOrDefault("scene", "chat");
        int amount = parse(r.param("amount"));
        int num = scene.equals("chat") ? 1 : parse(r.param("num"));
        if (amount <= 0 || num <= 0) {
            return Reply.fail(ERROR, "请填写钻石数和红包个数");
        }
        if (amount < num) {
            return Reply.fail(ERROR, "每个红包至少1钻石");
        }
        Map<String, Object> other = null;
        if (scene.equals("chat")) {
            other = user(r.param("scene_id"));
            if (other == null || other == me) {
                return Reply.fail(ERROR, "用户不存在");
            }
            String refusal = refusal(me, other);
            if (refusal != null) {
                return Reply.fail(ERROR, refusal);
            }
        } else if (groups == null || !groups.isMember(scene, r.param("scene_id"), me)) {
            return Reply.fail(ERROR, "你不在这个群里");
        }
        if (!pay(me, amount)) {
            return Reply.fail(ERROR, "钻石不足，红包需要" + amount + "钻石，余额" + diamonds(me));
        }
        List<Integer> parts = new ArrayList<>();
        int left = amount;
        for (int i = num; i > 1; i--) {
            int part = 1 + random.nextInt(Math.max(1, 2 * (left - i) / i + 1));
            part = Math.min(part, left - (i - 1));
            parts.add(part);
            left -= part;
        }
        parts.add(left);
        String content = r.params.getOrDefault("content", "").trim();
        Map<String, Object> packet = new LinkedHashMap<>();
        int id = redPackets.size() + 1;
        packet.put("id", id);
        packet.put("scene", scene);
        packet.put("scene_id", r.param("scene_id"));
        packet.put("sender_id", me.get("id"));
        packet.put("amount", amount);
        packet.put("num", num);
        packet.put("content", content.isEmpty() ? "恭喜发财，大吉大利" : content);
        packet.put("parts", Collections.synchronizedList(parts));
        packet.put("records", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
        packet.put("created_at", System.currentTimeMillis() / 1000);
        redPackets.put(id, packet);
        Map<String, Object> message = scene.equals("chat") ? post(me, other, "red_packet", (String) packet.get("content"))
                : groups.room(scene, r.param("scene_id"), me, "red_packet", (String) packet.get("content"));
        message.put("red_packet_id", id);
        return Reply.ok(null);
    }

    /** The packet for the asker: status 0 may grab, 1 has grabbed, 2 all taken (or none for the asker), 3 expired. */
    @SuppressWarnings("unchecked")
    Map<String, Object> packetView(Map<String, Object> packet, Map<String, Object> asker) {
        Map<String, Object> view = new LinkedHashMap<>();
        for (String key : Arrays.asList("id", "scene", "scene_id", "amount", "num", "content")) {
            view.put(key, packet.get(key));
        }
        Map<String, Object> sender = server.store.user((Integer) packet.get("sender_id"));
        view.put("nickname", sender == null ? "" : sender.get("nickname"));
        List<Map<String, Object>> records = new ArrayList<>((List<Map<String, Object>>) packet.get("records"));
        int status = 0;
        for (Map<String, Object> record : records) {
            if (record.get("user_id").equals(asker.get("id"))) {
                status = 1;
                view.put("get_amount", record.get("get_amount"));
            }
        }
        boolean mine = packet.get("sender_id").equals(asker.get("id"));
        if (status == 0 && (((List<Integer>) packet.get("parts")).isEmpty() || (mine && "chat".equals(packet.get("scene"))))) {
            status = 2;
        } else if (status == 0 && System.currentTimeMillis() / 1000 - (Long) packet.get("created_at") > RED_PACKET_LIFE) {
            status = 3;
        }
        view.put("status", status);
        view.put("records", records);
        return view;
    }

    /** The packet id as the asker finds it; rob takes the next part and credits it. */
    @SuppressWarnings("unchecked")
    private Reply redPacket(Request r, boolean rob) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        Map<String, Object> packet = redPackets.get(parse(r.param("id")));
        if (packet == null) {
            return Reply.fail(ERROR, "红包不存在");
        }
        synchronized (packet) {
            Map<String, Object> view = packetView(packet, me);
            if (!rob) {
                return Reply.ok(view);
            }
            if ((Integer) view.get("status") != 0) {
                return Reply.fail(ERROR, (Integer) view.get("status") == 1 ? "你已经抢过这个红包了" : "红包已被抢完");
            }
            int part = ((List<Integer>) packet.get("parts")).remove(0);
            credit(me, part);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("user_id", me.get("id"));
            record.put("nickname", me.get("nickname"));
            record.put("get_amount", part);
            ((List<Map<String, Object>>) packet.get("records")).add(record);
            return Reply.ok(packetView(packet, me));
        }
    }
}

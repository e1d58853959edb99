/* Part of the backend stand-in (see StubServer): the older app's calls. It keeps the call channels of
 * the Agora RTC stand-in (who joined which channel; the app's channel query reads them), relays the
 * Agora RTM stand-in's signalling (messages to a user, or to everyone in a named channel, fetched by
 * polling), keeps video-date orders (a man posts one, the women are told with messages 21, one of
 * them grabs it, the others are told with 22, the man with 23 how many were told) and charges call
 * time by the minute. */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class CallApi {
    static final int NO_USER = 102, BAD_INPUT = 105, NO_COINS = 209, TAKEN = 213;
    /** Per minute, by order type (the tiers the order screen shows). */
    static final int[] ORDER_PRICES = {100, 100, 200, 300};

    private final Store store;
    /** Call channel -> the uids in it, in the order they joined. */
    private final Map<String, Set<Integer>> channels = new ConcurrentHashMap<>();
    /** Signalling channel -> its members; user -> signalling messages not yet fetched. */
    private final Map<String, Set<Integer>> rtmChannels = new ConcurrentHashMap<>();
    private final Map<Integer, List<Map<String, Object>>> rtmInbox = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    /** Call session -> minutes charged so far. */
    private final Map<String, Integer> charged = new ConcurrentHashMap<>();

    private CallApi(StubServer server) {
        this.store = server.store;
    }

    static void register(StubServer server) {
        CallApi api = new CallApi(server);
        server.route("/agora/join", api::join);
        server.route("/agora/leave", api::leave);
        server.route("/agora/channel", api::channel);
        server.route("/rtm/send", api::rtmSend);
        server.route("/rtm/join", r -> api.rtmMembers(r, true));
        server.route("/rtm/leave", r -> api.rtmMembers(r, false));
        server.route("/rtm/poll", api::rtmPoll);
        server.route("/rtm/online", api::online);
        server.route("/videoOrder/send", api::sendOrder);
        server.route("/videoOrder/grab", api::grabOrder);
        server.route("/videoOrder/cancel", api::cancelOrder);
        server.route("/call/time", api::callTime);
        server.route("/sync/voiceStatus", api::voiceStatus);
    }

    // ---- call channels (RTC)

    private Reply join(Request r) {
        int uid = ChatApi.parse(r.param("uid"), -1);
        if (ChatApi.byId(store, r.param("uid")) == null || blank(r.param("channelId"))) return Reply.fail(BAD_INPUT, "无效的频道");
        Set<Integer> members = channels.computeIfAbsent(r.param("channelId"), k -> new java.util.concurrent.CopyOnWriteArraySet<>());
        members.add(uid);
        return Reply.ok("");
    }

    private Reply leave(Request r) {
        Set<Integer> members = channels.get(String.valueOf(r.param("channelId")));
        if (members != null) {
            members.remove(ChatApi.parse(r.param("uid"), -1));
            if (members.isEmpty()) channels.remove(r.param("channelId"));
        }
        return Reply.ok("");
    }

    /** The channel query's answer: {success, data:{channel_exist, mode, total, users}}. */
    private Reply channel(Request r) {
        Set<Integer> members = channels.get(String.valueOf(r.param("channelId")));
        List<String> users = new ArrayList<>();
        if (members != null) for (Integer uid : members) users.add(String.valueOf(uid));
        return Reply.json(FateApi.map("success", true, "data", FateApi.map("channel_exist", members != null,
                "mode", 1, "total", users.size(), "users", users)));
    }

    // ---- signalling (RTM)

    /** A text from uid to one user (to) or to every member of a channel, the sender too. */
    private Reply rtmSend(Request r) {
        int from = ChatApi.parse(r.param("uid"), -1);
        String text = r.param("text") == null ? "" : r.param("text");
        if (!blank(r.param("channel"))) {
            for (Integer member : rtmChannels.getOrDefault(r.param("channel"), Set.of())) {
                rtmDeliver(member, FateApi.map("from", String.valueOf(from), "channel", r.param("channel"), "text", text));
            }
            return Reply.ok("");
        }
        Map<String, Object> to = ChatApi.byId(store, r.param("to"));
        if (to == null) return Reply.fail(NO_USER, "用户不存在");
        rtmDeliver(ChatApi.id(to), FateApi.map("from", String.valueOf(from), "text", text));
        return Reply.ok("");
    }

    private void rtmDeliver(int uid, Map<String, Object> message) {
        List<Map<String, Object>> inbox = rtmInbox.computeIfAbsent(uid, k -> new ArrayList<>());
        synchronized (inbox) {
            inbox.add(message);
        }
    }

    private Reply rtmMembers(Request r, boolean join) {
        int uid = ChatApi.parse(r.param("uid"), -1);
        if (blank(r.param("channel"))) return Reply.fail(BAD_INPUT, "无效的频道");
        Set<Integer> members = rtmChannels.computeIfAbsent(r.param("channel"), k -> ConcurrentHashMap.newKeySet());
        if (join) members.add(uid);
        else members.remove(uid);
        return Reply.ok("");
    }

    /** The signalling messages waiting for uid, oldest first; a poll also tells that uid is online. */
    private Reply rtmPoll(Request r) {
        Map<String, Object> user = ChatApi.byId(store, r.param("uid"));
        if (user == null) return Reply.fail(NO_USER, "用户不存在");
        user.put("rtmSeen", System.currentTimeMillis());
        List<Map<String, Object>> inbox = rtmInbox.computeIfAbsent(ChatApi.id(user), k -> new ArrayList<>());
        synchronized (inbox) {
            List<Map<String, Object>> out = new ArrayList<>(inbox);
            inbox.clear();
            return Reply.ok(out);
        }
    }

    /** uids "a,b": whether each polled for signalling in the last 10 s. */
    private Reply online(Request r) {
        Map<String, Object> state = new LinkedHashMap<>();
        for (String uid : String.valueOf(r.param("uids")).split(",")) {
            Map<String, Object> user = ChatApi.byId(store, uid);
            long seen = user == null ? 0 : (Long) user.getOrDefault("rtmSeen", 0L);
            if (!blank(uid)) state.put(uid.trim(), System.currentTimeMillis() - seen < 10000);
        }
        return Reply.ok(state);
    }

    // ---- video-date orders

    private Reply sendOrder(Request r) {
        Map<String, Object> man = ChatApi.user(store, r);
        if (man == null) return Reply.fail(NO_USER, "用户不存在");
        int type = ChatApi.parse(r.param("type"), 1);
        int price = ChatApi.parse(r.param("ycoin"), 0) > 0 ? ChatApi.parse(r.param("ycoin"), 0)
                : ORDER_PRICES[Math.max(0, Math.min(3, type))];
        if (ChatApi.coins(man) < price) return Reply.fail(NO_COINS, "Y币不足，请先充值");
        long now = System.currentTimeMillis() / 1000;
        String id = String.valueOf(orders.size() + 1), channel = "order_" + id + "_" + UUID.randomUUID().toString().substring(0, 8);
        Map<String, Object> order = FateApi.map("id", id, "senderUid", String.valueOf(ChatApi.id(man)), "receiverUid", "",
                "insertTime", now, "receiverTime", 0, "agoraChannel", channel, "yPrice", price, "facesocre", 0,
                "senderVerCode", 0, "receiverVerCode", 0, "senderOs", 1, "receiverOs", 0, "status", 1);
        orders.put(id, order);
        List<Integer> told = new ArrayList<>();
        for (Map<String, Object> woman : store.users()) {
            if (!"2".equals(woman.get("genderId")) || ChatApi.id(woman) == ChatApi.SERVICE_UID) continue;
            Map<String, Object> info = FateApi.map("orderId", id, "os", 1, "verCode", 0, "fromuid", ChatApi.id(man),
                    "facescore", 0, "orderTime", now, "expiredTime", now + 600, "nickName", man.get("nickname"),
                    "avatar", man.getOrDefault("avatar", ""), "yPrice", price, "text", "想和你视频聊天", "agoraChannel", channel);
            store.deliver(ChatApi.id(woman), ChatApi.message(man, woman, 21, Reply.GSON.toJson(info)));
            told.add(ChatApi.id(woman));
        }
        order.put("told", told);
        store.deliver(ChatApi.id(man), ChatApi.message(man, man, 23, Reply.GSON.toJson(FateApi.map("pushed", told.size()))));
        return Reply.ok(order);
    }

    /** The first woman to grab an open order gets it; the other women are told it is gone (22, status 2). */
    private Reply grabOrder(Request r) {
        Map<String, Object> woman = ChatApi.user(store, r), order = orders.get(String.valueOf(r.param("orderId")));
        if (woman == null) return Reply.fail(NO_USER, "用户不存在");
        synchronized (this) {
            if (order == null || !Integer.valueOf(1).equals(order.get("status"))) return Reply.fail(TAKEN, "订单已被抢或已取消");
            order.put("status", 2);
            order.put("receiverUid", String.valueOf(ChatApi.id(woman)));
            order.put("receiverTime", System.currentTimeMillis() / 1000);
        }
        tellChange(order, 2, ChatApi.id(woman));
        return Reply.ok("");
    }

    private Reply cancelOrder(Request r) {
        Map<String, Object> man = ChatApi.user(store, r), order = orders.get(String.valueOf(r.param("orderId")));
        if (man == null || order == null || !order.get("senderUid").equals(String.valueOf(ChatApi.id(man)))) {
            return Reply.fail(BAD_INPUT, "订单不存在");
        }
        synchronized (this) {
            if (!Integer.valueOf(1).equals(order.get("status"))) return Reply.fail(TAKEN, "订单已被接受");
            order.put("status", 4);
        }
        tellChange(order, 4, -1);
        return Reply.ok("");
    }

    @SuppressWarnings("unchecked")
    private void tellChange(Map<String, Object> order, int status, int except) {
        Map<String, Object> man = ChatApi.byId(store, (String) order.get("senderUid"));
        Map<String, Object> change = FateApi.map("text", status == 2 ? "订单已被抢" : "订单已取消", "oStatus", status,
                "orderId", order.get("id"), "receiverVerCode", 0, "changeTime", System.currentTimeMillis() / 1000,
                "agoraChannel", order.get("agoraChannel"), "receiverFacesocre", 0, "receiverOs", 1);
        for (Integer uid : (List<Integer>) order.get("told")) {
            if (uid != except && store.user(uid) != null) {
                store.deliver(uid, ChatApi.message(man, store.user(uid), 22, Reply.GSON.toJson(change)));
            }
        }
    }

    // ---- call time

    /**
     * calltime is 60 s more than the call has run, so each started minute is paid when it starts:
     * the man pays ycoin for every minute not yet paid in this session (both sides report; a man's
     * first call minute is free while his freeVideo offer lasts). Too few coins end the call (209).
     */
    private Reply callTime(Request r) {
        Map<String, Object> user = ChatApi.user(store, r), other = ChatApi.byId(store, r.param("otheruid"));
        if (user == null || other == null) return Reply.fail(NO_USER, "用户不存在");
        Map<String, Object> man = ChatApi.isMan(user) ? user : ChatApi.isMan(other) ? other : null;
        Map<String, Object> woman = man == user ? other : user;
        if (man == null) return Reply.ok("");
        String session = String.valueOf(r.param("sessionid"));
        int minutes = ChatApi.parse(r.param("calltime"), 0) / 60, price = ChatApi.parse(r.param("ycoin"), 0);
        synchronized (this) {
            int paid = charged.getOrDefault(session, 0);
            for (; paid < minutes; paid++) {
                if (paid == 0 && Integer.valueOf(1).equals(man.get("freeVideo"))) {
                    man.put("freeVideo", 0);
                } else if (!ChatApi.charge(man, price)) {
                    charged.put(session, paid);
                    return Reply.fail(NO_COINS, "Y币不足，通话结束");
                } else {
                    woman.put("earned", (Integer) woman.getOrDefault("earned", 0) + price);
                }
                StubServer.log("call " + session + ": minute " + (paid + 1) + " of " + ChatApi.id(man) + ", left " + ChatApi.coins(man));
            }
            charged.put(session, paid);
        }
        return Reply.ok("");
    }

    private Reply voiceStatus(Request r) {
        Map<String, Object> user = ChatApi.user(store, r);
        if (user != null) user.put("isBusy", ChatApi.parse(r.param("status"), 0));
        return Reply.ok("");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}

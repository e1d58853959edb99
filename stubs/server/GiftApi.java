/* Part of the backend stand-in (see StubServer): the older app's gifts. A fixed catalogue; a gift is
 * bought for another user from the coins (or taken from the bag), which the receiver learns with a
 * gift message (7) and which the gift logs count (FateApi's spends); digging spends coins for random
 * gifts into the bag; gifts of 100 coins or more are broadcast (the banners' feed). */
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class GiftApi {
    static final int NO_USER = 102, BAD_INPUT = 105, NO_COINS = 122;
    static final String[] NAMES = {"玫瑰", "爱心", "蛋糕", "跑车", "游艇", "城堡"};
    static final int[] COSTS = {10, 20, 50, 200, 500, 1000};
    /** Coins for one dig, by dig type. */
    static final int[] DIG_COSTS = {10, 10, 50};
    static final int BROADCAST_FROM = 100;

    private final StubServer server;
    private final FateApi fate;
    private final List<Map<String, Object>> gifts = new ArrayList<>();
    /** uid -> gift id -> how many in the bag. */
    private final Map<Integer, Map<Integer, Integer>> bags = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> broadcasts = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();

    private GiftApi(StubServer server, FateApi fate) {
        this.server = server;
        this.fate = fate;
        for (int i = 0; i < NAMES.length; i++) {
            gifts.add(FateApi.map("id", i + 1, "id2", i + 1, "name", NAMES[i], "cost", COSTS[i],
                    "img", ChatApi.image(server, "gift" + (i + 1), 0xFFE91E63 + i * 0x1800)));
        }
    }

    static void register(StubServer server, FateApi fate) {
        GiftApi api = new GiftApi(server, fate);
        server.route("/ygift/giftList", r -> Reply.ok(api.gifts));
        server.route("/ygift/buy", api::buy);
        server.route("/bag/lists", api::bag);
        server.route("/bag/giftList", api::bagProducts);
        server.route("/bag/game", api::dig);
        server.route("/shoot/broadcast", api::broadcast);
    }

    private Map<String, Object> gift(int id) {
        return id >= 1 && id <= gifts.size() ? gifts.get(id - 1) : null;
    }

    private Map<Integer, Integer> bagOf(Map<String, Object> user) {
        return bags.computeIfAbsent(ChatApi.id(user), k -> new ConcurrentHashMap<>());
    }

    /** type 0 buys num of giftId with coins, type 1 takes them from the bag; otheruid gets them. */
    private Reply buy(Request r) {
        Map<String, Object> from = ChatApi.user(server.store, r), to = ChatApi.byId(server.store, r.param("otheruid"));
        Map<String, Object> gift = gift(ChatApi.parse(r.param("giftId"), 0));
        int count = Math.max(1, ChatApi.parse(r.param("num"), 1));
        if (from == null || to == null) return Reply.fail(NO_USER, "用户不存在");
        if (gift == null) return Reply.fail(BAD_INPUT, "礼物不存在");
        int cost = (Integer) gift.get("cost") * count;
        Map<String, Object> extra = FateApi.map("name", gift.get("name"), "img", gift.get("img"), "count", count);
        if ("1".equals(r.param("type"))) {
            synchronized (this) {
                int have = bagOf(from).getOrDefault((Integer) gift.get("id"), 0);
                if (have < count) return Reply.fail(BAD_INPUT, "背包里没有这么多礼物");
                bagOf(from).put((Integer) gift.get("id"), have - count);
            }
            fate.spend(from, to, 0, "gift", extra);
        } else if (!fate.spend(from, to, cost, "gift", extra)) {
            return Reply.fail(NO_COINS, "Y币不足，请先充值");
        }
        Map<String, Object> content = FateApi.map("giftId", gift.get("id"), "count", count, "text", "",
                "imageUrl", gift.get("img"), "gift", gift);
        server.store.deliver(ChatApi.id(to), ChatApi.message(from, to, 7, Reply.GSON.toJson(content)));
        if (cost >= BROADCAST_FROM) {
            broadcasts.add(FateApi.map("member", FateApi.map("uid", ChatApi.id(from), "nickname", from.get("nickname"),
                    "avatar", from.getOrDefault("avatar", ""), "os", 1, "vip", FateApi.isVip(from) ? 1 : 0,
                    "gender", from.get("genderId")), "earned", cost, "shotTime", System.currentTimeMillis() / 1000,
                    "giftCount", count, "giftList", List.of(FateApi.map("cnt", count, "price", gift.get("cost"),
                            "pid", gift.get("id"), "title", gift.get("name"), "url", gift.get("img")))));
        }
        return Reply.ok("");
    }

    /** The bag as gifts with their numbers. */
    private Reply bag(Request r) {
        Map<String, Object> user = ChatApi.user(server.store, r);
        if (user == null) return Reply.fail(NO_USER, "用户不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        bagOf(user).forEach((id, num) -> {
            if (num > 0) {
                Map<String, Object> item = new LinkedHashMap<>(gift(id));
                item.put("num", num);
                list.add(item);
            }
        });
        return Reply.ok(list);
    }

    private Reply bagProducts(Request r) {
        Map<String, Object> user = ChatApi.user(server.store, r);
        if (user == null) return Reply.fail(NO_USER, "用户不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        bagOf(user).forEach((id, num) -> {
            if (num > 0) list.add(FateApi.map("productId", id));
        });
        return Reply.ok(list);
    }

    /** Digs time times (type 1 or 2 sets the price): each dig puts a random gift into the bag. */
    private Reply dig(Request r) {
        Map<String, Object> user = ChatApi.user(server.store, r);
        if (user == null) return Reply.fail(NO_USER, "用户不存在");
        int times = Math.max(1, ChatApi.parse(r.param("time"), 1)), type = ChatApi.parse(r.param("type"), 1);
        int cost = DIG_COSTS[Math.max(0, Math.min(2, type))] * times;
        if (!fate.spend(user, null, cost, "dig", null)) return Reply.fail(NO_COINS, "Y币不足，请先充值");
        Map<Integer, Integer> found = new LinkedHashMap<>();
        for (int i = 0; i < times; i++) found.merge(1 + random.nextInt(3 + (type == 2 ? 2 : 0)), 1, Integer::sum);
        List<Map<String, Object>> list = new ArrayList<>();
        found.forEach((id, num) -> {
            bagOf(user).merge(id, num, Integer::sum);
            list.add(FateApi.map("avatar", gift(id).get("img"), "number", "x" + num));
        });
        return Reply.ok(list);
    }

    /** The big gifts after verAct (the index of the last one seen). */
    private Reply broadcast(Request r) {
        int seen = Math.max(0, Math.min(broadcasts.size(), ChatApi.parse(r.param("verAct"), 0)));
        return Reply.ok(FateApi.map("verAct", broadcasts.size(), "lists", new ArrayList<>(broadcasts.subList(seen, broadcasts.size()))));
    }
}

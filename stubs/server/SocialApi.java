/* Part of the backend stand-in (see StubServer): the com.app world's social endpoints. Lists of the
 * users one follows (ProfileApi keeps them as "follow_ids"), one's fans (fans_list clears the count
 * of new fans, "new_follow_me_num") and friends (mutual follows), the intimate friend
 * ("intimate_id", a friend); guards ("guard_ids": the users one guards); saved phrases (the app's
 * own and each user's, kept in the user's map as "fast_words"). */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class SocialApi {
    private static final int ERROR = 0;
    private static final int NOT_SIGNED_IN = 401;
    private static final int PAGE_SIZE = 20;
    private static final int PHRASE_MAX = 100;
    /** The app's phrases, which every user has and none can delete. */
    private static final List<String> SYSTEM_WORDS = Arrays.asList("你好，很高兴认识你！", "在忙什么呢？", "可以和你交个朋友吗？");

    private final StubServer server;
    private final AtomicInteger wordIds = new AtomicInteger(SYSTEM_WORDS.size() + 1);

    private SocialApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        SocialApi api = new SocialApi(server);
        server.route("/api/friends/follow_list", api.signedIn(api::followList));
        server.route("/api/friends/fans_list", api.signedIn(api::fansList));
        server.route("/api/friends/index", api.signedIn(api::friends));
        server.route("/api/friends/intimacy", api.signedIn(api::intimacy));
        server.route("/api/friends/delete_intimacy", api.signedIn(api::deleteIntimacy));
        server.route("/api/guards", api.signedIn(api::guards));
        server.route("/api/guards/ranking", api.signedIn(api::guardRanking));
        server.route("/api/fast_words", api.signedIn(api::fastWords));
        server.route("/api/fast_words/create", api.signedIn(api::addFastWord));
        server.route("/api/fast_words/delete", api.signedIn(api::deleteFastWord));
    }

    private interface UserHandler {
        Reply handle(Map<String, Object> me, Request r) throws Exception;
    }

    /** The handler with the signed-in user of the request's session ("sid"). */
    private StubServer.Handler signedIn(UserHandler handler) {
        return r -> {
            Map<String, Object> me = server.store.session(r.param("sid"));
            return me == null ? Reply.fail(NOT_SIGNED_IN, "请先登录") : handler.handle(me, r);
        };
    }

    /** The page asked for ("page", from 1) of the list, under key, with the page numbers the client reads. */
    private static Map<String, Object> page(List<?> all, Request r, String key) {
        int page = Math.max(1, parse(r.param("page"), 1));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
        data.put("current_page", page);
        data.put("total_page", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return data;
    }

    private static int parse(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> owner, String key) {
        return (List<Map<String, Object>>) owner.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> ids(Map<String, Object> user, String key) {
        return (List<Integer>) user.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<Integer>()));
    }

    private Map<String, Object> other(String userId) {
        return userId != null && userId.matches("\\d{1,9}") ? server.store.user(Integer.parseInt(userId)) : null;
    }

    /** What a list shows of a user. */
    private static Map<String, Object> card(Map<String, Object> user) {
        Map<String, Object> card = new LinkedHashMap<>();
        for (String key : Arrays.asList("id", "nickname", "sex", "age", "age_text", "avatar_url")) {
            card.put(key, user.get(key));
        }
        return card;
    }

    private List<Map<String, Object>> cards(List<Integer> ids) {
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Integer id : new ArrayList<>(ids)) {
            if (server.store.user(id) != null) {
                cards.add(card(server.store.user(id)));
            }
        }
        return cards;
    }

    /** The users who follow the user, in the order they signed up. */
    private List<Integer> fansOf(Map<String, Object> user) {
        List<Integer> fans = new ArrayList<>();
        for (Map<String, Object> other : server.store.users()) {
            if (ids(other, "follow_ids").contains(user.get("id"))) {
                fans.add((Integer) other.get("id"));
            }
        }
        return fans;
    }

    private List<Integer> friendsOf(Map<String, Object> user) {
        List<Integer> friends = fansOf(user);
        friends.retainAll(ids(user, "follow_ids"));
        return friends;
    }

    // ---- follows, fans, friends, the intimate friend

    private Reply followList(Map<String, Object> me, Request r) {
        List<Integer> follows = new ArrayList<>(ids(me, "follow_ids"));
        Collections.reverse(follows);
        return Reply.ok(page(cards(follows), r, "users"));
    }

    /** The fans; seeing them clears the count of new ones. */
    private Reply fansList(Map<String, Object> me, Request r) {
        me.put("new_follow_me_num", 0);
        return Reply.ok(page(cards(fansOf(me)), r, "users"));
    }

    private Reply friends(Map<String, Object> me, Request r) {
        return Reply.ok(page(cards(friendsOf(me)), r, "users"));
    }

    private Reply intimacy(Map<String, Object> me, Request r) {
        Map<String, Object> other = other(r.param("user_id"));
        if (other == null || !friendsOf(me).contains(other.get("id"))) {
            return Reply.fail(ERROR, "只能选择互相关注的好友");
        }
        me.put("intimate_id", other.get("id"));
        return Reply.ok(null);
    }

    private Reply deleteIntimacy(Map<String, Object> me, Request r) {
        if (me.remove("intimate_id") == null) {
            return Reply.fail(ERROR, "还没有亲密好友");
        }
        return Reply.ok(null);
    }

    // ---- guards

    /** GET: a guard list of the asker (type my_guard or guard_me); POST with user_id: the asker guards that user. */
    private Reply guards(Map<String, Object> me, Request r) {
        if ("GET".equals(r.method)) {
            return Reply.ok(page(cards("guard_me".equals(r.param("type")) ? guardsOf(me) : ids(me, "guard_ids")), r, "users"));
        }
        Map<String, Object> other = other(r.param("user_id"));
        if (other == null || other == me) {
            return Reply.fail(ERROR, "用户不存在");
        }
        List<Integer> guarded = ids(me, "guard_ids");
        if (guarded.contains(other.get("id"))) {
            return Reply.fail(ERROR, "你已经在守护TA了");
        }
        guarded.add((Integer) other.get("id"));
        return Reply.ok(null);
    }

    /** The users who guard the user, first guard first. */
    private List<Integer> guardsOf(Map<String, Object> user) {
        List<Integer> guards = new ArrayList<>();
        for (Map<String, Object> other : server.store.users()) {
            if (ids(other, "guard_ids").contains(user.get("id"))) {
                guards.add((Integer) other.get("id"));
            }
        }
        return guards;
    }

    /** What a profile shows of the user's guards: the first guard's avatar, and the guard page to open, to guard the user too. */
    static Map<String, Object> guardInfo(Store store, Map<String, Object> user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("avatar_url", "");
        for (Map<String, Object> other : store.users()) {
            if (ids(other, "guard_ids").contains(user.get("id"))) {
                info.put("avatar_url", String.valueOf(other.getOrDefault("avatar_url", "")));
                break;
            }
        }
        info.put("click_url", "app://guards?user_id=" + user.get("id"));
        info.put("anonymous_status", 0);
        return info;
    }

    /** The guards of user_id (else of the asker). */
    private Reply guardRanking(Map<String, Object> me, Request r) {
        Map<String, Object> user = other(r.param("user_id"));
        return Reply.ok(page(cards(guardsOf(user == null ? me : user)), r, "users"));
    }

    // ---- saved phrases

    private Reply fastWords(Map<String, Object> me, Request r) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = 0; i < SYSTEM_WORDS.size(); i++) {
            all.add(word(i + 1, SYSTEM_WORDS.get(i), true));
        }
        all.addAll(list(me, "fast_words"));
        return Reply.ok(page(all, r, "fast_words"));
    }

    private static Map<String, Object> word(int id, String content, boolean system) {
        Map<String, Object> word = new LinkedHashMap<>();
        word.put("id", id);
        word.put("content", content);
        word.put("is_system", system);
        return word;
    }

    private Reply addFastWord(Map<String, Object> me, Request r) {
        String content = r.params.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail(ERROR, "常用语不能为空");
        }
        if (content.length() > PHRASE_MAX) {
            return Reply.fail(ERROR, "常用语最多" + PHRASE_MAX + "个字");
        }
        list(me, "fast_words").add(word(wordIds.getAndIncrement(), content, false));
        return Reply.ok(null);
    }

    private Reply deleteFastWord(Map<String, Object> me, Request r) {
        int id = parse(r.param("id"), -1);
        if (!list(me, "fast_words").removeIf(word -> word.get("id").equals(id))) {
            return Reply.fail(ERROR, "只能删除自己添加的常用语");
        }
        return Reply.ok(null);
    }
}

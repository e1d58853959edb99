/* Part of the backend stand-in (see StubServer): the com.app world's social endpoints. Lists of the
 * users one follows (ProfileApi keeps them as "follow_ids"), one's fans (fans_list clears the count
 * of new fans, "new_follow_me_num") and friends (mutual follows), the intimate friend
 * ("intimate_id", a friend); guards ("guard_ids": the users one guards); the chat cards a user has
 * left ("free_chat_num", FREE_CHAT_CARDS at first; a greeting takes one); speed dating (two users
 * asking for the same kind of call are paired, "close" takes a waiting one out); the rating of an
 * anchor after a call ("comments", kept on the anchor); saved phrases (the app's own and each
 * user's, kept in the user's map as "fast_words"). */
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

    private static final int FREE_CHAT_CARDS = 3;
    private static final List<String> COMMENT_OPTIONS = Arrays.asList("声音好听", "很有耐心", "幽默风趣", "颜值很高", "聊得开心", "准时守约");

    private final StubServer server;
    /** Users waiting to be paired, by the kind of call; the pairs made, both ways. */
    private final Map<String, List<Integer>> waiting = new LinkedHashMap<>();
    private final Map<Integer, Integer> pairs = new java.util.concurrent.ConcurrentHashMap<>();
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
        server.route("/api/dialogs/fast", api.signedIn(api::speedDating));
        server.route("/api/dialogs/fast_close", api.signedIn(api::cancelSpeedDating));
        server.route("/api/dialogs/comment_options", api.signedIn(api::commentOptions));
        server.route("/api/dialogs/comment", api.signedIn(api::comment));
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

    /** The ids kept under key, read only: a user's map gets no new key while another request may be sending it. */
    @SuppressWarnings("unchecked")
    private static List<Integer> read(Map<String, Object> user, String key) {
        List<Integer> ids = (List<Integer>) user.get(key);
        if (ids == null) {
            return new ArrayList<>();
        }
        synchronized (ids) {
            return new ArrayList<>(ids);
        }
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
        for (Integer id : ids) {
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
            if (read(other, "follow_ids").contains(user.get("id"))) {
                fans.add((Integer) other.get("id"));
            }
        }
        return fans;
    }

    private List<Integer> friendsOf(Map<String, Object> user) {
        List<Integer> friends = fansOf(user);
        friends.retainAll(read(user, "follow_ids"));
        return friends;
    }

    // ---- follows, fans, friends, the intimate friend

    private Reply followList(Map<String, Object> me, Request r) {
        List<Integer> follows = read(me, "follow_ids");
        Collections.reverse(follows);
        return Reply.ok(page(cards(follows), r, "users"));
    }

    /** The fans; seeing them clears the count of new ones. */
    private Reply fansList(Map<String, Object> me, Request r) {
        me.replace("new_follow_me_num", 0);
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
            return Reply.ok(page(cards("guard_me".equals(r.param("type")) ? guardsOf(me) : read(me, "guard_ids")), r, "users"));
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
            if (read(other, "guard_ids").contains(user.get("id"))) {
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
            if (read(other, "guard_ids").contains(user.get("id"))) {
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

    /** The chat cards the user has left. */
    static int freeChatNum(Map<String, Object> user) {
        return (Integer) user.getOrDefault("free_chat_num", FREE_CHAT_CARDS);
    }

    // ---- speed dating

    /** POST: asks to be paired for a call of the type ("audio", "video"), a pair made before is given up; GET: whether one is paired yet. */
    private Reply speedDating(Map<String, Object> me, Request r) {
        String type = r.params.getOrDefault("type", "");
        if (!type.equals("audio") && !type.equals("video")) {
            return Reply.fail(ERROR, "不支持的匹配类型");
        }
        Integer id = (Integer) me.get("id");
        synchronized (waiting) {
            List<Integer> queue = waiting.computeIfAbsent(type, k -> new ArrayList<>());
            if ("POST".equals(r.method) && !queue.contains(id)) {
                Integer old = pairs.remove(id);
                if (old != null) {
                    pairs.remove(old);
                }
                Integer other = queue.isEmpty() ? null : queue.remove(0);
                if (other != null) {
                    pairs.put(id, other);
                    pairs.put(other, id);
                } else {
                    queue.add(id);
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        Integer partner = pairs.get(id);
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> user : server.store.users()) {
            if (user != me && "".equals(user.get("redirect_url")) && shown.size() < 8) {
                shown.add(card(user));
            }
        }
        data.put("users", shown);
        data.put("contents", Arrays.asList("有人正在等待" + (type.equals("video") ? "视频" : "语音") + "通话", "缘分就在下一秒"));
        data.put("bg_url", "");
        data.put("backend_wait", 1);
        data.put("backend_wait_tip", "后台等待");
        if (partner != null && server.store.user(partner) != null) {
            Map<String, Object> other = server.store.user(partner);
            data.put("matched_user", card(other));
            data.put("sub_title", "匹配成功：" + other.get("nickname"));
        } else {
            data.put("sub_title", "正在为你匹配");
        }
        return Reply.ok(data);
    }

    /** type "close": out of the queue and of a pair; "wait": the server goes on looking. */
    private Reply cancelSpeedDating(Map<String, Object> me, Request r) {
        Integer id = (Integer) me.get("id");
        if (!"wait".equals(r.param("type"))) {
            synchronized (waiting) {
                for (List<Integer> queue : waiting.values()) {
                    queue.remove(id);
                }
            }
            Integer partner = pairs.remove(id);
            if (partner != null) {
                pairs.remove(partner);
            }
        }
        return Reply.ok(null);
    }

    // ---- rating an anchor

    private Reply commentOptions(Map<String, Object> me, Request r) {
        Map<String, Object> anchor = other(r.param("user_id"));
        if (anchor == null || anchor == me) {
            return Reply.fail(ERROR, "用户不存在");
        }
        Map<String, Object> user = card(anchor);
        user.put("following", read(me, "follow_ids").contains(anchor.get("id")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", user);
        data.put("amount_diamond", 0);
        data.put("duration", 0);
        data.put("options", COMMENT_OPTIONS);
        return Reply.ok(data);
    }

    private Reply comment(Map<String, Object> me, Request r) {
        Map<String, Object> anchor = other(r.param("user_id"));
        int score = parse(r.param("score"), 0);
        if (anchor == null || anchor == me) {
            return Reply.fail(ERROR, "用户不存在");
        }
        if (score < 1 || score > 5) {
            return Reply.fail(ERROR, "请先给TA打分");
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("user_id", me.get("id"));
        comment.put("score", score);
        comment.put("tags", r.params.getOrDefault("tags", ""));
        comment.put("content", r.params.getOrDefault("content", ""));
        list(anchor, "comments").add(comment);
        return Reply.ok(null);
    }

    // ---- saved phrases

    @SuppressWarnings("unchecked")
    private Reply fastWords(Map<String, Object> me, Request r) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = 0; i < SYSTEM_WORDS.size(); i++) {
            all.add(word(i + 1, SYSTEM_WORDS.get(i), true));
        }
        Object own = me.get("fast_words");
        if (own != null) {
            all.addAll((List<Map<String, Object>>) own);
        }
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

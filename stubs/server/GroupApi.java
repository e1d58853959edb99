/* Part of the backend stand-in (see StubServer): the com.app world's group chats and family chats.
 * A room is a group (the server's own GROUPS, listed at groups/list; nobody owns one until the first
 * member enters, who becomes its owner) or a family (AppApi.families; its members are the family map's
 * "members", user id to role, which joining and leaving the family keep). Each room keeps its messages and
 * events (a member came in, a member muted) under one rising id, its members with their roles (1 owner
 * or patriarch, 2 manager or elder, 3 member), the members it has muted and its pinned message. */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class GroupApi {
    private static final int ERROR = 0;
    private static final int NOT_SIGNED_IN = 401;
    private static final int PAGE = 20;
    /** What pinning a message costs. */
    static final int TOP_PRICE = 10;
    /** What a family's daily sign-in gives. */
    static final int SIGN_IN_BONUS = 5;
    private static final List<String> GROUPS = Arrays.asList("同城交友", "音乐分享", "深夜聊天室");
    private static final String MENTION_COLOR = "#FF1AD7FF";

    private final StubServer server;
    private final MessageApi messages;
    private final AtomicInteger nextId = new AtomicInteger(1);
    /** Rooms by "group:id" or "family:id". */
    private final Map<String, Map<String, Object>> rooms = new ConcurrentHashMap<>();

    private GroupApi(StubServer server, MessageApi messages) {
        this.server = server;
        this.messages = messages;
    }

    static GroupApi register(StubServer server, MessageApi messages) {
        GroupApi api = new GroupApi(server, messages);
        messages.groups = api;
        server.route("/api/groups", api::groups);
        server.route("/api/groups/enter", api::enter);
        server.route("/api/groups/exit", r -> api.signedIn(r) ? Reply.ok(null) : Reply.fail(NOT_SIGNED_IN, "请先登录"));
        server.route("/api/groups/users", r -> api.users(r, "group"));
        server.route("/api/groups/forbidden", r -> api.forbid(r, "group", true));
        server.route("/api/groups/permit", r -> api.forbid(r, "group", false));
        server.route("/api/groups/user_profile", r -> api.userProfile(r, "group"));
        server.route("/api/groups/ranking", r -> api.ranking(r, "group"));
        server.route("/api/group_chats", r -> api.chats(r, "group"));
        server.route("/api/group_chats/create", r -> api.create(r, "group"));
        server.route("/api/family_chats", r -> api.chats(r, "family"));
        server.route("/api/family_chats/create", r -> api.create(r, "family"));
        server.route("/api/families/enter", api::enterFamily);
        server.route("/api/families/leave", r -> api.signedIn(r) ? Reply.ok(null) : Reply.fail(NOT_SIGNED_IN, "请先登录"));
        server.route("/api/families/forbidden", r -> api.forbid(r, "family", "1".equals(r.param("status"))));
        server.route("/api/families/set_elder", api::setElder);
        server.route("/api/families/kick", api::kick);
        server.route("/api/families/daily_bonus", api::signIn);
        server.route("/api/families/user_profile", r -> api.userProfile(r, "family"));
        server.route("/api/families/ranking", r -> api.ranking(r, "family"));
        return api;
    }

    private Map<String, Object> me(Request r) {
        return server.store.session(r.param("sid"));
    }

    private boolean signedIn(Request r) {
        return me(r) != null;
    }

    private static String idParam(String scene) {
        return scene + "_id";
    }

    private static int parse(String number) {
        return number != null && number.matches("\\d{1,9}") ? Integer.parseInt(number) : 0;
    }

    /** The room, made on first use. */
    private Map<String, Object> room(String scene, String id) {
        return rooms.computeIfAbsent(scene + ":" + id, k -> {
            Map<String, Object> room = new LinkedHashMap<>();
            room.put("chats", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
            room.put("events", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
            Map<String, Object> family = k.startsWith("family:") ? family(k.substring(7)) : null;
            room.put("members", family == null ? new ConcurrentHashMap<Integer, Integer>()
                    : family.computeIfAbsent("members", m -> new ConcurrentHashMap<Integer, Integer>()));
            room.put("forbidden", Collections.synchronizedList(new ArrayList<Integer>()));
            room.put("gifts", new ConcurrentHashMap<Integer, Integer>());
            return room;
        });
    }

    /** Whether the scene's id names a room that exists (a group of GROUPS, or a family). */
    private boolean exists(String scene, String id) {
        int n = parse(id);
        return scene.equals("group") ? n >= 1 && n <= GROUPS.size() : family(id) != null;
    }

    /** The family of AppApi.families with the id, or null. */
    private Map<String, Object> family(String id) {
        for (Map<String, Object> family : server.app.families) {
            if (String.valueOf(family.get("id")).equals(id)) {
                return family;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Map<String, Object> room, String key) {
        return (T) room.get(key);
    }

    private static Map<Integer, Integer> roles(Map<String, Object> room) {
        return get(room, "members");
    }

    private static int role(Map<String, Object> room, Map<String, Object> user) {
        return roles(room).getOrDefault((Integer) user.get("id"), 0);
    }

    boolean isMember(String scene, String id, Map<String, Object> user) {
        return role(room(scene, id), user) > 0;
    }

    /** The room's members of sex ("0", "1"; empty for all). */
    List<Map<String, Object>> members(String scene, String id, String sex) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Integer userId : new ArrayList<>(roles(room(scene, id)).keySet())) {
            Map<String, Object> user = server.store.user(userId);
            if (user != null && (sex == null || sex.isEmpty() || sex.equals(String.valueOf(user.get("sex"))))) {
                out.add(user);
            }
        }
        return out;
    }

    private static Map<String, Object> sender(Map<String, Object> user) {
        Map<String, Object> from = new LinkedHashMap<>();
        for (String key : new String[]{"id", "nickname", "avatar_url", "sex"}) {
            from.put(key, user.get(key));
        }
        return from;
    }

    /** Posts a message of the sender to the room (a gift sent there counts for its ranking). */
    Map<String, Object> room(String scene, String id, Map<String, Object> sender, String type, String content) {
        Map<String, Object> room = room(scene, id);
        Map<String, Object> chat = new LinkedHashMap<>();
        chat.put("id", nextId.getAndIncrement());
        chat.put("sender", sender(sender));
        chat.put("type", type);
        chat.put("content", content);
        chat.put("mention_ids", "");
        chat.put("top", 0);
        chat.put("status", type.equals("audio") ? 2 : 0);
        chat.put("created_at", System.currentTimeMillis() / 1000);
        List<Map<String, Object>> chats = get(room, "chats");
        chats.add(chat);
        return chat;
    }

    /** Something besides a message happened in the room (to: the only member it is for, or null). */
    private void event(String scene, String id, String type, String content, Object to) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("id", nextId.getAndIncrement());
        event.put("to", to);
        event.put("type", type);
        event.put("content", content);
        List<Map<String, Object>> events = get(room(scene, id), "events");
        events.add(event);
    }

    /** A group as the user sees it. */
    private Map<String, Object> group(int id, Map<String, Object> user) {
        Map<String, Object> room = room("group", String.valueOf(id));
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("id", id);
        group.put("name", GROUPS.get(id - 1));
        group.put("icon_url", "");
        group.put("member_num", roles(room).size());
        group.put("role", role(room, user));
        group.put("mention_color", MENTION_COLOR);
        group.put("top_price_text", "置顶" + TOP_PRICE + "钻石");
        Map<String, Object> top = topGiver(room);
        group.put("contribute_avatar_url", top == null ? "" : top.get("avatar_url"));
        group.put("is_contribute", top == null);
        return group;
    }

    private Map<String, Object> topGiver(Map<String, Object> room) {
        Map<Integer, Integer> gifts = get(room, "gifts");
        return gifts.entrySet().stream().max(Map.Entry.comparingByValue()).map(e -> server.store.user(e.getKey())).orElse(null);
    }

    /** The groups, page by page. */
    private Reply groups(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        int page = Math.max(1, parse(r.params.getOrDefault("page", "1")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id = (page - 1) * PAGE + 1; id <= Math.min(GROUPS.size(), page * PAGE); id++) {
            list.add(group(id, me));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("groups", list);
        data.put("current_page", page);
        data.put("total_page", (GROUPS.size() + PAGE - 1) / PAGE);
        return Reply.ok(data);
    }

    /** Enters group_id: the user becomes a member (its owner when it has none); the others see the user come. */
    private Reply enter(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        String id = r.params.getOrDefault("group_id", "");
        if (!exists("group", id)) {
            return Reply.fail(ERROR, "群聊不存在");
        }
        Map<Integer, Integer> roles = roles(room("group", id));
        synchronized (roles) {
            roles.putIfAbsent((Integer) me.get("id"), roles.isEmpty() ? 1 : 3);
        }
        event("group", id, "enter", me.get("nickname") + " 进入了群聊", null);
        return Reply.ok(Collections.singletonMap("group", group(parse(id), me)));
    }

    /** The room's members of sex. */
    private Reply users(Request r, String scene) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> user : members(scene, r.params.getOrDefault(idParam(scene), ""), r.param("sex"))) {
            users.add(sender(user));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("users", users);
        data.put("current_page", 1);
        data.put("total_page", 1);
        return Reply.ok(data);
    }

    /** Mutes (or lets speak again) user_id: the owner may any member, a manager members only. */
    private Reply forbid(Request r, String scene, boolean forbid) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        String id = r.params.getOrDefault(idParam(scene), "");
        Map<String, Object> room = room(scene, id);
        Map<String, Object> target = server.store.user(parse(r.param("user_id")));
        if (target == null || role(room, target) == 0) {
            return Reply.fail(ERROR, "TA不在群里");
        }
        int mine = role(room, me);
        if (mine == 0 || mine == 3 || role(room, target) <= mine) {
            return Reply.fail(ERROR, "你没有权限禁言TA");
        }
        List<Integer> forbidden = get(room, "forbidden");
        forbidden.remove(target.get("id"));
        if (forbid) {
            forbidden.add((Integer) target.get("id"));
        }
        room(scene, id, me, "notice", target.get("nickname") + (forbid ? " 被禁言了" : " 被解除禁言"));
        return Reply.ok(null);
    }

    /** A member as the room sees it: muted or not, and the role. */
    private Reply userProfile(Request r, String scene) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        Map<String, Object> room = room(scene, r.params.getOrDefault(idParam(scene), ""));
        Map<String, Object> user = server.store.user(parse(r.param("user_id")));
        if (user == null) {
            return Reply.fail(ERROR, "用户不存在");
        }
        Map<String, Object> view = sender(user);
        view.put("age", user.getOrDefault("age", ""));
        view.put("forbidden", ((List<?>) get(room, "forbidden")).contains(user.get("id")));
        view.put("role", role(room, user));
        return Reply.ok(view);
    }

    /** Who gave most in the room. */
    private Reply ranking(Request r, String scene) {
        if (!signedIn(r)) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        Map<Integer, Integer> gifts = get(room(scene, r.params.getOrDefault(idParam(scene), "")), "gifts");
        List<Map<String, Object>> ranking = new ArrayList<>();
        gifts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
            Map<String, Object> user = server.store.user(e.getKey());
            Map<String, Object> rank = new LinkedHashMap<>();
            rank.put("nickname", user == null ? "" : user.get("nickname"));
            rank.put("value_text", "送出" + e.getValue() + "钻石");
            ranking.add(rank);
        });
        return Reply.ok(Collections.singletonMap("ranking", ranking));
    }

    /** A gift of diamonds in the room, for its ranking. */
    void gave(String scene, String id, Map<String, Object> giver, int diamonds) {
        Map<Integer, Integer> gifts = get(room(scene, id), "gifts");
        gifts.merge((Integer) giver.get("id"), diamonds, Integer::sum);
    }

    /** The room's messages as the asker sees them (a red packet's state is the asker's). */
    private List<Map<String, Object>> view(List<Map<String, Object>> chats, Map<String, Object> asker) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> chat : chats) {
            out.add(messages.view(chat, asker));
        }
        return out;
    }

    /** A page of the room's messages (the latest, or before before_id), or those and the events since since_id. */
    private Reply chats(Request r, String scene) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        String id = r.params.getOrDefault(idParam(scene), "");
        Map<String, Object> room = room(scene, id);
        if (role(room, me) == 0 && r.param("since_id") == null) {
            return Reply.fail(ERROR, "你不在这个群里");
        }
        List<Map<String, Object>> all = new ArrayList<>(this.<List<Map<String, Object>>>get(room, "chats"));
        List<Map<String, Object>> page = new ArrayList<>();
        List<Map<String, Object>> events = new ArrayList<>();
        int since = parse(r.param("since_id"));
        if (r.param("since_id") != null) {
            // one who is no longer a member hears only why (a kick)
            all.removeIf(chat -> (Integer) chat.get("id") <= since || role(room, me) == 0);
            page = all;
            for (Map<String, Object> event : new ArrayList<>(this.<List<Map<String, Object>>>get(room, "events"))) {
                Object to = event.get("to");
                if ((Integer) event.get("id") > since && (to == null ? role(room, me) > 0 : to.equals(me.get("id")))) {
                    events.add(event);
                }
            }
        } else {
            int before = parse(r.param("before_id"));
            if (before > 0) {
                all.removeIf(chat -> (Integer) chat.get("id") >= before);
            }
            page = all.subList(Math.max(0, all.size() - PAGE), all.size());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("chats", view(page, me));
        data.put("events", events);
        data.put("top_chat", room.get("top_chat"));
        Map<String, Object> mention = new LinkedHashMap<>();
        mention.put("type", "mention");
        mention.put("is_available", true);
        data.put("abilities", Collections.singletonList(mention));
        data.put("last_id", nextId.get() - 1);
        if (scene.equals("family")) {
            counts(me, "family_read").put(id, nextId.get() - 1);
        }
        return Reply.ok(data);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> counts(Map<String, Object> user, String key) {
        return (Map<String, Integer>) user.computeIfAbsent(key, k -> new ConcurrentHashMap<String, Integer>());
    }

    /** The family as the user finds it: role, membership (status 1, or 3 having left), today's sign-in. */
    private Map<String, Object> familyView(Map<String, Object> family, Map<String, Object> me) {
        String id = String.valueOf(family.get("id"));
        Map<String, Object> room = room("family", id);
        int role = role(room, me);
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", family.get("id"));
        view.put("name", family.get("name"));
        view.put("avatar_url", family.getOrDefault("avatar_url", ""));
        view.put("role", role);
        view.put("status", role > 0 ? 1 : 3);
        view.put("status_text", role > 0 ? "" : "你已不在该家族");
        view.put("sign_in", today().equals(String.valueOf(counts(me, "family_sign_in").get(id))));
        view.put("mention_color", MENTION_COLOR);
        view.put("top_price_text", "置顶" + TOP_PRICE + "钻石");
        Map<String, Object> top = topGiver(room);
        view.put("contribute_avatar_url", top == null ? "" : top.get("avatar_url"));
        return view;
    }

    private static String today() {
        return String.valueOf(java.time.LocalDate.now().toEpochDay());
    }

    /** Into the family's chat: the family as the user finds it; the other members see the user come. */
    private Reply enterFamily(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        Map<String, Object> family = family(r.params.getOrDefault("family_id", ""));
        if (family == null) {
            return Reply.fail(ERROR, "家族不存在");
        }
        Map<String, Object> view = familyView(family, me);
        if ((Integer) view.get("status") == 1) {
            event("family", String.valueOf(family.get("id")), "enter", me.get("nickname") + " 进入了家族群聊", null);
        }
        return Reply.ok(Collections.singletonMap("family", view));
    }

    /** The patriarch makes user_id an elder (status 1) or a member again. */
    private Reply setElder(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        String id = r.params.getOrDefault("family_id", "");
        Map<String, Object> room = room("family", id);
        Map<String, Object> target = server.store.user(parse(r.param("user_id")));
        if (role(room, me) != 1 || target == null || role(room, target) < 2) {
            return Reply.fail(ERROR, "只有族长可以设置副族长");
        }
        boolean elder = "1".equals(r.param("status"));
        roles(room).put((Integer) target.get("id"), elder ? 2 : 3);
        event("family", id, elder ? "set_elder" : "cancel_elder", elder ? "你成为了副族长" : "你不再是副族长", target.get("id"));
        room("family", id, me, "notice", target.get("nickname") + (elder ? " 成为了副族长" : " 不再是副族长"));
        return Reply.ok(null);
    }

    /** The patriarch, or an elder for a member, puts user_id out of the family. */
    private Reply kick(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        String id = r.params.getOrDefault("family_id", "");
        Map<String, Object> room = room("family", id);
        Map<String, Object> target = server.store.user(parse(r.param("user_id")));
        int mine = role(room, me);
        if (target == null || role(room, target) == 0 || mine == 0 || mine == 3 || role(room, target) <= mine) {
            return Reply.fail(ERROR, "你没有权限踢出TA");
        }
        roles(room).remove(target.get("id"));
        event("family", id, "kick", "你已被移出家族", target.get("id"));
        room("family", id, me, "notice", target.get("nickname") + " 被移出了家族");
        return Reply.ok(null);
    }

    /** Today's sign-in in the family: a bonus of diamonds, once a day. */
    private Reply signIn(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        String id = r.params.getOrDefault("family_id", "");
        Map<String, Object> family = family(id);
        if (family == null || role(room("family", id), me) == 0) {
            return Reply.fail(ERROR, "你不在这个家族");
        }
        if (today().equals(String.valueOf(counts(me, "family_sign_in").get(id)))) {
            return Reply.fail(ERROR, "今天已经签到过了");
        }
        counts(me, "family_sign_in").put(id, Integer.parseInt(today()));
        MessageApi.credit(me, SIGN_IN_BONUS);
        Map<String, Object> view = familyView(family, me);
        view.put("status_text", "签到成功，获得" + SIGN_IN_BONUS + "钻石");
        return Reply.ok(Collections.singletonMap("family", view));
    }

    /** The user's family chat in the chat list: its last message, what came since the user last read it, the mentions of the user. */
    List<Map<String, Object>> familyRows(Map<String, Object> me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> family : new ArrayList<>(server.app.families)) {
            String id = String.valueOf(family.get("id"));
            Map<String, Object> room = room("family", id);
            if (role(room, me) == 0) {
                continue;
            }
            List<Map<String, Object>> chats = new ArrayList<>(this.<List<Map<String, Object>>>get(room, "chats"));
            int read = counts(me, "family_read").getOrDefault(id, 0);
            Map<String, Object> ext = new LinkedHashMap<>();
            ext.put("at_count", chats.stream().filter(c -> (Integer) c.get("id") > read
                    && ("," + c.get("mention_ids") + ",").contains("," + me.get("id") + ",")).count());
            ext.put("family_id", family.get("id"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", family.get("id"));
            row.put("type", "family");
            row.put("nickname", family.get("name"));
            row.put("avatar_url", family.getOrDefault("avatar_url", ""));
            row.put("content", chats.isEmpty() ? "" : chats.get(chats.size() - 1).get("content"));
            row.put("unread_count", chats.stream().filter(c -> (Integer) c.get("id") > read).count());
            row.put("status", 0);
            row.put("family", familyView(family, me));
            row.put("ext_info", ext);
            rows.add(row);
        }
        return rows;
    }

    /** A message to the room: text (top 1 pins it, for TOP_PRICE), audio and image (file_url), game; a muted member's is refused. */
    private Reply create(Request r, String scene) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        String id = r.params.getOrDefault(idParam(scene), "");
        Map<String, Object> room = room(scene, id);
        if (role(room, me) == 0) {
            return Reply.fail(ERROR, "你不在这个群里");
        }
        if (((List<?>) get(room, "forbidden")).contains(me.get("id"))) {
            return Reply.fail(ERROR, "你已被禁言");
        }
        String type = r.params.getOrDefault("type", "text");
        String content = r.params.getOrDefault("content", "").trim();
        String file = r.params.getOrDefault("file_url", "");
        boolean top = "1".equals(r.param("top"));
        if (type.equals("text") && content.isEmpty()) {
            return Reply.fail(ERROR, "消息不能为空");
        }
        if ((type.equals("audio") || type.equals("image")) && file.isEmpty()) {
            return Reply.fail(ERROR, "文件上传失败");
        }
        if (!Arrays.asList("text", "audio", "image", "game").contains(type)) {
            return Reply.fail(ERROR, "不支持的消息");
        }
        if (top && !MessageApi.pay(me, TOP_PRICE)) {
            return Reply.fail(ERROR, "钻石不足，置顶需要" + TOP_PRICE + "钻石");
        }
        String text = type.equals("game") ? messages.game(content) : type.equals("audio") ? "[语音]" : type.equals("image") ? "[图片]" : content;
        Map<String, Object> chat = room(scene, id, me, type, text);
        if (type.equals("audio") || type.equals("image")) {
            MessageApi.attach(chat, type, file, r.params.getOrDefault("duration", "0"));
        }
        chat.put("mention_ids", r.params.getOrDefault("mention_ids", ""));
        if (top) {
            chat.put("top", 1);
            room.put("top_chat", chat);
        }
        return Reply.ok(Collections.singletonMap("chat", chat));
    }
}

/* Part of the backend stand-in (see StubServer): the com.app world's profiles, the relations between
 * users (follow, block, remark, greetings, voice-intro likes), profile editing and its options,
 * albums, the voice intro and cover video, ID-card and real-person verification (kept pending for
 * a reviewer), and video dating. The relations a user has made are kept in its map (follow_ids,
 * black_ids, remarks, liked_audio_ids). */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ProfileApi {
    private static final int ERROR = 0;
    private static final int NOT_SIGNED_IN = 401;
    /** The fields another user may see of a profile. */
    private static final List<String> PUBLIC = Arrays.asList("id", "nickname", "sex", "age", "age_text", "avatar_url",
            "monologue", "occupation", "city_name", "personal_tags", "sports", "musics", "foots", "movies", "books", "tours",
            "audio_url", "audio_duration", "audio_status", "audio_like_num", "albums", "real_person_status", "real_person_status_text",
            "real_person_auth_text", "cover_url", "cover_preview_url", "video_goddess_status", "video_dating_price_text", "status");
    private static final List<String> TAG_GROUPS = Arrays.asList("personal_tags", "sports", "musics", "foots", "movies", "books", "tours");

    private final StubServer server;

    private ProfileApi(StubServer server) {
        this.server = server;
    }

    static ProfileApi register(StubServer server) {
        ProfileApi api = new ProfileApi(server);
        server.route("/api/friends/follow", r -> api.relate(r, "follow_ids", true));
        server.route("/api/friends/unfollow", r -> api.relate(r, "follow_ids", false));
        server.route("/api/friends/black", r -> api.relate(r, "black_ids", true));
        server.route("/api/friends/unblack", r -> api.relate(r, "black_ids", false));
        server.route("/api/friends/remark", api::remark);
        server.route("/api/users/like", api::likeAudio);
        server.route("/api/chats/greet", api::greet);
        return api;
    }

    /** The signed-in user's own profile, or with user_id another user's as the asker sees it. */
    Reply profile(Map<String, Object> me, String userId) {
        if (userId == null || userId.equals(String.valueOf(me.get("id")))) {
            return Reply.ok(complete(me));
        }
        Map<String, Object> other = other(userId);
        if (other == null) {
            return Reply.fail(ERROR, "用户不存在");
        }
        complete(other);
        Map<String, Object> view = new LinkedHashMap<>();
        for (String key : PUBLIC) {
            view.put(key, other.get(key));
        }
        int id = (Integer) other.get("id");
        view.put("following", ids(me, "follow_ids").contains(id));
        view.put("blacking", ids(me, "black_ids").contains(id));
        view.put("remark", remarks(me).get(String.valueOf(id)));
        view.put("is_like_audio", ids(me, "liked_audio_ids").contains(id));
        return Reply.ok(view);
    }

    /** True when either user has blocked the other. */
    boolean blocked(Map<String, Object> a, Map<String, Object> b) {
        return ids(a, "black_ids").contains(b.get("id")) || ids(b, "black_ids").contains(a.get("id"));
    }

    /** Fills the profile fields a user has before editing them. */
    private Map<String, Object> complete(Map<String, Object> user) {
        for (String group : TAG_GROUPS) {
            if (!user.containsKey(group)) {
                Map<String, Object> tags = new LinkedHashMap<>();
                tags.put("list", new ArrayList<String>());
                tags.put("back_color", "#FFF3EEFF");
                tags.put("text_color", "#FF7C5CE0");
                user.put(group, tags);
            }
        }
        user.putIfAbsent("monologue", "");
        user.putIfAbsent("occupation", "");
        user.putIfAbsent("albums", new ArrayList<Map<String, Object>>());
        user.putIfAbsent("audio_url", "");
        user.putIfAbsent("audio_duration", 0);
        user.putIfAbsent("audio_status", -1);
        user.putIfAbsent("audio_like_num", 0);
        user.putIfAbsent("real_person_status", -1);
        user.putIfAbsent("video_goddess_status", -1);
        user.putIfAbsent("status", 0);
        return user;
    }

    private Map<String, Object> me(Request r) {
        return server.store.session(r.param("sid"));
    }

    private Map<String, Object> other(String userId) {
        return userId != null && userId.matches("\\d{1,9}") ? server.store.user(Integer.parseInt(userId)) : null;
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> ids(Map<String, Object> user, String key) {
        return (List<Integer>) user.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<Integer>()));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> remarks(Map<String, Object> user) {
        return (Map<String, String>) user.computeIfAbsent("remarks", k -> new LinkedHashMap<String, String>());
    }

    /** Adds the user_id to (or takes it from) one of the asker's relations; blocking ends following. */
    private Reply relate(Request r, String key, boolean add) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        Map<String, Object> other = other(r.param("user_id"));
        if (other == null || other == me) {
            return Reply.fail(ERROR, "用户不存在");
        }
        Integer id = (Integer) other.get("id");
        List<Integer> list = ids(me, key);
        if (add && key.equals("follow_ids") && blocked(me, other)) {
            return Reply.fail(ERROR, "你们之间有拉黑关系，无法关注");
        }
        list.remove(id);
        if (add) {
            list.add(id);
            if (key.equals("black_ids")) {
                ids(me, "follow_ids").remove(id);
                ids(other, "follow_ids").remove(me.get("id"));
            }
        }
        return Reply.ok(null);
    }

    /** A name of the asker's own for another user, up to 16 characters; empty takes it away. */
    private Reply remark(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        Map<String, Object> other = other(r.param("user_id"));
        String remark = r.params.getOrDefault("remark", "").trim();
        if (other == null || other == me) {
            return Reply.fail(ERROR, "用户不存在");
        }
        if (remark.length() > 16) {
            return Reply.fail(ERROR, "备注最多16个字");
        }
        if (remark.isEmpty()) {
            remarks(me).remove(String.valueOf(other.get("id")));
        } else {
            remarks(me).put(String.valueOf(other.get("id")), remark);
        }
        return Reply.ok(null);
    }

    /** One like per user for another user's voice intro. */
    private Reply likeAudio(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        Map<String, Object> other = other(r.param("user_id"));
        if (other == null || other == me || "".equals(other.getOrDefault("audio_url", ""))) {
            return Reply.fail(ERROR, "TA还没有语音介绍");
        }
        List<Integer> liked = ids(me, "liked_audio_ids");
        if (liked.contains(other.get("id"))) {
            return Reply.fail(ERROR, "已经赞过了");
        }
        liked.add((Integer) other.get("id"));
        other.put("audio_like_num", (Integer) other.getOrDefault("audio_like_num", 0) + 1);
        return Reply.ok(null);
    }

    /** A greeting to another user, kept in the other's "greetings"; none across a block. */
    @SuppressWarnings("unchecked")
    private Reply greet(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        Map<String, Object> other = other(r.param("user_id"));
        if (other == null || other == me) {
            return Reply.fail(ERROR, "用户不存在");
        }
        if (blocked(me, other)) {
            return Reply.fail(ERROR, "你们之间有拉黑关系，无法搭讪");
        }
        Map<String, Object> greeting = new LinkedHashMap<>();
        greeting.put("user_id", me.get("id"));
        greeting.put("from", r.params.getOrDefault("from", ""));
        greeting.put("content", r.params.getOrDefault("content", ""));
        greeting.put("created_at", System.currentTimeMillis() / 1000);
        ((List<Map<String, Object>>) other.computeIfAbsent("greetings", k -> Collections.synchronizedList(new ArrayList<>()))).add(greeting);
        return Reply.ok(null);
    }
}

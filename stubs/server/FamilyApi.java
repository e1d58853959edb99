/* Part of the backend stand-in (see StubServer): the com.app world's families, kept in AppApi.families
 * with the family chat (GroupApi, which also serves the sign-in, muting, elders, kicking and the
 * ranking). A family keeps its name, avatar and intro, its members (user id to role: 1 patriarch,
 * 2 elder, 3 member), the join requests (0 waiting, 1 accepted, 2 refused) and exits, its activity
 * and whether it has been dissolved. Only the patriarch reviews, renames, edits or dissolves. A user
 * is in one family at most: its map's "family" names it. The family square's banners are served here too. */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

class FamilyApi {
    private static final int ERROR = 0;
    private static final int NOT_SIGNED_IN = 401;
    private static final int NAME_MAX = 10;
    private static final int INTRO_MAX = 50;
    private static final int PATRIARCH = 1, ELDER = 2, MEMBER = 3;
    private static final List<String> ROLE_TEXTS = Arrays.asList("", "族长", "长老", "成员");

    private final StubServer server;
    private final List<Map<String, Object>> families;
    private final AtomicInteger ids = new AtomicInteger(1001);
    private String bannerUrl;

    private FamilyApi(StubServer server) {
        this.server = server;
        this.families = server.app.families;
    }

    static void register(StubServer server) {
        FamilyApi api = new FamilyApi(server);
        server.route("/api/families", r -> api.signedIn(r, me -> api.list(r, me)));
        server.route("/api/families/search", r -> api.signedIn(r, me -> api.search(r, me)));
        server.route("/api/families/create", r -> api.signedIn(r, me -> api.create(r, me)));
        server.route("/api/families/profile", r -> api.signedIn(r, me -> api.profile(r, me)));
        server.route("/api/families/join", r -> api.withFamily(r, api::join));
        server.route("/api/families/auth_list", r -> api.withFamily(r, (me, family) -> api.authList(r, me, family)));
        server.route("/api/families/permit", r -> api.withFamily(r, (me, family) -> api.permit(r, me, family)));
        server.route("/api/families/exit", r -> api.withFamily(r, api::exit));
        server.route("/api/families/update", r -> api.withFamily(r, (me, family) -> api.update(r, me, family)));
        server.route("/api/families/disband", r -> api.withFamily(r, (me, family) -> api.disband(r, me, family)));
        server.route("/api/families/members", r -> api.withFamily(r, (me, family) -> api.members(r, me, family)));
        server.route("/api/banners", r -> api.signedIn(r, me -> api.banners(r)));
    }

    interface UserHandler {
        Reply handle(Map<String, Object> me) throws Exception;
    }

    interface FamilyHandler {
        Reply handle(Map<String, Object> me, Map<String, Object> family) throws Exception;
    }

    private Reply signedIn(Request r, UserHandler handler) throws Exception {
        Map<String, Object> me = server.store.session(r.param("sid"));
        return me == null ? Reply.fail(NOT_SIGNED_IN, "请先登录") : handler.handle(me);
    }

    /** The standing family of family_id. */
    private Reply withFamily(Request r, FamilyHandler handler) throws Exception {
        return signedIn(r, me -> {
            Map<String, Object> family = family(r.param("family_id"));
            if (family == null || !Integer.valueOf(0).equals(family.getOrDefault("status", 0))) {
                return Reply.fail(ERROR, "家族不存在或已解散");
            }
            return handler.handle(me, family);
        });
    }

    private Map<String, Object> family(String id) {
        for (Map<String, Object> family : families) {
            if (String.valueOf(family.get("id")).equals(id)) {
                return family;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> family, String key) {
        return (List<Map<String, Object>>) family.computeIfAbsent(key, k -> new CopyOnWriteArrayList<Map<String, Object>>());
    }

    private static Map<String, Object> entry(List<Map<String, Object>> list, Object userId) {
        for (Map<String, Object> entry : list) {
            if (entry.get("user_id").equals(userId)) {
                return entry;
            }
        }
        return null;
    }

    /** The family's members, user id to role; the family chat (GroupApi) reads the same map. */
    @SuppressWarnings("unchecked")
    private static Map<Integer, Integer> members(Map<String, Object> family) {
        return (Map<Integer, Integer>) family.computeIfAbsent("members", k -> new ConcurrentHashMap<Integer, Integer>());
    }

    /** The user's role in the family, 0 when not a member. */
    private static int role(Map<String, Object> family, Map<String, Object> user) {
        return members(family).getOrDefault((Integer) user.get("id"), 0);
    }


    private static String userId(Request r) {
        return r.params.getOrDefault("user_id", "");
    }

    private Map<String, Object> user(Request r) {
        String id = userId(r);
        return id.matches("\\d{1,9}") ? server.store.user(Integer.parseInt(id)) : null;
    }

    /** The user joins (or leaves, with null) the family: its map names it. */
    private static void setFamily(Map<String, Object> user, Map<String, Object> family) {
        if (family == null) {
            user.remove("family");
        } else {
            Map<String, Object> summary = new LinkedHashMap<>();
            summary.put("id", family.get("id"));
            summary.put("name", family.get("name"));
            summary.put("avatar_url", family.get("avatar_url"));
            user.put("family", summary);
        }
    }

    private static void addMember(Map<String, Object> family, Map<String, Object> user, int role) {
        members(family).put((Integer) user.get("id"), role);
        setFamily(user, family);
    }

    private Map<String, Object> userView(Map<String, Object> user, String statusText) {
        Map<String, Object> view = new LinkedHashMap<>();
        for (String key : Arrays.asList("id", "nickname", "sex", "age", "avatar_url", "monologue")) {
            view.put(key, user.get(key));
        }
        view.put("status_text", statusText);
        return view;
    }

    private List<Map<String, Object>> memberViews(Map<String, Object> family) {
        List<Map<String, Object>> views = new ArrayList<>();
        for (Map.Entry<Integer, Integer> member : members(family).entrySet()) {
            Map<String, Object> user = server.store.user(member.getKey());
            if (user != null) {
                views.add(userView(user, ROLE_TEXTS.get(member.getValue())));
            }
        }
        return views;
    }

    /** Standing families, the most active first. */
    private List<Map<String, Object>> ranked() {
        List<Map<String, Object>> standing = new ArrayList<>();
        for (Map<String, Object> family : families) {
            if (Integer.valueOf(0).equals(family.getOrDefault("status", 0))) {
                standing.add(family);
            }
        }
        standing.sort((a, b) -> Integer.compare((Integer) b.getOrDefault("active_score", 0), (Integer) a.getOrDefault("active_score", 0)));
        return standing;
    }

    /** The family as the user sees it (the user's role in it, the day's sign-in). */
    private Map<String, Object> view(Map<String, Object> family, Map<String, Object> me) {
        Map<String, Object> view = new LinkedHashMap<>();
        for (String key : Arrays.asList("id", "name", "avatar_url", "descriptions", "status", "status_text")) {
            view.put(key, family.get(key));
        }
        int score = (Integer) family.getOrDefault("active_score", 0);
        int level = 1 + score / 100;
        Map<String, Object> levelInfo = new LinkedHashMap<>();
        levelInfo.put("level", level);
        levelInfo.put("describe", "Lv." + level + " " + score % 100 + "/100");
        levelInfo.put("molecule", score % 100);
        levelInfo.put("fraction", 100);
        view.put("level", level);
        view.put("level_info", levelInfo);
        view.put("active_score_text", "活跃度" + score);
        view.put("rank", "活跃榜第" + (ranked().indexOf(family) + 1) + "名");
        view.put("week_rank", "本周第" + (ranked().indexOf(family) + 1) + "名");
        List<Map<String, Object>> members = memberViews(family);
        view.put("user_num", members.size());
        view.put("members", members);
        Map<String, Object> patriarch = family.get("patriarch_id") == null ? null : server.store.user((Integer) family.get("patriarch_id"));
        view.put("patriarch_info", patriarch == null ? null : userView(patriarch, ROLE_TEXTS.get(PATRIARCH)));
        view.put("role", role(family, me));
        // for the user (as the family chat's bean reads it): 4 the family is dissolved, 1 a member
        view.put("status", !Integer.valueOf(0).equals(family.getOrDefault("status", 0)) ? 4 : role(family, me) > 0 ? 1 : 0);
        // the day's sign-in, as the family chat's daily_bonus (GroupApi) keeps it: family id to the day
        Object signedOn = ((Map<?, ?>) me.getOrDefault("family_sign_in", Collections.emptyMap())).get(String.valueOf(family.get("id")));
        view.put("sign_in", Long.valueOf(java.time.LocalDate.now().toEpochDay()).equals(signedOn == null ? null : ((Number) signedOn).longValue()));
        return view;
    }

    private List<Map<String, Object>> views(List<Map<String, Object>> families, Map<String, Object> me) {
        List<Map<String, Object>> views = new ArrayList<>();
        for (Map<String, Object> family : families) {
            views.add(view(family, me));
        }
        return views;
    }

    private static Map<String, Object> tab(String name, String title) {
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("name", name);
        tab.put("title", title);
        return tab;
    }

    /** The square's tabs, and the families of a tab: "active" (most active first) or "new". */
    private Reply list(Request r, Map<String, Object> me) {
        List<Map<String, Object>> shown = ranked();
        if ("new".equals(r.param("tab"))) {
            shown.sort((a, b) -> Integer.compare((Integer) b.get("id"), (Integer) a.get("id")));
        }
        String page = r.params.getOrDefault("page", "1");
        Map<String, Object> data = FeedApi.paged("families", views(shown, me), page.matches("[1-9]\\d{0,5}") ? Integer.parseInt(page) : 1);
        data.put("tabs", Arrays.asList(tab("active", "活跃"), tab("new", "最新")));
        return Reply.ok(data);
    }

    /** By id, or a part of the name. */
    private Reply search(Request r, Map<String, Object> me) {
        String keyword = r.params.getOrDefault("keyword", "").trim();
        if (keyword.isEmpty()) {
            return Reply.fail(ERROR, "请输入家族名称或ID");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> family : ranked()) {
            if (keyword.equals(String.valueOf(family.get("id"))) || String.valueOf(family.get("name")).contains(keyword)) {
                found.add(family);
            }
        }
        return Reply.ok(FeedApi.paged("families", views(found, me), 1));
    }

    private String nameError(String name, Map<String, Object> self) {
        if (name.isEmpty()) {
            return "请输入家族昵称";
        }
        if (name.length() > NAME_MAX) {
            return "家族昵称字数不能超过" + NAME_MAX;
        }
        for (Map<String, Object> family : ranked()) {
            if (family != self && name.equals(family.get("name"))) {
                return "该家族昵称已被使用";
            }
        }
        return null;
    }

    private Reply create(Request r, Map<String, Object> me) {
        String name = r.params.getOrDefault("name", "").trim();
        String avatar = r.params.getOrDefault("avatar_url", "");
        if (me.get("family") != null) {
            return Reply.fail(ERROR, "你已加入家族，不能再创建");
        }
        if (!avatar.startsWith(server.url() + "/files/")) {
            return Reply.fail(ERROR, "请上传家族头像");
        }
        String error = nameError(name, null);
        if (error != null) {
            return Reply.fail(ERROR, error);
        }
        Map<String, Object> family = new LinkedHashMap<>();
        family.put("id", ids.getAndIncrement());
        family.put("name", name);
        family.put("avatar_url", avatar);
        family.put("descriptions", "");
        family.put("patriarch_id", me.get("id"));
        family.put("active_score", 0);
        family.put("status", 0);
        family.put("status_text", "");
        families.add(family);
        addMember(family, me, PATRIARCH);
        return Reply.ok(view(family, me));
    }

    /** A family's profile; without family_id the asker's own (empty when in none). */
    private Reply profile(Request r, Map<String, Object> me) {
        String id = r.param("family_id");
        if (id == null) {
            Object mine = me.get("family");
            id = mine == null ? null : String.valueOf(((Map<?, ?>) mine).get("id"));
            if (id == null) {
                return Reply.ok(new LinkedHashMap<String, Object>());
            }
        }
        Map<String, Object> family = family(id);
        return family == null ? Reply.fail(ERROR, "家族不存在") : Reply.ok(view(family, me));
    }

    private Reply join(Map<String, Object> me, Map<String, Object> family) {
        if (role(family, me) > 0) {
            return Reply.fail(ERROR, "你已是本家族成员");
        }
        if (me.get("family") != null) {
            return Reply.fail(ERROR, "你已加入其他家族");
        }
        Map<String, Object> request = entry(list(family, "requests"), me.get("id"));
        if (request != null && (Integer) request.get("status") == 0) {
            return Reply.fail(ERROR, "申请已发出，等待族长审核");
        }
        list(family, "requests").remove(request);
        request = new LinkedHashMap<>();
        request.put("user_id", me.get("id"));
        request.put("status", 0);
        list(family, "requests").add(0, request);
        return Reply.ok(null);
    }

    /** The join requests ("auth") or the exits ("exit_notify"), for the patriarch. */
    private Reply authList(Request r, Map<String, Object> me, Map<String, Object> family) {
        if (role(family, me) != PATRIARCH) {
            return Reply.fail(ERROR, "只有族长可以审核");
        }
        boolean exits = "exit_notify".equals(r.param("type"));
        List<Map<String, Object>> views = new ArrayList<>();
        for (Map<String, Object> entry : list(family, exits ? "exits" : "requests")) {
            Map<String, Object> user = server.store.user((Integer) entry.get("user_id"));
            if (user != null) {
                views.add(userView(user, exits ? "退出了家族" : Arrays.asList("申请加入", "已同意", "已拒绝").get((Integer) entry.get("status"))));
            }
        }
        return Reply.ok(FeedApi.paged("users", views, 1));
    }

    /** status 1 accepts the user's request, 2 refuses it. */
    private Reply permit(Request r, Map<String, Object> me, Map<String, Object> family) {
        if (role(family, me) != PATRIARCH) {
            return Reply.fail(ERROR, "只有族长可以审核");
        }
        Map<String, Object> user = user(r);
        Map<String, Object> request = user == null ? null : entry(list(family, "requests"), user.get("id"));
        String status = r.params.getOrDefault("status", "");
        if (request == null || !status.matches("[12]")) {
            return Reply.fail(ERROR, "申请不存在");
        }
        if ((Integer) request.get("status") != 0) {
            return Reply.fail(ERROR, "该申请已处理");
        }
        if ("1".equals(status) && user.get("family") != null) {
            request.put("status", 2);
            return Reply.fail(ERROR, "对方已加入其他家族");
        }
        request.put("status", Integer.parseInt(status));
        if ("1".equals(status)) {
            addMember(family, user, MEMBER);
        }
        return Reply.ok(null);
    }

    private void removeMember(Map<String, Object> family, Map<String, Object> user) {
        members(family).remove((Integer) user.get("id"));
        setFamily(user, null);
        Map<String, Object> exit = new LinkedHashMap<>();
        exit.put("user_id", user.get("id"));
        list(family, "exits").add(0, exit);
    }

    private Reply exit(Map<String, Object> me, Map<String, Object> family) {
        int role = role(family, me);
        if (role == 0) {
            return Reply.fail(ERROR, "你不是本家族成员");
        }
        if (role == PATRIARCH) {
            return Reply.fail(ERROR, "族长不能退出家族，可解散家族");
        }
        removeMember(family, me);
        return Reply.ok(null);
    }

    /** The patriarch's changes: the fields given (name, descriptions, avatar_url). */
    private Reply update(Request r, Map<String, Object> me, Map<String, Object> family) {
        if (role(family, me) != PATRIARCH) {
            return Reply.fail(ERROR, "只有族长可以修改家族");
        }
        String name = r.param("name");
        String intro = r.param("descriptions");
        String avatar = r.param("avatar_url");
        if (name != null && nameError(name.trim(), family) != null) {
            return Reply.fail(ERROR, nameError(name.trim(), family));
        }
        if (intro != null && intro.trim().length() > INTRO_MAX) {
            return Reply.fail(ERROR, "家族简介不能超过" + INTRO_MAX + "字");
        }
        if (avatar != null && !avatar.startsWith(server.url() + "/files/")) {
            return Reply.fail(ERROR, "请上传家族头像");
        }
        if (name != null) {
            family.put("name", name.trim());
        }
        if (intro != null) {
            family.put("descriptions", intro.trim());
        }
        if (avatar != null) {
            family.put("avatar_url", avatar);
        }
        for (Integer id : members(family).keySet()) {
            Map<String, Object> user = server.store.user(id);
            if (user != null) {
                setFamily(user, family);
            }
        }
        return Reply.ok(view(family, me));
    }

    private Reply disband(Request r, Map<String, Object> me, Map<String, Object> family) {
        if (role(family, me) != PATRIARCH) {
            return Reply.fail(ERROR, "只有族长可以解散家族");
        }
        String reason = r.params.getOrDefault("reason", "").trim();
        if (reason.isEmpty()) {
            return Reply.fail(ERROR, "请填写解散原因");
        }
        for (Integer id : members(family).keySet()) {
            Map<String, Object> user = server.store.user(id);
            if (user != null) {
                setFamily(user, null);
            }
        }
        members(family).clear();
        family.put("status", 1);
        family.put("status_text", "该家族已解散：" + reason);
        return Reply.ok(null);
    }

    private Reply members(Request r, Map<String, Object> me, Map<String, Object> family) {
        String page = r.params.getOrDefault("page", "1");
        return Reply.ok(FeedApi.paged("users", memberViews(family), page.matches("[1-9]\\d{0,5}") ? Integer.parseInt(page) : 1));
    }

    /** The family square's banner (location family_activity): a picture that invites to create a family. */
    private Reply banners(Request r) {
        List<Map<String, Object>> banners = new ArrayList<>();
        if ("family_activity".equals(r.param("location"))) {
            synchronized (this) {
                if (bannerUrl == null) {
                    final byte[] png = FateApi.placeholder(720, 200, 0x7C5CE0);
                    server.route("/files/banner/family_activity.png", get -> {
                        Reply file = new Reply();
                        file.contentType = "image/png";
                        file.body = png;
                        return file;
                    });
                    bannerUrl = server.url() + "/files/banner/family_activity.png";
                }
            }
            Map<String, Object> banner = new LinkedHashMap<>();
            banner.put("image_url", bannerUrl);
            banner.put("redirect_url", "app://family/create");
            banners.add(banner);
        }
        return Reply.ok(Collections.singletonMap("banners", banners));
    }
}

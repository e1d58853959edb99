/* Part of the backend stand-in (see StubServer): the endpoints of the com.app world. Requests of a
 * signed-in user carry its session id as the parameter "sid". */
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

class AppApi {
    private static final int ERROR = 0;
    private static final int NOT_SIGNED_IN = 401; // the client signs the user out on it
    private static final String COMPLETE_PROFILE = "app://users/complete_profile";
    private static final List<String> ADJECTIVES = Arrays.asList("安静的", "爱笑的", "勇敢的", "温柔的", "快乐的", "认真的", "自由的", "明亮的");
    private static final List<String> NOUNS = Arrays.asList("月亮", "海风", "小鹿", "橘子", "星星", "白云", "晚霞", "松果");

    private final StubServer server;
    private ProfileApi profiles;
    private final SecureRandom random = new SecureRandom();
    /** Posts and families; the endpoints that create them come with their screens. */
    final List<Map<String, Object>> feeds = new CopyOnWriteArrayList<>();
    final List<Map<String, Object>> families = new CopyOnWriteArrayList<>();
    /** Menus the client builds from, by type. "tab": extra tabs of the main screen (e.g. "live"). */
    final Map<String, List<Map<String, Object>>> menus = new LinkedHashMap<>();

    private AppApi(StubServer server) {
        this.server = server;
        menus.put("tab", new ArrayList<>());
        menus.put("audio", Arrays.asList(menu("recommend", "推荐"), menu("near", "附近")));
        menus.put("video", Arrays.asList(menu("recommend", "推荐"), menu("near", "附近")));
    }

    static AppApi register(StubServer server) {
        AppApi api = new AppApi(server);
        api.profiles = ProfileApi.register(server);
        server.route("/api/client/config", api::clientConfig);
        server.route("/api/users/send_auth_code", api::sendAuthCode);
        server.route("/api/users/login", api::login);
        server.route("/api/users/profile", api::profile);
        server.route("/api/users/client_status", api::clientStatus);
        server.route("/api/users/random_nickname", api::randomNickname);
        server.route("/upload/prepare", api::upload);
        server.route("/api/users/complete_profile", api::completeProfile);
        server.route("/api/app_menus", api::appMenus);
        server.route("/api/user_search/recommend", api::recommend);
        server.route("/api/feeds", r -> Reply.ok(Collections.singletonMap("feeds", api.feeds)));
        server.route("/api/families", r -> Reply.ok(Collections.singletonMap("families", api.families)));
        return api;
    }

    private static Map<String, Object> menu(String name, String title) {
        Map<String, Object> menu = new LinkedHashMap<>();
        menu.put("name", name);
        menu.put("title", title);
        return menu;
    }

    private Map<String, Object> me(Request r) {
        return server.store.session(r.param("sid"));
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private Reply clientConfig(Request r) {
        return Reply.ok(Collections.singletonMap("user_num", server.store.users().size()));
    }

    private Reply sendAuthCode(Request r) {
        String phone = r.param("mobile");
        if (!isPhone(phone)) {
            return Reply.fail(ERROR, "手机号格式不正确");
        }
        server.store.sendCode(phone);
        return Reply.ok(null);
    }

    /** Signs in by phone and code; a new phone number gets a new account that must complete its profile. */
    private Reply login(Request r) {
        String phone = r.param("mobile");
        if (!isPhone(phone)) {
            return Reply.fail(ERROR, "手机号格式不正确");
        }
        if (!server.store.checkCode(phone, r.param("auth_code"))) {
            return Reply.fail(ERROR, "验证码错误");
        }
        Map<String, Object> user = server.store.userByPhone(phone);
        if (user == null) {
            user = server.store.createUser(phone);
            user.put("nickname", "");
            user.put("sex", -1);
            user.put("age", "");
            user.put("age_text", "");
            user.put("avatar_url", "");
            user.put("redirect_url", COMPLETE_PROFILE);
            user.put("follow_feed_remind", false);
            user.put("new_feed_notice_num", 0);
            user.put("new_follow_me_num", 0);
            user.put("menu_waring_status", 0);
        }
        Map<String, Object> data = new LinkedHashMap<>(user);
        data.put("sid", server.store.openSession((Integer) user.get("id")));
        return Reply.ok(data);
    }

    private Reply profile(Request r) {
        Map<String, Object> user = me(r);
        return user == null ? Reply.fail(NOT_SIGNED_IN, "请先登录") : profiles.profile(user, r.param("user_id"));
    }

    private Reply clientStatus(Request r) {
        Map<String, Object> user = me(r);
        if (user == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        // kept apart from the user's "status" (the account's state, a number the client reads)
        user.put("client_status", r.param("status"));
        user.put("active_at", System.currentTimeMillis() / 1000);
        return Reply.ok(null);
    }

    /** A nickname no user has yet. */
    private Reply randomNickname(Request r) {
        for (int i = 0; i < 100; i++) {
            String nickname = ADJECTIVES.get(random.nextInt(ADJECTIVES.size())) + NOUNS.get(random.nextInt(NOUNS.size()));
            if (i >= 50) {
                nickname += random.nextInt(1000);
            }
            if (!nicknameTaken(nickname, null)) {
                return Reply.ok(Collections.singletonMap("nickname", nickname));
            }
        }
        return Reply.fail(ERROR, "请稍后再试");
    }

    private boolean nicknameTaken(String nickname, Map<String, Object> self) {
        for (Map<String, Object> user : server.store.users()) {
            if (user != self && nickname.equals(user.get("nickname"))) {
                return true;
            }
        }
        return false;
    }

    /** Keeps an uploaded file and serves it at the returned address. */
    private Reply upload(Request r) {
        if (me(r) == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        final byte[] bytes = r.files.get("file");
        if (bytes == null || bytes.length == 0) {
            return Reply.fail(ERROR, "没有文件");
        }
        String scene = r.params.getOrDefault("scene", "");
        String path = "/files/" + (scene.matches("[a-z_]+") ? scene : "user") + "/" + UUID.randomUUID().toString().replace("-", "");
        server.route(path, get -> {
            Reply file = new Reply();
            file.contentType = "application/octet-stream";
            file.body = bytes;
            return file;
        });
        return Reply.ok(Collections.singletonMap("url", server.url() + path));
    }

    /** Nickname and sex are required; age, if given, 18 or more; an invitation code is the inviter's id. */
    private Reply completeProfile(Request r) {
        Map<String, Object> user = me(r);
        if (user == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        String nickname = r.params.getOrDefault("nickname", "").trim();
        String sex = r.param("sex");
        String age = r.params.getOrDefault("age", "");
        String code = r.params.getOrDefault("invitation_code", "");
        if (nickname.isEmpty() || nickname.length() > 16) {
            return Reply.fail(ERROR, "昵称需为1到16个字");
        }
        if (nicknameTaken(nickname, user)) {
            return Reply.fail(ERROR, "昵称已被使用");
        }
        if (!"0".equals(sex) && !"1".equals(sex)) {
            return Reply.fail(ERROR, "请选择性别");
        }
        if (!age.isEmpty() && (!age.matches("\\d{1,3}") || Integer.parseInt(age) < 18)) {
            return Reply.fail(ERROR, "需年满18岁");
        }
        if (!code.isEmpty() && (!code.matches("\\d{1,9}") || server.store.user(Integer.parseInt(code)) == null || server.store.user(Integer.parseInt(code)) == user)) {
            return Reply.fail(ERROR, "邀请码无效");
        }
        user.put("nickname", nickname);
        user.put("sex", Integer.parseInt(sex));
        user.put("age", age);
        user.put("age_text", age.isEmpty() ? "" : age + "岁");
        user.put("avatar_url", r.params.getOrDefault("avatar_url", ""));
        if (!code.isEmpty()) {
            user.put("inviter_id", Integer.parseInt(code));
        }
        user.put("redirect_url", "");
        return Reply.ok(user);
    }

    private Reply appMenus(Request r) {
        List<Map<String, Object>> list = menus.get(r.params.getOrDefault("type", ""));
        return Reply.ok(Collections.singletonMap("menus", list == null ? Collections.emptyList() : list));
    }

    /** Users who have completed their profile, other than the one asking and those blocked either way; the other sex first. */
    private Reply recommend(Request r) {
        Map<String, Object> self = me(r);
        if (self == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> user : server.store.users()) {
            if (user != self && "".equals(user.get("redirect_url")) && !profiles.blocked(self, user)) {
                Map<String, Object> card = new LinkedHashMap<>();
                for (String key : Arrays.asList("id", "nickname", "sex", "age", "age_text", "avatar_url")) {
                    card.put(key, user.get(key));
                }
                list.add(card);
            }
        }
        list.sort((a, b) -> Boolean.compare(a.get("sex").equals(self.get("sex")), b.get("sex").equals(self.get("sex"))));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("users", list);
        data.put("free_chat_num", SocialApi.freeChatNum(self));
        return Reply.ok(data);
    }
}

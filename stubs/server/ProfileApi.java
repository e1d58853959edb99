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
import java.util.concurrent.atomic.AtomicInteger;

class ProfileApi {
    private static final int ERROR = 0;
    private static final int NOT_SIGNED_IN = 401;
    /** The fields another user may see of a profile. */
    private static final List<String> PUBLIC = Arrays.asList("id", "nickname", "sex", "age", "age_text", "avatar_url",
            "monologue", "occupation", "city_name", "personal_tags", "sports", "musics", "foots", "movies", "books", "tours",
            "audio_url", "audio_duration", "audio_status", "audio_like_num", "albums", "real_person_status", "real_person_status_text",
            "real_person_auth_text", "cover_url", "cover_preview_url", "video_goddess_status", "video_dating_price_text", "account_status");
    private static final List<String> TAG_GROUPS = Arrays.asList("personal_tags", "sports", "musics", "foots", "movies", "books", "tours");
    private static final int NICKNAME_MAX = 16;
    private static final int MONOLOGUE_MAX = 140;
    private static final int MAX_TAGS = 5;
    /** The choices of the fields picked from a list, by the user field they set. */
    private static final Map<String, List<String>> CHOICES = new LinkedHashMap<>();
    private static final Map<String, String> TITLES = new LinkedHashMap<>();
    private static final Map<String, List<String>> JOBS = new LinkedHashMap<>();
    private static final Map<String, List<String>> CITIES = new LinkedHashMap<>();

    static {
        List<String> heights = new ArrayList<>();
        for (int cm = 150; cm <= 200; cm += 5) {
            heights.add(cm + "cm");
        }
        choice("height_text", "身高", heights);
        choice("education", "学历", Arrays.asList("高中及以下", "大专", "本科", "硕士", "博士"));
        choice("income", "月收入", Arrays.asList("5千以下", "5千-1万", "1万-2万", "2万以上"));
        choice("marriage", "婚姻状况", Arrays.asList("未婚", "离异", "已婚"));
        choice("personal_tags", "个人标签", Arrays.asList("温柔", "幽默", "阳光", "安静", "爱笑", "宅", "直率", "细心"));
        choice("sports", "运动", Arrays.asList("跑步", "游泳", "瑜伽", "健身", "篮球", "羽毛球", "骑行"));
        choice("musics", "音乐", Arrays.asList("流行", "民谣", "摇滚", "古典", "说唱", "爵士"));
        choice("movies", "电影", Arrays.asList("喜剧", "爱情", "科幻", "动画", "悬疑", "纪录片"));
        JOBS.put("IT/互联网", Arrays.asList("程序员", "产品经理", "设计师", "测试工程师"));
        JOBS.put("教育", Arrays.asList("教师", "培训师", "学生"));
        JOBS.put("医疗", Arrays.asList("医生", "护士", "药剂师"));
        JOBS.put("服务业", Arrays.asList("销售", "厨师", "店主", "自由职业"));
        CITIES.put("北京", Arrays.asList("北京"));
        CITIES.put("广东", Arrays.asList("广州", "深圳", "珠海"));
        CITIES.put("四川", Arrays.asList("成都", "绵阳"));
    }

    private static void choice(String key, String title, List<String> values) {
        CHOICES.put(key, values);
        TITLES.put(key, title);
    }

    private static final int MAX_ALBUMS = 8;
    /** Prices of video dating, in diamonds a minute. */
    private static final List<Map<String, Object>> PRICES = new ArrayList<>();

    static {
        for (int price : new int[]{0, 20, 50, 100}) {
            Map<String, Object> option = new LinkedHashMap<>();
            option.put("price", price);
            option.put("price_text", priceText(price));
            PRICES.add(option);
        }
    }

    private static String priceText(int price) {
        return price == 0 ? "免费" : price + "钻石/分钟";
    }

    private final StubServer server;
    private final AtomicInteger albumIds = new AtomicInteger(1);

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
        server.route("/api/users/options", api::options);
        server.route("/api/users/update", api::update);
        server.route("/api/albums", api::albums);
        server.route("/api/albums/create", api::addAlbum);
        server.route("/api/albums/delete", api::deleteAlbum);
        server.route("/api/albums/rank", api::rankAlbums);
        server.route("/api/users/id_card", api::idCard);
        server.route("/api/users/real_person_auth", api::realPersonAuth);
        server.route("/api/users/join_video_dating", api::joinVideoDating);
        server.route("/api/users/disturb", api::disturb);
        server.route("/api/user_search/video_category", api::videoGoddesses);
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
        view.put("guard_info", SocialApi.guardInfo(server.store, other));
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
        user.putIfAbsent("albums", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
        user.putIfAbsent("album_status", -1);
        user.putIfAbsent("avatar_status", "".equals(user.getOrDefault("avatar_url", "")) ? -1 : 1);
        user.putIfAbsent("cover_url", "");
        user.putIfAbsent("cover_preview_url", "");
        user.putIfAbsent("cover_status", -1);
        user.putIfAbsent("real_person_status_text", "未认证");
        user.putIfAbsent("video_dating_price_text", "");
        user.putIfAbsent("video_dating_score", "");
        user.putIfAbsent("disturb_status", 0);
        user.putIfAbsent("audio_url", "");
        user.putIfAbsent("audio_duration", 0);
        user.putIfAbsent("audio_status", -1);
        user.putIfAbsent("audio_like_num", 0);
        user.putIfAbsent("real_person_status", -1);
        user.putIfAbsent("video_goddess_status", -1);
        user.putIfAbsent("account_status", 0);
        return user;
    }

    private Map<String, Object> me(Request r) {
        return server.store.session(r.param("sid"));
    }

    private Map<String, Object> other(String userId) {
        return userId != null && userId.matches("\\d{1,9}") ? server.store.user(Integer.parseInt(userId)) : null;
    }

    @SuppressWarnings("unchecked")
    static List<Integer> ids(Map<String, Object> user, String key) {
        return (List<Integer>) user.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<Integer>()));
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> remarks(Map<String, Object> user) {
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
        boolean had = list.remove(id);
        if (add) {
            list.add(id);
            if (!had && key.equals("follow_ids")) {
                other.merge("new_follow_me_num", 1, (a, b) -> (Integer) a + (Integer) b);
                MessageApi.notify(server.store, id, me.get("nickname") + " 关注了你");
            }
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
        me.put("free_chat_num", Math.max(0, SocialApi.freeChatNum(me) - 1));
        return Reply.ok(Collections.singletonMap("free_chat_num", me.get("free_chat_num")));
    }

    /** Options of a type: "profile" (the editor's rows, filled from the asker's or user_id's profile), "audio_tag". */
    private Reply options(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        String type = r.params.getOrDefault("type", "profile");
        Map<String, Object> data = new LinkedHashMap<>();
        if (type.equals("audio_tag")) {
            data.put("audio_tags", Arrays.asList("你好，很高兴在这里遇见你。", "周末我喜欢出去走走，你呢？", "说说你最喜欢的一首歌吧。"));
            data.put("min_duration", 3);
            data.put("max_duration", 30);
            return Reply.ok(data);
        }
        if (type.equals("video_dating_price")) {
            data.put("prices", PRICES);
            return Reply.ok(data);
        }
        if (type.equals("cover_video")) {
            data.put("min_duration", 3);
            data.put("max_duration", 15);
            List<Map<String, Object>> examples = new ArrayList<>();
            for (Map<String, Object> user : server.store.users()) {
                if (user != me && !"".equals(user.getOrDefault("cover_url", "")) && examples.size() < 5) {
                    Map<String, Object> example = new LinkedHashMap<>();
                    example.put("cover_video_url", user.get("cover_url"));
                    example.put("preview_image_url", user.getOrDefault("cover_preview_url", ""));
                    examples.add(example);
                }
            }
            data.put("examples", examples);
            return Reply.ok(data);
        }
        if (!type.equals("profile")) {
            return Reply.fail(ERROR, "没有这类选项");
        }
        Map<String, Object> user = r.param("user_id") == null ? me : other(r.param("user_id"));
        if (user == null) {
            return Reply.fail(ERROR, "用户不存在");
        }
        complete(user);
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item("avatar_url", "头像", 5, user.get("avatar_url")));
        items.add(item("nickname", "昵称", 3, user.get("nickname")));
        items.add(item("monologue", "内心独白", 3, user.get("monologue")));
        items.add(item("occupation", "职业", 3, user.get("occupation")));
        items.add(item("hometown", "家乡", 3, (user.getOrDefault("home_province_name", "") + " " + user.getOrDefault("home_city_name", "")).trim()));
        for (String key : CHOICES.keySet()) {
            boolean tags = TAG_GROUPS.contains(key);
            Map<String, Object> item = item(key, TITLES.get(key), tags ? 4 : 3, tags ? "" : user.getOrDefault(key, ""));
            if (tags) {
                item.put("tag_data", user.get(key));
            }
            items.add(item);
        }
        items.add(item("audio", "语音介绍", 2, audioText(user)));
        items.add(item("real_name", "实名认证", 6, user.getOrDefault("id_card_status_text", "未认证")));
        data.put("items", items);
        data.put("options", CHOICES);
        data.put("nickname_max_limit", NICKNAME_MAX);
        data.put("nickname_limit_text", "1到" + NICKNAME_MAX + "个字");
        data.put("tag_title", "选择标签");
        data.put("max_tag_count", MAX_TAGS);
        List<Map<String, Object>> occupations = new ArrayList<>();
        for (Map.Entry<String, List<String>> main : JOBS.entrySet()) {
            Map<String, Object> job = new LinkedHashMap<>();
            job.put("name", main.getKey());
            job.put("jobs", main.getValue());
            occupations.add(job);
        }
        data.put("occupations", occupations);
        List<Map<String, Object>> provinces = new ArrayList<>();
        for (Map.Entry<String, List<String>> province : CITIES.entrySet()) {
            List<Map<String, Object>> cities = new ArrayList<>();
            for (String city : province.getValue()) {
                cities.add(named(city, "counties", new ArrayList<>()));
            }
            provinces.add(named(province.getKey(), "cities", cities));
        }
        data.put("hometown", provinces);
        return Reply.ok(data);
    }

    private static Map<String, Object> item(String key, String title, int type, Object content) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("key", key);
        item.put("title", title);
        item.put("type", type);
        item.put("content", content == null ? "" : String.valueOf(content));
        return item;
    }

    private static Map<String, Object> named(String name, String childrenKey, List<Map<String, Object>> children) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", name);
        map.put(childrenKey, children);
        return map;
    }

    private static String audioText(Map<String, Object> user) {
        return "".equals(user.get("audio_url")) ? "未录制" : user.get("audio_duration") + "秒";
    }

    /**
     * Changes fields of the asker's profile: each one given is checked (a bad one changes
     * nothing) and kept. Tag groups come as "a,b"; a voice intro as its address and length.
     */
    @SuppressWarnings("unchecked")
    private Reply update(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        complete(me);
        Map<String, Object> changes = new LinkedHashMap<>();
        for (Map.Entry<String, String> param : r.params.entrySet()) {
            String key = param.getKey();
            String value = param.getValue().trim();
            if (key.equals("sid")) {
                continue;
            } else if (key.equals("nickname")) {
                if (value.isEmpty() || value.length() > NICKNAME_MAX) {
                    return Reply.fail(ERROR, "昵称需为1到" + NICKNAME_MAX + "个字");
                }
                for (Map<String, Object> user : server.store.users()) {
                    if (user != me && value.equals(user.get("nickname"))) {
                        return Reply.fail(ERROR, "昵称已被使用");
                    }
                }
            } else if (key.equals("monologue")) {
                if (value.length() > MONOLOGUE_MAX) {
                    return Reply.fail(ERROR, "内心独白最多" + MONOLOGUE_MAX + "个字");
                }
            } else if (key.equals("occupation")) {
                boolean known = false;
                for (List<String> jobs : JOBS.values()) {
                    known |= jobs.contains(value);
                }
                if (!known) {
                    return Reply.fail(ERROR, "没有这个职业");
                }
            } else if (key.equals("home_province_name")) {
                if (!CITIES.containsKey(value)) {
                    return Reply.fail(ERROR, "没有这个省份");
                }
            } else if (key.equals("home_city_name")) {
                if (!CITIES.getOrDefault(r.params.getOrDefault("home_province_name", String.valueOf(me.get("home_province_name"))), Collections.emptyList()).contains(value)) {
                    return Reply.fail(ERROR, "没有这个城市");
                }
            } else if (TAG_GROUPS.contains(key) && CHOICES.containsKey(key)) {
                List<String> tags = value.isEmpty() ? new ArrayList<>() : Arrays.asList(value.split(","));
                if (tags.size() > MAX_TAGS) {
                    return Reply.fail(ERROR, "标签最多选" + MAX_TAGS + "个");
                }
                if (!CHOICES.get(key).containsAll(tags)) {
                    return Reply.fail(ERROR, "没有这个标签");
                }
                Map<String, Object> group = new LinkedHashMap<>((Map<String, Object>) me.get(key));
                group.put("list", new ArrayList<>(tags));
                changes.put(key, group);
                continue;
            } else if (CHOICES.containsKey(key)) {
                if (!CHOICES.get(key).contains(value)) {
                    return Reply.fail(ERROR, TITLES.get(key) + "不在可选范围内");
                }
            } else if (key.equals("cover_preview_url") && value.isEmpty()) {
                changes.put(key, value);
                continue;
            } else if (key.equals("avatar_url") || key.equals("avatar_original_oss_url") || key.equals("audio_url")
                    || key.equals("cover_url") || key.equals("cover_preview_url")) {
                if (!value.startsWith(server.url() + "/files/")) {
                    return Reply.fail(ERROR, "请先上传文件");
                }
                if (key.equals("avatar_url")) {
                    changes.put("avatar_status", 1);
                } else if (key.equals("cover_url")) {
                    changes.put("cover_status", 1);
                    changes.put("cover_status_text", "已设置");
                } else if (key.equals("audio_url")) {
                    if (!r.params.getOrDefault("audio_duration", "").matches("\\d{1,3}")) {
                        return Reply.fail(ERROR, "语音时长不正确");
                    }
                    changes.put("audio_duration", Integer.parseInt(r.param("audio_duration")));
                    changes.put("audio_status", 1);
                    changes.put("audio_like_num", 0);
                }
            } else if (key.equals("audio_duration")) {
                continue;
            } else if (key.equals("video_dating_price")) {
                if (!Integer.valueOf(1).equals(me.get("video_goddess_status"))) {
                    return Reply.fail(ERROR, "成为视频女神后才能设置价格");
                }
                if (!value.matches("\\d{1,4}") || PRICES.stream().noneMatch(p -> p.get("price").equals(Integer.parseInt(value)))) {
                    return Reply.fail(ERROR, "没有这个价格");
                }
                changes.put("video_dating_price_text", priceText(Integer.parseInt(value)));
                changes.put(key, Integer.parseInt(value));
                continue;
            } else {
                return Reply.fail(ERROR, "不能修改" + key);
            }
            changes.put(key, value);
        }
        me.putAll(changes);
        return Reply.ok(me);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> albumsOf(Map<String, Object> user) {
        return (List<Map<String, Object>>) user.get("albums");
    }

    /** The album's pictures count for video dating once there is one. */
    private static void albumChanged(Map<String, Object> user) {
        int count = albumsOf(user).size();
        user.put("album_status", count > 0 ? 1 : -1);
        user.put("album_status_text", "已上传" + count + "张照片");
    }

    private Reply albums(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("albums", albumsOf(complete(me)));
        data.put("max_count", MAX_ALBUMS);
        return Reply.ok(data);
    }

    /** Adds an uploaded picture to the asker's album, up to MAX_ALBUMS. */
    private Reply addAlbum(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        String url = r.params.getOrDefault("file_url", "");
        if (!url.startsWith(server.url() + "/files/")) {
            return Reply.fail(ERROR, "请先上传照片");
        }
        List<Map<String, Object>> albums = albumsOf(complete(me));
        if (albums.size() >= MAX_ALBUMS) {
            return Reply.fail(ERROR, "相册最多" + MAX_ALBUMS + "张照片");
        }
        Map<String, Object> album = new LinkedHashMap<>();
        album.put("id", albumIds.getAndIncrement());
        album.put("file_url", url);
        album.put("preview_url", url);
        albums.add(album);
        albumChanged(me);
        return Reply.ok(album);
    }

    private Reply deleteAlbum(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        boolean removed = albumsOf(complete(me)).removeIf(album -> String.valueOf(album.get("id")).equals(r.param("id")));
        if (!removed) {
            return Reply.fail(ERROR, "照片不存在");
        }
        albumChanged(me);
        return Reply.ok(null);
    }

    /** Puts the album in the order of ids, which must name each picture once. */
    private Reply rankAlbums(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        List<Map<String, Object>> albums = albumsOf(complete(me));
        List<Map<String, Object>> ranked = new ArrayList<>();
        for (String id : r.params.getOrDefault("ids", "").split(",")) {
            for (Map<String, Object> album : albums) {
                if (String.valueOf(album.get("id")).equals(id) && !ranked.contains(album)) {
                    ranked.add(album);
                }
            }
        }
        if (ranked.size() != albums.size()) {
            return Reply.fail(ERROR, "照片顺序不完整");
        }
        synchronized (albums) {
            albums.clear();
            albums.addAll(ranked);
        }
        return Reply.ok(null);
    }

    /**
     * The asker's real-name verification: its state, or (with name, id_card_no and the two
     * uploaded photos) a submission, kept in review until someone checks it.
     */
    private Reply idCard(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        Map<String, Object> state = new LinkedHashMap<>();
        if (r.method.equals("POST")) {
            String name = r.params.getOrDefault("name", "").trim();
            String number = r.params.getOrDefault("id_card_no", "").trim().toUpperCase();
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
                return Reply.fail(ERROR, "请填写身份证上的姓名");
            }
            if (!number.matches("\\d{15}|\\d{17}[\\dX]")) {
                return Reply.fail(ERROR, "身份证号格式不正确");
            }
            for (String photo : Arrays.asList("hold_image_url", "card_image_url")) {
                if (!r.params.getOrDefault(photo, "").startsWith(server.url() + "/files/")) {
                    return Reply.fail(ERROR, "请上传身份证照片");
                }
            }
            if (Integer.valueOf(0).equals(me.get("id_card_auth")) || Integer.valueOf(1).equals(me.get("id_card_auth"))) {
                return Reply.fail(ERROR, "已提交过实名认证");
            }
            Map<String, Object> submission = new LinkedHashMap<>(r.params);
            submission.remove("sid");
            me.put("id_card", submission);
            me.put("id_card_auth", 0);
            me.put("id_card_status_text", "审核中");
        }
        int auth = (Integer) me.getOrDefault("id_card_auth", -1);
        state.put("auth", auth);
        state.put("description", auth == 0 ? "实名认证已提交，请等待人工审核" : auth == 1 ? "已通过实名认证" : "");
        return Reply.ok(state);
    }

    /** A photo of the asker's face for real-person certification, kept in review. */
    private Reply realPersonAuth(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        if (!r.params.getOrDefault("image_url", "").startsWith(server.url() + "/files/")) {
            return Reply.fail(ERROR, "请先拍摄照片");
        }
        if (Integer.valueOf(1).equals(complete(me).get("real_person_status"))) {
            return Reply.fail(ERROR, "已通过真人认证");
        }
        me.put("real_person_image_url", r.param("image_url"));
        me.put("real_person_status", 0);
        me.put("real_person_status_text", "审核中，请耐心等待");
        return Reply.ok(null);
    }

    /**
     * An application to be a video goddess: a woman with a real avatar, a cover video and an
     * album, whose real-person certification is handed in, becomes one.
     */
    private Reply joinVideoDating(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        complete(me);
        if (!Integer.valueOf(0).equals(me.get("sex"))) {
            return Reply.fail(ERROR, "视频女神仅限女性用户申请");
        }
        List<String> missing = new ArrayList<>();
        if (!Integer.valueOf(1).equals(me.get("avatar_status"))) {
            missing.add("真人头像");
        }
        if ((Integer) me.get("real_person_status") < 0 || (Integer) me.get("real_person_status") > 1) {
            missing.add("真人认证");
        }
        if (!Integer.valueOf(1).equals(me.get("cover_status"))) {
            missing.add("封面视频");
        }
        if (!Integer.valueOf(1).equals(me.get("album_status"))) {
            missing.add("相册");
        }
        if (!missing.isEmpty()) {
            return Reply.fail(ERROR, "请先完成：" + String.join("、", missing));
        }
        me.put("video_goddess_status", 1);
        me.put("video_goddess_status_text", "已成为视频女神");
        me.put("video_dating_price_text", "未设置");
        me.put("video_dating_score", "5.0");
        return Reply.ok(null);
    }

    /** Do not disturb: status 1 on, 0 off. */
    private Reply disturb(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        String status = r.params.getOrDefault("status", "");
        if (!status.equals("0") && !status.equals("1")) {
            return Reply.fail(ERROR, "参数错误");
        }
        me.put("disturb_status", Integer.parseInt(status));
        return Reply.ok(null);
    }

    /** The video goddesses the asker may date: not the asker, none blocked, none in do-not-disturb. */
    private Reply videoGoddesses(Request r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> user : server.store.users()) {
            if (user != me && Integer.valueOf(1).equals(user.get("video_goddess_status")) && !blocked(me, user)
                    && !Integer.valueOf(1).equals(user.get("disturb_status"))) {
                Map<String, Object> card = new LinkedHashMap<>();
                for (String key : Arrays.asList("id", "nickname", "sex", "avatar_url", "video_dating_price_text")) {
                    card.put(key, user.get(key));
                }
                list.add(card);
            }
        }
        return Reply.ok(Collections.singletonMap("users", list));
    }
}

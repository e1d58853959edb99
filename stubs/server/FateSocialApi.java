/* Part of the backend stand-in (see StubServer): the older fate_it app's people, profiles, moments,
 * follows and "me" endpoints. Users and their fields live in the Store (through FateApi), black lists
 * on the users; follows, visits, album photos and their unlocks, videos, moments and likes and banners
 * are kept here, in memory. Uploaded files are kept and served back under /file/. */
package server;

import static server.FateApi.BAD_INPUT;
import static server.FateApi.BAD_LOGIN;
import static server.FateApi.blank;
import static server.FateApi.map;
import static server.FateApi.parse;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class FateSocialApi {
    static final int NOT_ENOUGH_COINS = 201;
    static final int NOT_VIP = 202;
    static final int NOT_FOUND = 203;
    /** The version the server keeps (-Dserver.version=N sets another): an app whose version code is lower is offered this one. */
    static final Map<String, Object> VERSION = map("type", 0, "version", "1",
            "desc", "修复已知问题，提升稳定性", "path", "miliao.apk");
    /** Price of a WeChat ID, and of opening a private video, in coins. */
    static final int WECHAT_PRICE = 50, VIDEO_PRICE = 20;
    /** Minutes after the last request in which a user counts as online. */
    static final long ONLINE_MS = 5 * 60 * 1000;
    /** Tags by gender: group "1" (pick one) describes the user, group "2" (up to three) the interests. */
    static final Map<String, List<String>> TAGS = Collections.unmodifiableMap(new LinkedHashMap<String, List<String>>() {{
        put("1", Arrays.asList("101:成熟稳重", "102:阳光开朗", "103:幽默风趣", "104:温柔体贴", "105:事业有成"));
        put("2", Arrays.asList("201:温柔可爱", "202:知性优雅", "203:活泼开朗", "204:性感迷人", "205:清纯甜美"));
        put("interests", Arrays.asList("301:旅行", "302:美食", "303:电影", "304:音乐", "305:运动", "306:读书", "307:摄影", "308:游戏"));
    }});

    private final FateApi api;
    private final Store store;
    private final Map<Integer, Set<Integer>> follows = new ConcurrentHashMap<>();
    /** Profile visits, oldest first: visitor, visited, time (s). */
    private final List<Map<String, Object>> visits = new CopyOnWriteArrayList<>();
    /** Album photos and videos by owner, oldest first. */
    private final Map<Integer, List<Map<String, Object>>> photos = new ConcurrentHashMap<>();
    private final Map<Integer, List<Map<String, Object>>> videos = new ConcurrentHashMap<>();
    /** "viewer:photo id" for each photo a viewer paid to open, "viewer:v:video id" for each video. */
    private final Set<String> unlocked = ConcurrentHashMap.newKeySet();
    /** Published moments, oldest first. */
    private final List<Map<String, Object>> moments = new CopyOnWriteArrayList<>();
    /** "type_id" of a liked thing to the uids who like it. */
    private final Map<String, Set<Integer>> likes = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> banners = new ArrayList<>();
    private int nextId = 1;

    private FateSocialApi(FateApi api) {
        this.api = api;
        this.store = api.store;
    }

    static FateSocialApi register(StubServer server, FateApi fate) {
        FateSocialApi api = new FateSocialApi(fate);
        api.banners.add(map("imgUrl", fate.serve("banner_1.png", FateApi.placeholder(720, 240, 0xF06292)),
                "url", "http://app.example/web/firstpay", "isAuth", 0));
        api.banners.add(map("imgUrl", fate.serve("banner_2.png", FateApi.placeholder(720, 240, 0x64B5F6)),
                "url", "http://api.example/action/xieyi/official", "isAuth", 0));
        server.route("/banner", r -> Reply.ok(api.banners));
        server.route("/action/ver", api::version);
        // people
        server.route("/user/index", r -> api.people(r, "recommend"));
        server.route("/recommend", r -> api.people(r, "recommend"));
        server.route("/new/userList", r -> api.people(r, "new"));
        server.route("/near/list", r -> api.people(r, "near"));
        server.route("/yuliao/list", r -> api.people(r, "hosts"));
        server.route("/six/lists", r -> api.people(r, "hosts"));
        server.route("/seven/lists", r -> api.people(r, "hosts"));
        server.route("/new/sortList", api::ranking);
        // profiles
        server.route("/user/info", api::userInfo);
        server.route("/passport/userInfo", api::userInfo);
        server.route("/user/lastVisit", api::lastVisits);
        server.route("/user/album", api::album);
        server.route("/delete/photo", api::deletePhoto);
        server.route("/vip/payAuthLower", api::unlockPhoto);
        server.route("/vip/checkPower", api::checkPower);
        server.route("/user/videoList", api::videoList);
        server.route("/passport/uploadFile", api::uploadFile);
        server.route("/passport/uploadVideo", api::addVideo);
        server.route("/delete/video", api::deleteVideo);
        server.route("/video/vips", api::privateVideos);
        server.route("/sell/info", api::sellInfo);
        server.route("/sell/buy", api::sellBuy);
        // follows, black list
        server.route("/action/follow", api::follow);
        server.route("/follow/list", api::followList);
        server.route("/user/isOnline", api::online);
        server.route("/defriend", api::defriend);
        server.route("/defriend/list", api::blackList);
        // moments
        server.route("/upload/upload", api::upload);
        server.route("/moment/publish", api::publishMoment);
        server.route("/moment/newLists", api::moments);
        server.route("/like/doing", api::like);
        // me
        server.route("/mine/info", api::mine);
        server.route("/passport/my", api::mine);
        server.route("/video/total", api::videoTotal);
        server.route("/update/busyStatus", api::busyStatus);
        server.route("/tag/lists", api::tags);
        server.route("/edit/info", api::editTags);
        server.route("/ygift/sendLog", api::giftLog);
        // web pages
        server.route("/action/xieyi/official", r -> page("用户协议", "欢迎使用觅聊。注册即表示您同意遵守本协议：如实填写资料，"
                + "文明交友，不发布违法或骚扰信息。违反协议的账号将被限制或封禁。"));
        server.route("/action/secretxy/official", r -> page("隐私政策", "我们收集您的手机号、昵称、头像、设备信息和位置信息，"
                + "仅用于提供聊天、通话、动态等服务，不向第三方提供。您可以随时查询、更正或删除您的信息，也可以注销账号。"));
        server.route("/web/firstpay", r -> page("首充优惠", "首次充值即送Y币：充值后可与心仪的人语音、视频聊天，查看相册和私密视频。"));
        return api;
    }

    // ---- helpers

    private static Reply page(String title, String text) {
        Reply reply = Reply.json("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>");
        reply.contentType = "text/html; charset=utf-8";
        return reply;
    }

    private synchronized String newId() {
        return String.valueOf(nextId++);
    }

    private Map<String, Object> other(Request r, String... keys) {
        for (String key : keys) {
            if (!blank(r.param(key))) return store.user(parse(r.param(key), -1));
        }
        return null;
    }

    private static int id(Map<String, Object> user) {
        return (Integer) user.get("id");
    }

    private static boolean deleted(Map<String, Object> user) {
        return user == null || Boolean.TRUE.equals(user.get("deleted"));
    }

    private boolean online(Map<String, Object> user) {
        Object seen = user.get("lastSeen");
        return seen != null && System.currentTimeMillis() - (Long) seen < ONLINE_MS;
    }

    private boolean follows(Map<String, Object> who, Map<String, Object> whom) {
        return who != null && follows.getOrDefault(id(who), Collections.emptySet()).contains(id(whom));
    }

    /** The uids the user put on the black list (by /defriend, or by reporting them). */
    @SuppressWarnings("unchecked")
    static Set<Integer> blacks(Map<String, Object> user) {
        return (Set<Integer>) user.computeIfAbsent("blacks", k -> ConcurrentHashMap.newKeySet());
    }

    private static <T> List<T> page(List<T> list, Request r) {
        int number = parse(r.param("number"), 20);
        int page = Math.max(1, parse(r.param("page"), 1));
        int from = Math.min(list.size(), (page - 1) * number);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + number)));
    }

    /** Kilometres between the two users' last reported positions, or 0 when one has none. */
    private static double distance(Map<String, Object> a, Map<String, Object> b) {
        double[] p = position(a), q = position(b);
        if (p == null || q == null) return 0;
        double dLat = Math.toRadians(q[0] - p[0]), dLng = Math.toRadians(q[1] - p[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(p[0])) * Math.cos(Math.toRadians(q[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static double[] position(Map<String, Object> user) {
        try {
            return new double[]{Double.parseDouble((String) user.get("latitude")), Double.parseDouble((String) user.get("longitude"))};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String tagNames(Map<String, Object> user) {
        List<String> names = new ArrayList<>();
        String ids = "," + user.getOrDefault("tagIds", "") + ",";
        for (List<String> group : TAGS.values()) {
            for (String tag : group) {
                if (ids.contains("," + tag.substring(0, tag.indexOf(':')) + ",")) names.add(tag.substring(tag.indexOf(':') + 1));
            }
        }
        return String.join(" ", names);
    }

    private static String ago(long seconds) {
        long minutes = (System.currentTimeMillis() / 1000 - seconds) / 60;
        return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前" : minutes < 24 * 60 ? minutes / 60 + "小时前" : minutes / 60 / 24 + "天前";
    }

    /** Another user as the lists show them (UserInfo, VoiceBean, ConcernBean, BlackListBean, UserRK). */
    Map<String, Object> listed(Map<String, Object> user, Map<String, Object> viewer) {
        int online = online(user) ? 1 : 0;
        Map<String, Object> fees = ChatApi.CALL_FEES;
        return map("uid", String.valueOf(user.get("id")), "nickname", user.get("nickname"),
                "name", user.get("nickname"), "avatar", api.avatarOf(user),
                "age", user.get("age"), "genderId", user.get("genderId"), "sex", user.get("genderId"),
                "height", user.getOrDefault("height", ""), "weight", user.getOrDefault("weight", ""),
                "birthday", user.getOrDefault("birthday", ""), "constellationId", user.getOrDefault("constellationId", ""),
                "lexProvinceId", user.getOrDefault("lexProvinceId", ""), "lexCityId", user.getOrDefault("lexCityId", ""),
                "cityId", user.getOrDefault("lexCityId", ""), "userDesc", user.getOrDefault("moment", ""),
                "distance", String.format("%.2f", viewer == null ? 0 : distance(viewer, user)),
                "tagList", tagNames(user), "timeDes", ago((Long) user.get("insertTime")),
                "status", user.getOrDefault("inCall", 0), "isOnline", online, "isBusy", user.getOrDefault("isBusy", 0),
                "isFollow", follows(viewer, user) ? 1 : 0, "photoNum", photos.getOrDefault(id(user), Collections.emptyList()).size(),
                "vipVideoPrice", fees.get("7"), "vipVoicePrice", fees.get("6"),
                "nVipVideoPrice", fees.get("7"), "nVipVoicePrice", fees.get("6"));
    }

    private List<Map<String, Object>> others(Map<String, Object> viewer) {
        Object gender = viewer == null ? null : viewer.get("genderId");
        Set<Integer> blocked = viewer == null ? Collections.emptySet() : blacks(viewer);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Integer uid : api.users) {
            Map<String, Object> other = store.user(uid);
            if (deleted(other) || other == viewer || blocked.contains(uid)) continue;
            if (gender != null && !"".equals(gender) && gender.equals(other.get("genderId"))) continue;
            list.add(other);
        }
        return list;
    }

    // ---- people

    /**
     * Other users of the other gender. recommend: online ones first, then by last activity; new: newest
     * sign-ups first; near: those in the city the viewer sent (or has none), nearest first; hosts: the
     * women, online ones first.
     */
    private Reply people(Request r, String kind) {
        Map<String, Object> viewer = api.user(r);
        if (viewer != null && !blank(r.param("location"))) viewer.put("city", r.param("location").trim());
        List<Map<String, Object>> list = others(viewer);
        if (kind.equals("near")) {
            Object city = viewer == null ? null : viewer.get("city");
            list.removeIf(u -> !blank((String) u.get("city")) && city != null && !city.equals(u.get("city")));
            list.sort((a, b) -> Double.compare(distance(viewer, a), distance(viewer, b)));
        } else if (kind.equals("new")) {
            Collections.reverse(list);
        } else {
            if (kind.equals("hosts")) list.removeIf(u -> !"2".equals(u.get("genderId")));
            list.sort((a, b) -> Long.compare((Long) b.getOrDefault("lastSeen", 0L), (Long) a.getOrDefault("lastSeen", 0L)));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> user : page(list, r)) out.add(listed(user, viewer));
        return Reply.ok(out);
    }

    /**
     * type 1: the men by what they spent (wealth), 2: the women by what they received (charm), between
     * startTime and endTime (yyyyMMdd, end excluded).
     */
    private Reply ranking(Request r) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        long from = blank(r.param("startTime")) ? 0 : day.parse(r.param("startTime")).getTime() / 1000;
        long to = blank(r.param("endTime")) ? Long.MAX_VALUE : day.parse(r.param("endTime")).getTime() / 1000;
        boolean charm = "2".equals(r.param("type"));
        Map<Object, Integer> spent = new LinkedHashMap<>(), received = new LinkedHashMap<>();
        for (Map<String, Object> spend : api.spends) {
            long time = (Long) spend.get("time");
            if (time < from || time >= to) continue;
            spent.merge(spend.get("from"), (Integer) spend.get("coins"), Integer::sum);
            if (spend.get("to") != null) received.merge(spend.get("to"), (Integer) spend.get("coins"), Integer::sum);
        }
        Map<String, Object> viewer = api.user(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Integer uid : api.users) {
            Map<String, Object> user = store.user(uid);
            if (deleted(user) || !(charm ? "2" : "1").equals(user.get("genderId"))) continue;
            Map<String, Object> row = listed(user, viewer);
            int send = spent.getOrDefault(uid, 0), recive = received.getOrDefault(uid, 0);
            row.put("send", send);
            row.put("recive", recive);
            row.put("cost", String.valueOf(send));
            row.put("ycoin", charm ? recive : send);
            list.add(row);
        }
        list.sort((a, b) -> Integer.compare((Integer) b.get("ycoin"), (Integer) a.get("ycoin")));
        return Reply.ok(page(list, r));
    }

    private Reply version(Request r) {
        Map<String, Object> update = new LinkedHashMap<>(VERSION);
        update.put("version", System.getProperty("server.version", (String) VERSION.get("version")));
        if (parse(r.param("version"), 0) >= parse((String) update.get("version"), 0)) return Reply.fail(0, "已经是最新版了");
        update.put("url", api.serve((String) update.remove("path"), ("米聊 " + update.get("version")).getBytes(StandardCharsets.UTF_8)));
        return Reply.ok(update);
    }

    // ---- profiles

    /** The user (otheruid, else the caller) in full; another's profile opened records a visit. */
    private Reply userInfo(Request r) {
        Map<String, Object> viewer = api.user(r);
        Map<String, Object> user = blank(r.param("otheruid")) ? viewer : other(r, "otheruid");
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        if (viewer != null && viewer != user) {
            visits.add(map("visitor", viewer.get("id"), "visited", user.get("id"), "time", System.currentTimeMillis() / 1000));
        }
        Map<String, Object> detail = listed(user, viewer);
        detail.put("status", String.valueOf(detail.get("isOnline")));
        int followers = 0;
        for (Set<Integer> set : follows.values()) if (set.contains(id(user))) followers++;
        detail.put("followMeCount", followers);
        detail.put("photoList", photoList(user, viewer));
        detail.put("photoNum", String.valueOf(photos.getOrDefault(id(user), Collections.emptyList()).size()));
        detail.put("sign", user.getOrDefault("moment", ""));
        detail.put("moment", user.getOrDefault("moment", ""));
        detail.put("tagIds", user.getOrDefault("tagIds", ""));
        for (String key : new String[]{"jobId", "educationId", "incomeId", "marriageId"}) detail.put(key, user.getOrDefault(key, ""));
        detail.put("is_vip", "0");
        detail.put("isDelete", String.valueOf(FateApi.flag(user, "deleted")));
        detail.put("lastLoginTime", ((Long) user.getOrDefault("lastSeen", 0L)) / 1000);
        detail.put("userScore", String.valueOf(Math.min(10.0, 6 + followers * 0.5 + photos.getOrDefault(id(user), Collections.emptyList()).size() * 0.2)));
        detail.put("voicePrice", String.valueOf(ChatApi.CALL_FEES.get("6")));
        detail.put("videoPrice", String.valueOf(ChatApi.CALL_FEES.get("7")));
        return Reply.ok(detail);
    }

    /** Who opened the user's profile in the last seven days, latest visit first, one row each. */
    private Reply lastVisits(Request r) {
        Map<String, Object> user = api.user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        Set<Object> seen = new java.util.HashSet<>();
        for (int i = visits.size() - 1; i >= 0; i--) {
            Map<String, Object> visit = visits.get(i);
            Map<String, Object> visitor = store.user((Integer) visit.get("visitor"));
            if ((Long) visit.get("time") < System.currentTimeMillis() / 1000 - 7 * 24 * 3600) break;
            if (!user.get("id").equals(visit.get("visited")) || deleted(visitor) || !seen.add(visit.get("visitor"))) continue;
            Map<String, Object> row = listed(visitor, user);
            row.put("timeDes", ago((Long) visit.get("time")));
            list.add(row);
        }
        return Reply.ok(page(list, r));
    }

    /** The owner's photos as the viewer sees them: isAuth 1 when the viewer owns or has opened it. */
    private List<Map<String, Object>> photoList(Map<String, Object> owner, Map<String, Object> viewer) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> photo : photos.getOrDefault(id(owner), Collections.emptyList())) {
            Map<String, Object> row = new LinkedHashMap<>(photo);
            boolean open = viewer == owner || (viewer != null && unlocked.contains(viewer.get("id") + ":" + photo.get("id")));
            row.put("isAuth", open ? 1 : 0);
            list.add(row);
        }
        return list;
    }

    private Reply album(Request r) {
        Map<String, Object> viewer = api.user(r);
        Map<String, Object> owner = blank(r.param("otheruid")) ? viewer : other(r, "otheruid");
        if (owner == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        return Reply.ok(photoList(owner, viewer));
    }

    /** A new album photo (a picture's bytes) of the user. */
    Reply addPhoto(Map<String, Object> user, byte[] bytes) {
        if (bytes == null || bytes.length == 0) return Reply.fail(BAD_INPUT, "图片无效");
        String id = newId();
        String url = api.serve("photo_" + user.get("id") + "_" + id + ".jpg", bytes);
        Map<String, Object> photo = map("id", id, "pid", id, "uid", String.valueOf(user.get("id")),
                "photo", url, "fileName", url, "imgUrl", url, "isAuth", 1);
        photos.computeIfAbsent(id(user), k -> new CopyOnWriteArrayList<>()).add(photo);
        return Reply.ok(photo);
    }

    private Reply deletePhoto(Request r) {
        Map<String, Object> user = api.user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        List<Map<String, Object>> list = photos.getOrDefault(id(user), Collections.emptyList());
        if (!list.removeIf(p -> p.get("id").equals(r.param("pid")))) return Reply.fail(NOT_FOUND, "照片不存在");
        return Reply.ok("");
    }

    /** Opens another's photo (pid) for the viewer, paid at the image view price; VIPs only. */
    private Reply unlockPhoto(Request r) {
        Map<String, Object> user = api.user(r), owner = other(r, "otheruid");
        if (user == null || owner == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        Map<String, Object> photo = null;
        for (Map<String, Object> p : photos.getOrDefault(id(owner), Collections.emptyList())) {
            if (p.get("id").equals(r.param("pid"))) photo = p;
        }
        if (photo == null) return Reply.fail(NOT_FOUND, "照片不存在");
        if (!FateApi.isVip(user)) return Reply.fail(NOT_VIP, "开通VIP后才能查看相册");
        String key = user.get("id") + ":" + photo.get("id");
        if (unlocked.contains(key)) return Reply.ok("");
        int price = (Integer) ChatApi.VIEW_FEES.get("2");
        if (!api.spend(user, owner, price, "photo", null)) return Reply.fail(NOT_ENOUGH_COINS, "Y币不足，请先充值");
        unlocked.add(key);
        return Reply.ok("");
    }

    /** Whether the caller may call otheruid (type 3 voice, 4 video): enough coins for a minute, callee free. */
    private Reply checkPower(Request r) {
        Map<String, Object> user = api.user(r), other = other(r, "otheruid");
        if (user == null || deleted(other)) return Reply.fail(BAD_LOGIN, "用户不存在");
        if (blacks(other).contains(id(user))) return Reply.fail(NOT_FOUND, "对方已将你拉黑");
        if (Integer.valueOf(1).equals(other.get("isBusy"))) return Reply.fail(NOT_FOUND, "对方正忙，请稍后再拨");
        String key = "4".equals(r.param("type")) ? "7" : "6";
        int price = (Integer) ChatApi.callFees(user).get(key);
        if (parse(String.valueOf(user.getOrDefault("coins", 0)), 0) < price) return Reply.fail(NOT_ENOUGH_COINS, "Y币不足，请先充值");
        return Reply.ok("");
    }

    private Reply videoList(Request r) {
        Map<String, Object> owner = api.user(r);
        if (owner == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        return Reply.ok(new ArrayList<>(videos.getOrDefault(id(owner), Collections.emptyList())));
    }

    /** Keeps an uploaded video file (field "video") and answers its path. */
    private Reply uploadFile(Request r) {
        byte[] bytes = r.files.isEmpty() ? null : r.files.getOrDefault("video", r.files.values().iterator().next());
        if (bytes == null || bytes.length == 0) return Reply.fail(BAD_INPUT, "文件无效");
        return Reply.ok(map("dbpath", api.serve("video_" + newId() + ".mp4", bytes)));
    }

    /** Adds an uploaded video (its path, a base64 cover, the duration in seconds) to the user's videos. */
    private Reply addVideo(Request r) {
        Map<String, Object> user = api.user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        if (blank(r.param("video"))) return Reply.fail(BAD_INPUT, "请先上传视频");
        String id = newId();
        byte[] cover = FateApi.decode(r.param("videoPic"));
        String pic = cover == null || cover.length == 0 ? "" : api.serve("video_" + id + ".jpg", cover);
        videos.computeIfAbsent(id(user), k -> new CopyOnWriteArrayList<>()).add(map("id", id, "video", r.param("video"),
                "videoPic", pic, "videoDuration", String.valueOf(parse(r.param("videoDuration"), 0)),
                "insertTime", System.currentTimeMillis() / 1000));
        return Reply.ok("");
    }

    private Reply deleteVideo(Request r) {
        Map<String, Object> user = api.user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        if (!videos.getOrDefault(id(user), Collections.emptyList()).removeIf(v -> v.get("id").equals(r.param("id")))) {
            return Reply.fail(NOT_FOUND, "视频不存在");
        }
        return Reply.ok("");
    }

    /** The videos of users of the other gender, newest first, with likes: the private videos VIPs watch. */
    private Reply privateVideos(Request r) {
        Map<String, Object> viewer = api.user(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> owner : others(viewer)) {
            for (Map<String, Object> video : videos.getOrDefault(id(owner), Collections.emptyList())) {
                Set<Integer> liked = likes.getOrDefault("2_" + video.get("id"), Collections.emptySet());
                list.add(map("vid", parse((String) video.get("id"), 0), "uid", String.valueOf(owner.get("id")),
                        "nickname", owner.get("nickname"), "moment", owner.getOrDefault("moment", ""),
                        "video", video.get("video"), "poster", video.get("videoPic"),
                        "duration", parse((String) video.get("videoDuration"), 0), "insertTime", video.get("insertTime"),
                        "likes", liked.size(), "isLike", viewer != null && liked.contains(id(viewer))));
            }
        }
        list.sort((a, b) -> Long.compare((Long) b.get("insertTime"), (Long) a.get("insertTime")));
        return Reply.ok(page(list, r));
    }

    /** The other's WeChat ID as the caller may see it: whole once bought, else only whether there is one. */
    private Reply sellInfo(Request r) {
        Map<String, Object> user = api.user(r), other = other(r, "other_uid", "otheruid");
        if (user == null || other == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        String wechat = (String) other.getOrDefault("wechat", "");
        boolean bought = unlocked.contains(user.get("id") + ":wechat:" + other.get("id"));
        return Reply.ok(map("wechat_is_buy", bought, "wechat_nick", other.get("nickname"), "wechat_price", WECHAT_PRICE,
                "phone_price", WECHAT_PRICE, "wechat", bought || blank(wechat) ? wechat : "******"));
    }

    /** Buys the other's WeChat ID against the balance (VIPs only); a bought one is answered again for free. */
    private Reply sellBuy(Request r) {
        Map<String, Object> user = api.user(r), other = other(r, "other_uid", "otheruid");
        if (user == null || other == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        String wechat = (String) other.getOrDefault("wechat", "");
        if (blank(wechat)) return Reply.fail(NOT_FOUND, "对方未填写微信号");
        String key = user.get("id") + ":wechat:" + other.get("id");
        if (!unlocked.contains(key)) {
            if (!FateApi.isVip(user)) return Reply.fail(NOT_VIP, "查看微信联系方式需升级VIP权限");
            if (!api.spend(user, other, WECHAT_PRICE, "wechat", null)) return Reply.fail(NOT_ENOUGH_COINS, "Y币不足，请先充值");
            unlocked.add(key);
        }
        return Reply.ok(map("wechat_is_buy", true, "wechat_nick", other.get("nickname"), "wechat_price", WECHAT_PRICE,
                "phone_price", WECHAT_PRICE, "wechat", wechat));
    }

    // ---- follows, black list

    private Reply follow(Request r) {
        Map<String, Object> user = api.user(r), other = other(r, "otheruid", "other_uid");
        if (user == null || deleted(other)) return Reply.fail(BAD_LOGIN, "用户不存在");
        if (other == user) return Reply.fail(BAD_INPUT, "不能关注自己");
        Set<Integer> set = follows.computeIfAbsent(id(user), k -> ConcurrentHashMap.newKeySet());
        if ("false".equals(r.param("type")) || "0".equals(r.param("type"))) set.remove(id(other));
        else set.add(id(other));
        return Reply.ok("");
    }

    /** type 0: whom the user follows; 1: who follows the user. */
    private Reply followList(Request r) {
        Map<String, Object> user = api.user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Integer uid : api.users) {
            Map<String, Object> other = store.user(uid);
            if (deleted(other) || other == user) continue;
            if ("1".equals(r.param("type")) ? follows(other, user) : follows(user, other)) list.add(listed(other, user));
        }
        return Reply.ok(list);
    }

    /** Online state of each of uid ("a,b"). */
    private Reply online(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String uid : String.valueOf(r.param("uid")).split(",")) {
            Map<String, Object> user = blank(uid) ? null : store.user(parse(uid, -1));
            if (user != null) list.add(map("uid", user.get("id"), "isonline", online(user) ? 1 : 0));
        }
        return Reply.ok(list);
    }

    /** type true puts otheruid on the user's black list, false takes them off. */
    private Reply defriend(Request r) {
        Map<String, Object> user = api.user(r), other = other(r, "otheruid");
        if (user == null || other == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        if (other == user) return Reply.fail(BAD_INPUT, "不能拉黑自己");
        Set<Integer> set = blacks(user);
        if ("false".equals(r.param("type")) || "0".equals(r.param("type"))) set.remove(id(other));
        else set.add(id(other));
        return Reply.ok("");
    }

    private Reply blackList(Request r) {
        Map<String, Object> user = api.user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Integer uid : blacks(user)) {
            Map<String, Object> other = store.user(uid);
            if (!deleted(other)) list.add(listed(other, user));
        }
        return Reply.ok(page(list, r));
    }

    // ---- moments

    /** Keeps the uploaded pictures (file1, file2, ... in order; "file" alone when there are none) and answers their URLs. */
    private Reply upload(Request r) {
        List<String> urls = new ArrayList<>();
        for (int i = 1; r.files.containsKey("file" + i); i++) urls.add(api.serve("upload_" + newId() + ".jpg", r.files.get("file" + i)));
        if (urls.isEmpty() && r.files.containsKey("file")) urls.add(api.serve("upload_" + newId() + ".jpg", r.files.get("file")));
        if (urls.isEmpty()) return Reply.fail(BAD_INPUT, "请选择图片");
        return Reply.ok(map("urls", urls));
    }

    /** A new moment (text, up to six picture URLs joined by ';'); the app tells it waits for review, and the stand-in passes it at once. */
    private Reply publishMoment(Request r) {
        Map<String, Object> user = api.user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        if (blank(r.param("text")) && blank(r.param("avatarLists"))) return Reply.fail(BAD_INPUT, "内容不能为空");
        List<String> images = new ArrayList<>();
        if (!blank(r.param("avatarLists"))) images.addAll(Arrays.asList(r.param("avatarLists").split(";")));
        if (images.size() > 6) return Reply.fail(BAD_INPUT, "最多6张图片");
        moments.add(map("dynamicId", newId(), "uid", String.valueOf(user.get("id")),
                "text", r.param("text") == null ? "" : r.param("text"), "imglist", images,
                "time", System.currentTimeMillis() / 1000));
        return Reply.ok("");
    }

    /** Newest first, paged; author name, avatar and likes as they are now. */
    private Reply moments(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = moments.size() - 1; i >= 0; i--) {
            Map<String, Object> moment = new LinkedHashMap<>(moments.get(i));
            Map<String, Object> author = store.user(Integer.parseInt((String) moment.get("uid")));
            if (deleted(author)) continue;
            moment.put("nickname", author.get("nickname"));
            moment.put("dynamicIdNick", author.get("nickname"));
            moment.put("avatar", api.avatarOf(author));
            moment.put("like_num", likes.getOrDefault("1_" + moment.get("dynamicId"), Collections.emptySet()).size());
            list.add(moment);
        }
        return Reply.ok(page(list, r));
    }

    /** act 1 likes, another (2) takes the like back, of the thing of this type (1 moment, 2 private video) and id. */
    private Reply like(Request r) {
        Map<String, Object> user = api.user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        if (blank(r.param("id"))) return Reply.fail(BAD_INPUT, "参数错误");
        Set<Integer> set = likes.computeIfAbsent(r.param("type") + "_" + r.param("id"), k -> ConcurrentHashMap.newKeySet());
        if ("1".equals(r.param("act"))) set.add(id(user));
        else set.remove(id(user));
        return Reply.ok(String.valueOf(set.size()));
    }

    // ---- me

    private Reply mine(Request r) {
        Map<String, Object> user = api.user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        return Reply.ok(map("uid", user.get("id"), "nickname", user.get("nickname"),
                "avatar", api.avatarOf(user), "avatarPending", 0, "genderId", user.get("genderId"),
                "Ycoin", parse(String.valueOf(user.getOrDefault("coins", 0)), 0), "money", parse(String.valueOf(user.getOrDefault("income", 0)), 0),
                "myDiamond", 0, "level", "0", "is_vip", FateApi.isVip(user) ? 1 : 0, "isBusy", user.getOrDefault("isBusy", 0),
                "tagIds", user.getOrDefault("tagIds", ""), "tagList", tagNames(user), "mobile_check", blank((String) user.get("phone")) ? "0" : "1"));
    }

    /** The user's calls: placed (boda), answered (jietong) and the rate, as the calls kept them. */
    private Reply videoTotal(Request r) {
        Map<String, Object> user = api.user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        int placed = parse(String.valueOf(user.getOrDefault("callsPlaced", 0)), 0);
        int answered = parse(String.valueOf(user.getOrDefault("callsAnswered", 0)), 0);
        return Reply.ok(map("boda", placed, "jietong", answered, "rate", placed == 0 ? 0 : (float) answered / placed));
    }

    /** status 1 busy, 0 free. */
    private Reply busyStatus(Request r) {
        Map<String, Object> user = api.user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        if (!"0".equals(r.param("status")) && !"1".equals(r.param("status"))) return Reply.fail(BAD_INPUT, "参数错误");
        user.put("isBusy", Integer.parseInt(r.param("status")));
        return Reply.ok("");
    }

    /** The tags of the gender (genderId): group "1" the user's own kind, group "2" the interests. */
    private Reply tags(Request r) {
        List<String> kind = TAGS.get("2".equals(r.param("genderId")) ? "2" : "1");
        return Reply.ok(map("1", tagBeans(kind, "1"), "2", tagBeans(TAGS.get("interests"), "2")));
    }

    private static List<Map<String, Object>> tagBeans(List<String> tags, String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String tag : tags) list.add(map("id", tag.substring(0, tag.indexOf(':')), "tagName", tag.substring(tag.indexOf(':') + 1), "type", type));
        return list;
    }

    /** Saves the user's tags (tagIds "1,2"), each one a known tag. */
    private Reply editTags(Request r) {
        Map<String, Object> user = api.user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        String ids = r.param("tagIds");
        if (blank(ids)) return Reply.fail(BAD_INPUT, "请选择标签");
        String known = TAGS.values().toString();
        for (String id : ids.split(",")) {
            if (!known.matches(".*\\b" + java.util.regex.Pattern.quote(id.trim()) + ":.*")) return Reply.fail(BAD_INPUT, "标签不存在");
        }
        user.put("tagIds", ids);
        return Reply.ok("");
    }

    /** Gifts the user received (type 2) or sent (type 1), counted by gift. */
    private Reply giftLog(Request r) {
        Map<String, Object> user = api.user(r);
        if (user == null) return Reply.fail(BAD_LOGIN, "用户不存在");
        String side = "1".equals(r.param("type")) ? "from" : "to";
        Map<Object, Map<String, Object>> byGift = new LinkedHashMap<>();
        for (Map<String, Object> spend : api.spends) {
            if (!"gift".equals(spend.get("kind")) || !user.get("id").equals(spend.get(side))) continue;
            Map<String, Object> row = byGift.computeIfAbsent(spend.get("name"), k -> map("name", spend.get("name"), "img", spend.get("img"), "count", "0"));
            row.put("count", String.valueOf(parse((String) row.get("count"), 0) + parse(String.valueOf(spend.getOrDefault("count", 1)), 1)));
        }
        return Reply.ok(new ArrayList<>(byGift.values()));
    }
}

/* Part of the backend stand-in (see StubServer): settings, safety and support of the com.app world.
 * Privacy flags and options are kept on the user, blocks as the ids on its "black_ids" (ProfileApi
 * blocks and unblocks); feedback, reports and network reports in lists here, their pictures as
 * uploaded files. */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SettingApi {
    private static final int ERROR = 0;
    private static final int NOT_SIGNED_IN = 401;
    private static final int PAGE_SIZE = 20;
    private static final List<String> PRIVACY = Arrays.asList("hidden_fraction", "hidden_gift", "hidden_my_guard");
    private static final List<String> FEEDBACK_TYPES = Arrays.asList("feature", "bug", "content", "experience", "other");
    private static final List<String> REPORT_TYPES = Arrays.asList("1", "2", "3", "4", "5");

    private final StubServer server;
    /** The options of each settings screen: key, title, default value, then the choices (value, title) if any. */
    private final Map<String, List<String[]>> options = new LinkedHashMap<>();
    public final List<Map<String, Object>> advises = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> complaints = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> networkReports = new CopyOnWriteArrayList<>();

    private SettingApi(StubServer server) {
        this.server = server;
        options.put("/api/users/fee_set", Arrays.asList(
                new String[]{"chat_price", "私信价格", "0", "0", "免费", "10", "10钻石/条", "20", "20钻石/条", "50", "50钻石/条"},
                new String[]{"audio_price", "语音通话价格", "0", "0", "免费", "50", "50钻石/分钟", "100", "100钻石/分钟", "200", "200钻石/分钟"},
                new String[]{"video_price", "视频通话价格", "0", "0", "免费", "100", "100钻石/分钟", "200", "200钻石/分钟", "500", "500钻石/分钟"}));
        options.put("/api/users/noble_setting", Arrays.asList(
                new String[]{"noble_hide_identity", "隐藏贵族身份", "0"},
                new String[]{"noble_invisible_visit", "隐身访问", "0"},
                new String[]{"noble_hide_rank", "不上榜", "0"}));
        options.put("/api/users/notify_permission_setting", Arrays.asList(
                new String[]{"notify_message", "新消息通知", "1"},
                new String[]{"notify_call", "通话邀请通知", "1"},
                new String[]{"notify_dynamic", "动态互动通知", "1"},
                new String[]{"notify_sound", "声音", "1"},
                new String[]{"notify_vibrate", "振动", "1"}));
        options.put("/api/users/meet_permission_setting", Arrays.asList(
                new String[]{"meet_chat", "谁可以给我发消息", "all", "all", "所有人", "real", "真人认证用户", "follow", "我关注的人"},
                new String[]{"meet_call", "谁可以和我通话", "all", "all", "所有人", "real", "真人认证用户", "follow", "我关注的人"}));
    }

    static SettingApi register(StubServer server) {
        SettingApi api = new SettingApi(server);
        for (String path : api.options.keySet()) {
            server.route(path, r -> api.options(path, r));
        }
        server.route("/api/users/privacy_setting", api::privacy);
        server.route("/api/friends/black_list", api::blackList);
        server.route("/api/advises/create", api::advise);
        server.route("/api/friends/complain", api::complain);
        server.route("/api/users/report", api::networkReport);
        server.route("/api/users/bind_mobile", api::bindMobile);
        server.route("/api/users/logout", api::logout);
        server.route("/api/users/cancellation", api::cancellation);
        server.route("/api/product_channels/about", r -> Reply.ok(Collections.singletonMap("content",
                "米聊是一个交友聊天的应用：在这里认识新朋友，聊天、语音和视频。遇到问题，请在设置里的意见反馈告诉我们。")));
        return api;
    }

    private Map<String, Object> me(Request r) {
        return server.store.session(r.param("sid"));
    }

    /** GET: the screen's options with the user's values; POST key, value: saves one of them. */
    private Reply options(String path, Request r) {
        Map<String, Object> user = me(r);
        if (user == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] option : options.get(path)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("key", option[0]);
            item.put("title", option[1]);
            item.put("value", String.valueOf(user.getOrDefault(option[0], option[2])));
            List<Map<String, Object>> choices = new ArrayList<>();
            for (int i = 3; i + 1 < option.length; i += 2) {
                Map<String, Object> choice = new LinkedHashMap<>();
                choice.put("value", option[i]);
                choice.put("title", option[i + 1]);
                choices.add(choice);
            }
            item.put("choices", choices);
            list.add(item);
            if ("POST".equals(r.method) && option[0].equals(r.param("key"))) {
                String value = r.params.getOrDefault("value", "");
                boolean allowed = option.length == 3 ? value.matches("[01]") : choices.stream().anyMatch(c -> c.get("value").equals(value));
                if (!allowed) {
                    return Reply.fail(ERROR, "无效的设置");
                }
                user.put(option[0], value);
                item.put("value", value);
                return Reply.ok(item);
            }
        }
        if ("POST".equals(r.method)) {
            return Reply.fail(ERROR, "无效的设置");
        }
        return Reply.ok(Collections.singletonMap("options", list));
    }

    /** Hides the charm value, the gifts or the guards (key, value 1 or 0); answers with the user. */
    private Reply privacy(Request r) {
        Map<String, Object> user = me(r);
        if (user == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        String key = r.param("key");
        String value = r.params.getOrDefault("value", "");
        if (!PRIVACY.contains(key) || !value.matches("[01]")) {
            return Reply.fail(ERROR, "无效的设置");
        }
        user.put(key, "1".equals(value));
        return Reply.ok(user);
    }

    /** The ids of a relation of the user ("black_ids", "follow_ids": ProfileApi blocks and follows). */
    @SuppressWarnings("unchecked")
    private static List<Integer> ids(Map<String, Object> user, String key) {
        return (List<Integer>) user.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<Integer>()));
    }

    /** The users the signed-in user blocked, newest first, a page of 20 (page from 1). */
    private Reply blackList(Request r) {
        Map<String, Object> user = me(r);
        if (user == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        List<Map<String, Object>> blocked = new ArrayList<>();
        for (Integer id : new ArrayList<>(ids(user, "black_ids"))) {
            Map<String, Object> other = server.store.user(id);
            if (other != null) {
                Map<String, Object> card = new LinkedHashMap<>();
                for (String key : Arrays.asList("id", "nickname", "sex", "age", "avatar_url")) {
                    card.put(key, other.get(key));
                }
                blocked.add(0, card);
            }
        }
        int page = Math.max(1, parseInt(r.params.getOrDefault("page", "1")));
        int totalPage = (blocked.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("users", blocked.subList(Math.min(blocked.size(), (page - 1) * PAGE_SIZE), Math.min(blocked.size(), page * PAGE_SIZE)));
        data.put("current_page", page);
        data.put("total_page", totalPage);
        return Reply.ok(data);
    }

    /** Feedback: a type, 8 to 240 characters, the addresses of its pictures. */
    private Reply advise(Request r) {
        Map<String, Object> user = me(r);
        if (user == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        String type = r.param("type");
        String content = r.params.getOrDefault("content", "").trim();
        if (!FEEDBACK_TYPES.contains(type)) {
            return Reply.fail(ERROR, "请选择反馈类型");
        }
        if (content.length() < 8 || content.length() > 240) {
            return Reply.fail(ERROR, "反馈内容需为8到240个字");
        }
        Map<String, Object> advise = new LinkedHashMap<>();
        advise.put("user_id", user.get("id"));
        advise.put("type", type);
        advise.put("content", content);
        advise.put("images", urls(r));
        advise.put("created_at", System.currentTimeMillis() / 1000);
        advises.add(advise);
        StubServer.log("feedback from " + user.get("id") + ": " + advise);
        return Reply.ok(null);
    }

    /** A report about a user (or a family: from "report_family"); black=1 blocks the user as well. */
    private Reply complain(Request r) {
        Map<String, Object> user = me(r);
        if (user == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        boolean family = "report_family".equals(r.param("from"));
        int id = parseInt(r.params.getOrDefault("user_id", ""));
        String mobile = r.params.getOrDefault("mobile", "");
        if (!family && (server.store.user(id) == null || id == (Integer) user.get("id"))) {
            return Reply.fail(ERROR, "用户不存在");
        }
        if (!REPORT_TYPES.contains(r.param("type"))) {
            return Reply.fail(ERROR, "请选择举报原因");
        }
        if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
            return Reply.fail(ERROR, "手机号格式不正确");
        }
        Map<String, Object> complaint = new LinkedHashMap<>();
        complaint.put("user_id", user.get("id"));
        complaint.put(family ? "family_id" : "target_id", id);
        for (String key : Arrays.asList("type", "content", "mobile", "select_type")) {
            complaint.put(key, r.params.getOrDefault(key, ""));
        }
        complaint.put("images", urls(r));
        complaint.put("created_at", System.currentTimeMillis() / 1000);
        complaints.add(complaint);
        if (!family && "1".equals(r.param("black")) && !ids(user, "black_ids").contains(id)) {
            ids(user, "black_ids").add(id);
            ids(user, "follow_ids").remove((Integer) id);
            ids(server.store.user(id), "follow_ids").remove(user.get("id"));
        }
        StubServer.log("report from " + user.get("id") + ": " + complaint);
        MessageApi.notify(server.store, (Integer) user.get("id"), "你的举报已收到，我们会在24小时内核实处理，感谢你的监督");
        return Reply.ok(null);
    }

    /** The client's network diagnostics (type, data). */
    private Reply networkReport(Request r) {
        Map<String, Object> user = me(r);
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("user_id", user == null ? 0 : user.get("id"));
        report.put("type", r.params.getOrDefault("type", ""));
        report.put("data", r.params.getOrDefault("data", ""));
        networkReports.add(report);
        StubServer.log("network report from " + report.get("user_id") + ": " + report.get("data").toString().length() + " characters");
        return Reply.ok(null);
    }

    /** Gives the signed-in account the phone number, with the code last sent to it. */
    private Reply bindMobile(Request r) {
        Map<String, Object> user = me(r);
        if (user == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        String phone = r.param("mobile");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Reply.fail(ERROR, "手机号格式不正确");
        }
        Map<String, Object> owner = server.store.userByPhone(phone);
        if (owner != null && owner != user) {
            return Reply.fail(ERROR, "该手机号已绑定其他账号");
        }
        if (!server.store.checkCode(phone, r.param("auth_code"))) {
            return Reply.fail(ERROR, "验证码错误");
        }
        server.store.setPhone(user, phone);
        return Reply.ok(user);
    }

    private Reply logout(Request r) {
        server.store.closeSession(r.param("sid"));
        return Reply.ok(null);
    }

    /** Deletes the signed-in account: its phone number signs up as a new user. */
    private Reply cancellation(Request r) {
        Map<String, Object> user = me(r);
        if (user == null) {
            return Reply.fail(NOT_SIGNED_IN, "请先登录");
        }
        server.store.deleteUser((Integer) user.get("id"));
        StubServer.log("account " + user.get("id") + " cancelled");
        return Reply.ok(null);
    }

    private static List<String> urls(Request r) {
        String urls = r.params.getOrDefault("image_urls", "");
        return urls.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(urls.split(","));
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

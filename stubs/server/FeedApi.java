/* Part of the backend stand-in (see StubServer): the com.app world's posts. A post keeps its text,
 * the addresses of its uploaded pictures (or video) and voice clip, the ids of the users who like
 * it and its comments (a reply names the comment it answers). Likes and comments on a post, and
 * replies to a comment, become notices of the users they concern ("feed_notices" in the user's
 * map, counted in new_feed_notice_num until read). Posts between users who blocked each other are
 * left out. */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

class FeedApi {
    private static final int ERROR = 0;
    private static final int NOT_SIGNED_IN = 401;
    private static final int PAGE_SIZE = 20;
    private static final int CONTENT_MAX = 100;
    private static final int COMMENT_MAX = 100;
    private static final int MAX_IMAGES = 9;

    private final StubServer server;
    /** Newest first. */
    private final List<Map<String, Object>> feeds = new CopyOnWriteArrayList<>();
    private final AtomicInteger feedIds = new AtomicInteger(1);
    private final AtomicInteger commentIds = new AtomicInteger(1);

    private FeedApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        FeedApi api = new FeedApi(server);
        server.route("/api/feeds", r -> api.signedIn(r, me -> api.list(r, me, null)));
        server.route("/api/feeds/user", r -> api.signedIn(r, me -> api.list(r, me, r.param("user_id"))));
        server.route("/api/feeds/new", r -> api.signedIn(r, api::config));
        server.route("/api/feeds/create", r -> api.signedIn(r, me -> api.create(r, me)));
        server.route("/api/feeds/detail", r -> api.withFeed(r, (me, feed) -> Reply.ok(api.view(feed, me))));
        server.route("/api/feeds/delete", r -> api.withFeed(r, api::delete));
        server.route("/api/feeds/like", r -> api.withFeed(r, (me, feed) -> api.like(me, feed, true)));
        server.route("/api/feeds/unlike", r -> api.withFeed(r, (me, feed) -> api.like(me, feed, false)));
        server.route("/api/feeds/like_list", r -> api.withFeed(r, api::likeList));
        server.route("/api/feeds/comment", r -> api.withFeed(r, (me, feed) -> api.comment(r, me, feed)));
        server.route("/api/feeds/comment_list", r -> api.withFeed(r, (me, feed) -> api.commentList(r, feed)));
        server.route("/api/feeds/delete_comment", r -> api.signedIn(r, me -> api.deleteComment(r, me)));
        server.route("/api/feeds/notices", r -> api.signedIn(r, me -> api.notices(r, me)));
    }

    interface UserHandler {
        Reply handle(Map<String, Object> me) throws Exception;
    }

    interface FeedHandler {
        Reply handle(Map<String, Object> me, Map<String, Object> feed) throws Exception;
    }

    private Reply signedIn(Request r, UserHandler handler) throws Exception {
        Map<String, Object> me = server.store.session(r.param("sid"));
        return me == null ? Reply.fail(NOT_SIGNED_IN, "请先登录") : handler.handle(me);
    }

    /** The post of feed_id, as the signed-in user may see it. */
    private Reply withFeed(Request r, FeedHandler handler) throws Exception {
        return signedIn(r, me -> {
            Map<String, Object> feed = feed(r.param("feed_id"));
            if (feed == null || blocked(me, author(feed))) {
                return Reply.fail(ERROR, "动态不存在或已删除");
            }
            return handler.handle(me, feed);
        });
    }

    private Map<String, Object> feed(String id) {
        for (Map<String, Object> feed : feeds) {
            if (String.valueOf(feed.get("id")).equals(id)) {
                return feed;
            }
        }
        return null;
    }

    private Map<String, Object> author(Map<String, Object> feed) {
        return server.store.user((Integer) feed.get("user_id"));
    }

    private static boolean blocked(Map<String, Object> a, Map<String, Object> b) {
        return a != null && b != null && (ProfileApi.ids(a, "black_ids").contains(b.get("id")) || ProfileApi.ids(b, "black_ids").contains(a.get("id")));
    }

    private static int id(Map<String, Object> user) {
        return (Integer) user.get("id");
    }

    private static String time(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(millis));
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Map<String, Object> map, String key) {
        return (List<T>) map.computeIfAbsent(key, k -> new CopyOnWriteArrayList<T>());
    }

    /** A user as a post shows them to the asker. */
    private static Map<String, Object> userView(Map<String, Object> user, Map<String, Object> me) {
        Map<String, Object> view = new LinkedHashMap<>();
        for (String key : Arrays.asList("id", "nickname", "sex", "age", "avatar_url")) {
            view.put(key, user.get(key));
        }
        view.put("following", ProfileApi.ids(me, "follow_ids").contains(user.get("id")));
        view.put("blacking", ProfileApi.ids(me, "black_ids").contains(user.get("id")));
        return view;
    }

    private Map<String, Object> view(Map<String, Object> feed, Map<String, Object> me) {
        Map<String, Object> view = new LinkedHashMap<>();
        for (String key : Arrays.asList("id", "content", "image_urls", "video_url", "audio_url", "audio_duration")) {
            view.put(key, feed.get(key));
        }
        view.put("user", userView(author(feed), me));
        List<Integer> likes = list(feed, "like_ids");
        view.put("like_num", String.valueOf(likes.size()));
        view.put("is_like", likes.contains(me.get("id")));
        view.put("comment_num", list(feed, "comments").size());
        view.put("comment_length", COMMENT_MAX);
        view.put("created_at_text", time((Long) feed.get("created_at")));
        return view;
    }

    private static int page(Request r) {
        String page = r.params.getOrDefault("page", "1");
        return page.matches("\\d{1,6}") && !page.equals("0") ? Integer.parseInt(page) : 1;
    }

    /** One page of the items, with the paging fields of the client's list protocols, under key. */
    static Map<String, Object> paged(String key, List<?> items, int page) {
        Map<String, Object> data = new LinkedHashMap<>();
        int from = Math.min((page - 1) * PAGE_SIZE, items.size());
        data.put(key, new ArrayList<>(items.subList(from, Math.min(from + PAGE_SIZE, items.size()))));
        data.put("current_page", page);
        data.put("total_page", (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        data.put("total_entries", items.size());
        return data;
    }

    /** All posts, or a user's, newest first. */
    private Reply list(Request r, Map<String, Object> me, String userId) {
        if (userId != null && (!userId.matches("\\d{1,9}") || server.store.user(Integer.parseInt(userId)) == null)) {
            return Reply.fail(ERROR, "用户不存在");
        }
        List<Map<String, Object>> views = new ArrayList<>();
        for (Map<String, Object> feed : feeds) {
            Map<String, Object> author = author(feed);
            if (author != null && !blocked(me, author) && (userId == null || userId.equals(String.valueOf(feed.get("user_id"))))) {
                views.add(view(feed, me));
            }
        }
        return Reply.ok(paged("feeds", views, page(r)));
    }

    private Reply config(Map<String, Object> me) {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("max_image_count", MAX_IMAGES);
        config.put("min_video_duration", 3);
        config.put("max_video_duration", 15);
        config.put("min_audio_duration", 3);
        config.put("max_audio_duration", 60);
        config.put("text_only", false);
        return Reply.ok(config);
    }

    /** Pictures (with a voice clip, if any) or one video, each an address this server gave for an upload. */
    private Reply create(Request r, Map<String, Object> me) {
        String content = r.params.getOrDefault("content", "").trim();
        List<String> images = new ArrayList<>();
        for (String url : r.params.getOrDefault("image_urls", "").split(",")) {
            if (!url.trim().isEmpty()) {
                images.add(url.trim());
            }
        }
        String video = r.params.getOrDefault("video_url", "");
        String audio = r.params.getOrDefault("audio_url", "");
        if (content.length() > CONTENT_MAX) {
            return Reply.fail(ERROR, "动态内容不能超过" + CONTENT_MAX + "字");
        }
        if (images.isEmpty() && video.isEmpty()) {
            return Reply.fail(ERROR, "发动态需图片或视频");
        }
        if (!video.isEmpty() && (!images.isEmpty() || !audio.isEmpty())) {
            return Reply.fail(ERROR, "视频不能与图片或语音同时发布");
        }
        if (images.size() > MAX_IMAGES) {
            return Reply.fail(ERROR, "最多" + MAX_IMAGES + "张图片");
        }
        List<String> files = new ArrayList<>(images);
        files.addAll(Arrays.asList(video, audio));
        for (String url : files) {
            if (!url.isEmpty() && !url.startsWith(server.url() + "/files/")) {
                return Reply.fail(ERROR, "请先上传文件");
            }
        }
        Map<String, Object> feed = new LinkedHashMap<>();
        feed.put("id", feedIds.getAndIncrement());
        feed.put("user_id", me.get("id"));
        feed.put("content", content);
        feed.put("image_urls", images);
        feed.put("video_url", video);
        feed.put("audio_url", audio);
        feed.put("audio_duration", audio.isEmpty() ? 0 : Integer.parseInt(r.params.getOrDefault("audio_duration", "0").replaceAll("\\D", "0")));
        feed.put("created_at", System.currentTimeMillis());
        feeds.add(0, feed);
        return Reply.ok(view(feed, me));
    }

    private Reply delete(Map<String, Object> me, Map<String, Object> feed) {
        if (!me.get("id").equals(feed.get("user_id"))) {
            return Reply.fail(ERROR, "只能删除自己的动态");
        }
        feeds.remove(feed);
        return Reply.ok(null);
    }

    private Reply like(Map<String, Object> me, Map<String, Object> feed, boolean like) {
        List<Integer> likes = list(feed, "like_ids");
        if (like == likes.contains(me.get("id"))) {
            return Reply.fail(ERROR, like ? "已经赞过了" : "还没有赞过");
        }
        if (like) {
            likes.add(id(me));
            notify(author(feed), me, feed, "like", null, 0);
        } else {
            likes.remove(me.get("id"));
        }
        return Reply.ok(Collections.singletonMap("like_num", String.valueOf(likes.size())));
    }

    private Reply likeList(Map<String, Object> me, Map<String, Object> feed) {
        List<Map<String, Object>> users = new ArrayList<>();
        List<Integer> likes = new ArrayList<>(list(feed, "like_ids"));
        Collections.reverse(likes);
        for (Integer id : likes) {
            Map<String, Object> user = server.store.user(id);
            if (user != null) {
                users.add(userView(user, me));
            }
        }
        return Reply.ok(paged("users", users, 1));
    }

    /** A comment, or a reply to reply_comment_id (its author is told, and so is the post's). */
    private Reply comment(Request r, Map<String, Object> me, Map<String, Object> feed) {
        String content = r.params.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail(ERROR, "评论内容不能为空");
        }
        if (content.length() > COMMENT_MAX) {
            return Reply.fail(ERROR, "评论不能超过" + COMMENT_MAX + "字");
        }
        Map<String, Object> replied = null;
        String replyId = r.params.getOrDefault("reply_comment_id", "");
        if (!replyId.isEmpty()) {
            for (Map<String, Object> c : FeedApi.<Map<String, Object>>list(feed, "comments")) {
                if (String.valueOf(c.get("id")).equals(replyId)) {
                    replied = c;
                }
            }
            if (replied == null) {
                return Reply.fail(ERROR, "评论不存在或已删除");
            }
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", commentIds.getAndIncrement());
        comment.put("user_id", me.get("id"));
        comment.put("content", content);
        comment.put("reply_user_id", replied == null ? null : replied.get("user_id"));
        comment.put("created_at", System.currentTimeMillis());
        list(feed, "comments").add(0, comment);
        Map<String, Object> author = author(feed);
        Map<String, Object> repliedUser = replied == null ? null : server.store.user((Integer) replied.get("user_id"));
        if (repliedUser != null) {
            notify(repliedUser, me, feed, "comment", content, (Integer) comment.get("id"));
        }
        if (repliedUser != author) {
            notify(author, me, feed, "comment", content, (Integer) comment.get("id"));
        }
        return Reply.ok(commentView(comment, feed));
    }

    private Map<String, Object> commentView(Map<String, Object> comment, Map<String, Object> feed) {
        Map<String, Object> user = server.store.user((Integer) comment.get("user_id"));
        Map<String, Object> replied = comment.get("reply_user_id") == null ? null : server.store.user((Integer) comment.get("reply_user_id"));
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", comment.get("id"));
        view.put("user_id", comment.get("user_id"));
        view.put("nickname", user == null ? "" : user.get("nickname"));
        view.put("avatar_url", user == null ? "" : user.get("avatar_url"));
        view.put("content", comment.get("content"));
        view.put("reply_nickname", replied == null ? null : replied.get("nickname"));
        view.put("feed_id", feed.get("id"));
        view.put("created_at_text", time((Long) comment.get("created_at")));
        return view;
    }

    private Reply commentList(Request r, Map<String, Object> feed) {
        List<Map<String, Object>> views = new ArrayList<>();
        for (Map<String, Object> comment : FeedApi.<Map<String, Object>>list(feed, "comments")) {
            views.add(commentView(comment, feed));
        }
        return Reply.ok(paged("comments", views, page(r)));
    }

    /** The comment's author, or the post's, deletes it. */
    private Reply deleteComment(Request r, Map<String, Object> me) {
        String id = r.params.getOrDefault("comment_id", "");
        for (Map<String, Object> feed : feeds) {
            for (Map<String, Object> comment : FeedApi.<Map<String, Object>>list(feed, "comments")) {
                if (String.valueOf(comment.get("id")).equals(id)) {
                    if (!me.get("id").equals(comment.get("user_id")) && !me.get("id").equals(feed.get("user_id"))) {
                        return Reply.fail(ERROR, "只能删除自己的评论");
                    }
                    list(feed, "comments").remove(comment);
                    return Reply.ok(null);
                }
            }
        }
        return Reply.fail(ERROR, "评论不存在或已删除");
    }

    /** Tells the user (not the one who acted) of a like or comment on the post. */
    private void notify(Map<String, Object> user, Map<String, Object> from, Map<String, Object> feed, String type, String content, int commentId) {
        if (user == null || user == from) {
            return;
        }
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", commentId);
        notice.put("type", type);
        notice.put("user_id", from.get("id"));
        notice.put("content", content);
        notice.put("feed_id", feed.get("id"));
        notice.put("created_at", System.currentTimeMillis());
        list(user, "feed_notices").add(0, notice);
        user.merge("new_feed_notice_num", 1, (a, b) -> (Integer) a + (Integer) b);
    }

    /** The notices of the asker, newest first; reading them clears their count. */
    private Reply notices(Request r, Map<String, Object> me) {
        me.put("new_feed_notice_num", 0);
        List<Map<String, Object>> views = new ArrayList<>();
        for (Map<String, Object> notice : FeedApi.<Map<String, Object>>list(me, "feed_notices")) {
            Map<String, Object> from = server.store.user((Integer) notice.get("user_id"));
            Map<String, Object> feed = feed(String.valueOf(notice.get("feed_id")));
            if (from == null || feed == null) {
                continue;
            }
            Map<String, Object> view = new LinkedHashMap<>(notice);
            view.remove("created_at");
            view.put("nickname", from.get("nickname"));
            view.put("avatar_url", from.get("avatar_url"));
            view.put("feed_content", feed.get("content"));
            view.put("created_at_text", time((Long) notice.get("created_at")));
            views.add(view);
        }
        return Reply.ok(paged("comments", views, page(r)));
    }
}

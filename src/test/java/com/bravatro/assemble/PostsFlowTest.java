/*
 * Drives the post screens end to end in Robolectric against the stub server, and holds the HTTP
 * helpers that FamilyFlowTest reuses. Tests sign a user in through the UI, while other users and
 * their posts, likes and comments are made directly on the server with user, post and call.
 * Assertions then check both what the app shows and what the server recorded, either by calling
 * the server back or by reading the stored user map. call opens a fresh session for every request,
 * so any stored user can act without signing in through the app.
 */
package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravatro.assemble.activity.DynamicDetailActivity;
import com.bravatro.assemble.activity.DynamicNotifyActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.MineDynamicActivity;
import com.bravatro.assemble.activity.UserDynamicActivity;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.Driver;
import server.StubServer;

/** Posts: publish, read, like and comment, a user's and one's own posts, the notices and a reply. */
@RunWith(RobolectricTestRunner.class)
public class PostsFlowTest {
    private static final String PICTURE = "src/main/res/mipmap-xxhdpi/ic_launcher.png";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // FamilyFlowTest calls this as well, so this static server is the one that user, post and
        // call rely on in both classes.
        server = AppServer.start();
    }

    /** Taps of an earlier test on the same clock would count as repeated taps. */
    @Before
    public void forgetTaps() {
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClick", 0L);
    }

    @Test
    public void a35PublishAPostWithAPhoto() {
        Driver driver = ProfileFlowTest.signIn("13700003501");
        driver.click("tv_dynamic");
        driver.click("tv_publish");
        driver.click("view_top_right");
        // Publishing with no text and no picture is refused with the picture-required toast before
        // anything is filled in.
        assertEquals("发动态需图片哦～", ShadowToast.getTextOfLatestToast());
        driver.type("et_content", "今天天气真好");
        // Position 0 of the picture grid opens the source chooser, whose photo option leads to the
        // picker.
        driver.click("recyclerview", 0);
        driver.clickText("照片");
        driver.pick(PICTURE);
        driver.click("view_top_right");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof MainActivity);
        // The feed line shows the text followed by the picture count, which is one here.
        assertTrue(driver.dump().contains("今天天气真好（图片1张"));
    }

    @Test
    public void a36LikeAndCommentAnotherUsersPost() {
        Map<String, Object> author = user("13700003601", "小鹿36", 1);
        // The post id is kept so the comment list can be read back as the author.
        String feedId = post(author, "海边的日落");
        Driver driver = ProfileFlowTest.signIn("13700003602");
        driver.click("tv_dynamic");
        driver.clickText("海边的日落");
        assertTrue(driver.current() instanceof DynamicDetailActivity);
        driver.click("iv_like");
        // One like from this user makes the count 1.
        assertEquals("1", ProfileFlowTest.text(driver, "tv_like"));
        driver.type("et_content", "真好看");
        driver.clickText("评论");
        assertTrue(driver.dump().contains("评论(1)"));
        // The comment and the like are checked on the server, as the author sees them, not only on
        // screen.
        assertTrue(call("/api/feeds/comment_list", author, "feed_id", feedId).contains("真好看"));
        assertTrue(call("/api/feeds/notices", author).contains("\"type\":\"like\""));
    }

    @Test
    public void a38NoticesShowLikesAndCommentsAndAnswerWithAReply() {
        Driver driver = ProfileFlowTest.signIn("13700003801");
        Map<String, Object> me = server.store.userByPhone("13700003801");
        Map<String, Object> fan = user("13700003802", "小鹿38", 0);
        String feedId = post(me, "第一条动态");
        // One like and one comment seeded by another user make the notice count 2.
        call("/api/feeds/like", fan, "feed_id", feedId);
        call("/api/feeds/comment", fan, "feed_id", feedId, "content", "沙发");
        driver.click("tv_dynamic");
        assertTrue(driver.dump().contains("动态通知(2)"));
        driver.click("tv_dynamic_notice");
        assertTrue(driver.current() instanceof DynamicNotifyActivity);
        assertTrue(driver.dump().contains("赞了你的动态：第一条动态"));
        driver.clickText("评论：沙发（动态：第一条动态）");
        // Tapping the comment notice readies a reply addressed to the commenter, shown as the
        // input's hint.
        assertEquals("回复@小鹿38", ((android.widget.TextView) driver.find("et_content")).getHint().toString());
        driver.type("et_content", "谢谢");
        driver.clickText("发送");
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        String notices = call("/api/feeds/notices", fan);
        assertTrue(notices.contains("谢谢"));
        // me is the store's live record, so reading it shows the unread notice count that the
        // app's visit to the notices reset to 0.
        assertEquals(0, me.get("new_feed_notice_num"));
    }

    @Test
    public void a37a60AUsersPostsAndOnesOwn() {
        Map<String, Object> author = user("13700003701", "小鹿37", 0);
        post(author, "周末去爬山");
        Driver driver = ProfileFlowTest.signIn("13700003702");
        driver.clickText("小鹿37");
        driver.click("rl_dynamic");
        assertTrue(driver.current() instanceof UserDynamicActivity);
        assertTrue(driver.dump().contains("小鹿37的动态"));
        driver.click("iv_like");
        assertEquals("1", ProfileFlowTest.text(driver, "tv_like"));

        // Made on the server before navigating, so the own-posts screen loads it when it opens.
        post(server.store.userByPhone("13700003702"), "我的第一条动态");
        // Two backs leave the user's posts and then the user's profile, returning to the main
        // screen.
        driver.back();
        driver.back();
        driver.click("tv_person");
        driver.click("tv_person_profile");
        driver.click("rl_dynamic");
        assertTrue(driver.current() instanceof MineDynamicActivity);
        assertTrue(driver.dump().contains("我的第一条动态"));
        driver.click("tv_delete");
        // Deleting the only post leaves the empty-state text.
        assertTrue(driver.dump().contains("还没有动态"));
    }

    /** A user who signed up and completed the profile, made on the server. */
    static Map<String, Object> user(String phone, String nickname, int sex) {
        // The returned map is the store's record itself: tests later read fields the app changed
        // in it and put fields into it to seed state.
        Map<String, Object> user = server.store.createUser(phone);
        user.put("nickname", nickname);
        user.put("sex", sex);
        user.put("age", "");
        user.put("avatar_url", "");
        user.put("redirect_url", "");
        return user;
    }

    /** A post of the user with one (unserved) picture, made through the server; its id. */
    static String post(Map<String, Object> user, String content) {
        // The picture URL is on the stub server but nothing is served there; as in
        // FamilyFlowTest.create, the first "id":<digits> of the reply is taken as the new post's
        // id.
        String reply = call("/api/feeds/create", user, "content", content, "image_urls", server.url() + "/files/feed/test");
        Matcher id = Pattern.compile("\"id\":(\\d+)").matcher(reply);
        assertTrue(reply, id.find());
        return id.group(1);
    }

    /** POSTs the form to the server stand-in as the user (a session of its own); the answer's text. */
    static String call(String path, Map<String, Object> user, String... keyValues) {
        try {
            // user.get("id") must hold an Integer or the cast fails; each call opens its own
            // session, so it never shares the app's session.
            StringBuilder form = new StringBuilder("sid=" + server.store.openSession((Integer) user.get("id")));
            // keyValues alternate key and value, and an odd count fails on the missing last value.
            // Only values are URL-encoded, so ("content", "a b") appends &content=a+b, and keys
            // must already be form-safe.
            for (int i = 0; i < keyValues.length; i += 2) {
                form.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // The \A delimiter makes the whole body a single token. An error status makes
            // getInputStream throw, and like any IOException it is rethrown unchecked, so test
            // methods need no throws clause.
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return scanner.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}

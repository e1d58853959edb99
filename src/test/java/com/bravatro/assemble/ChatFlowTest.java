/*
 * Robolectric tests that drive the app through Driver while a stub server from AppServer plays the
 * other side. Helper methods create extra users straight in the server's store, open sessions for
 * them and post forms over HTTP as their phones would. Each test signs in its own phone number,
 * sets up the other party, lets time pass so the app picks up the change, then taps through
 * screens. It then checks views, toasts or the server's stored state. The server starts once for
 * the class and is shared, so distinct numbers keep each test's data apart.
 */
package com.bravatro.assemble;

import static com.bravatro.assemble.ProfileFlowTest.clickRow;
import static com.bravatro.assemble.ProfileFlowTest.rows;
import static com.bravatro.assemble.ProfileFlowTest.signIn;
import static com.bravatro.assemble.ProfileFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.assemble.activity.ChatActivity;
import com.bravatro.assemble.activity.FamilyChatActivity;
import com.bravatro.assemble.activity.GroupChatActivity;
import com.bravatro.assemble.activity.GroupMembersActivity;
import com.bravatro.assemble.activity.SystemChatActivity;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import host.Driver;
import server.StubServer;

/** One-to-one chats, family and group chats and the system's messages, driven as the start command drives them; the other user acts on the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatFlowTest {
    /**
     * Shared by all tests; its store is read and changed directly to set up users and to check
     * balances.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppServer.start();
    }

    /** Each test's clock starts anew: a tap of an earlier test is no double tap. */
    @Before
    public void forgetTaps() {
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClick", 0L);
    }

    @Test
    public void a32MessagesComeWithUnreadCountsAndGoBack() throws IOException {
        Driver driver = signIn("13700001201");
        String other = otherUser("13700001202", "小雨");
        post(other, "/api/chats/create", "user_id", myId("13700001201"), "type", "text", "content", "在吗");
        // The message was sent on the server behind the app's back, so the driver must let time
        // pass before the unread badge can show it.
        driver.pass(10);
        assertEquals("1", text(driver, "tv_unread_count"));
        driver.click("tv_chat");
        // The row text carries the unread count, and opening the chat is what marks the message
        // read.
        clickRow(driver, "android:id/list", "小雨（1条未读）");
        assertTrue(driver.current() instanceof ChatActivity);
        driver.type("et_content", "在的，你好");
        driver.clickText("发送");
        post(other, "/api/chats/create", "user_id", myId("13700001201"), "type", "text", "content", "周末去爬山吗");
        driver.pass(10);
        // The order shows the app's own message sitting between the two from the other user.
        assertEquals("[在吗, 在的，你好, 周末去爬山吗]", texts(driver).toString());
        driver.back();
        // Leaving the chat brings the count to zero, and the row shows the latest message.
        assertEquals("[小雨（0条未读）\n周末去爬山吗]", rows(driver, "android:id/list").toString());
    }

    @Test
    public void a32VoiceAndPictureAreUploadedAndSent() throws IOException {
        Driver driver = signIn("13700001211");
        String other = otherUser("13700001212", "阿杰");
        post(other, "/api/chats/create", "user_id", myId("13700001211"), "type", "text", "content", "hi");
        driver.pass(10);
        driver.click("tv_chat");
        clickRow(driver, "android:id/list", "阿杰");
        // Recording needs the microphone permission, so it is granted before the mic button is
        // tapped.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        driver.clickText("🎤");
        // A long press starts recording, and time passes before the release sends the clip.
        driver.longClickText("按住 说话");
        driver.pass(3);
        driver.clickText("松开 结束");
        driver.clickText("＋");
        driver.clickText("图片");
        driver.pick("src/main/res/mipmap-xxhdpi/ic_launcher.png");
        // Three rows: the incoming hi, the voice clip and the picture.
        assertEquals(3, ((RecyclerView) driver.find("recyclerview")).getAdapter().getItemCount());
        // The server's copy of the chat is read back as the other user: index 1 is the voice with
        // an uploaded file path, index 2 the picture.
        List<Map<String, Object>> sent = messages(other, "13700001211");
        assertEquals("image", sent.get(2).get("type"));
        assertTrue(String.valueOf(sent.get(1).get("audio")).contains("/files/chat_audio/"));
    }

    @Test
    public void a32ABlockedUsersMessageIsRefused() throws IOException {
        Driver driver = signIn("13700001221");
        String other = otherUser("13700001222", "老王");
        post(other, "/api/chats/create", "user_id", myId("13700001221"), "type", "text", "content", "你好");
        // The other user blocks the signed-in one after writing, so the app's reply is refused.
        post(other, "/api/friends/black", "user_id", myId("13700001221"));
        driver.pass(10);
        driver.click("tv_chat");
        clickRow(driver, "android:id/list", "老王");
        driver.type("et_content", "为什么");
        driver.clickText("发送");
        assertEquals("对方已把你拉黑，消息发送失败", ShadowToast.getTextOfLatestToast());
        // The refused message is not added to the chat.
        assertEquals("[你好]", texts(driver).toString());
    }

    @Test
    public void a32ARedPacketOverTheBalanceIsRefused() throws IOException {
        Driver driver = signIn("13700001231");
        String other = otherUser("13700001232", "小七");
        post(other, "/api/chats/create", "user_id", myId("13700001231"), "type", "text", "content", "你好");
        driver.pass(10);
        driver.click("tv_chat");
        clickRow(driver, "android:id/list", "小七");
        driver.clickText("＋");
        driver.clickText("红包");
        driver.type("et_red_packet_amount", "500");
        driver.click("android:id/button1");
        // A new user has no diamonds, so 500 exceeds a balance of 0.
        assertEquals("钻石不足，红包需要500钻石，余额0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void a59AFollowIsASystemMessage() throws IOException {
        Driver driver = signIn("13700001241");
        String other = otherUser("13700001242", "大熊");
        post(other, "/api/friends/follow", "user_id", myId("13700001241"));
        driver.pass(10);
        driver.click("tv_chat");
        // A follow arrives as a system message counted as unread.
        clickRow(driver, "android:id/list", "系统消息（1条未读）");
        assertTrue(driver.current() instanceof SystemChatActivity);
        assertTrue(rows(driver, "android:id/list").get(0).endsWith("大熊 关注了你"));
    }

    @Test
    public void a47GroupMessagesMentionsAndMuting() throws IOException {
        Driver driver = signIn("13700001251");
        String other = otherUser("13700001252", "阿梅");
        driver.click("tv_person");
        driver.click("tv_person_groups");
        // The group list is reached from the profile tab.
        ProfileFlowTest.clickText(driver, "recyclerview", "音乐分享");
        assertTrue(driver.current() instanceof GroupChatActivity);
        post(other, "/api/groups/enter", "group_id", "2");
        // The other user joins group 2, then posts a mention of the signed-in user by id.
        post(other, "/api/group_chats/create", "group_id", "2", "type", "text", "content", "@新人 欢迎", "mention_ids", myId("13700001251"));
        driver.pass(10);
        // tv_at_own becomes visible once the mention has arrived.
        assertEquals(View.VISIBLE, driver.find("tv_at_own").getVisibility());
        driver.type("et_content", "谢谢大家");
        driver.clickText("发送");
        assertEquals("[@新人 欢迎, 谢谢大家]", texts(driver).toString());
        // Tapping the sender's avatar opens a dialog; after 禁言 is picked, the server refuses that
        // user's next post with 你已被禁言.
        row(driver, "@新人 欢迎").findViewById(R.id.iv_avatar).performClick();
        driver.settle();
        ProfileFlowTest.clickDialogItem(driver, "禁言");
        assertTrue(post(other, "/api/group_chats/create", "group_id", "2", "type", "text", "content", "还能说吗").contains("你已被禁言"));
    }

    @Test
    public void a48ABatchGiftGoesToThePickedMembers() throws IOException {
        Driver driver = signIn("13700001261");
        server.store.userByPhone("13700001261").put("diamond", 100); // the test's own credit: a new user has none
        String lan = otherUser("13700001262", "小兰");
        post(lan, "/api/groups/enter", "group_id", "3");
        post(otherUser("13700001263", "小梅"), "/api/groups/enter", "group_id", "3");
        driver.click("tv_person");
        driver.click("tv_person_groups");
        ProfileFlowTest.clickText(driver, "recyclerview", "深夜聊天室");
        driver.click("iv_top_right");
        assertTrue(driver.current() instanceof GroupMembersActivity);
        driver.clickText("女神");
        driver.click("view_top_right");
        // Both members are picked, so one gift goes to each.
        driver.clickText("小兰");
        driver.clickText("小梅");
        driver.click("rl_send_gift");
        driver.clickText("玫瑰（1钻石）");
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        // Two members each get one rose at 1 diamond, so the sender keeps 100 - 2 = 98 and each
        // receiver holds 1.
        assertEquals(98, server.store.userByPhone("13700001261").get("diamond"));
        assertEquals(1, server.store.session(lan).get("diamond"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void a45FamilyChatMentionsSignInAndMuting() throws IOException {
        Driver driver = signIn("13700001271");
        String other = otherUser("13700001272", "小菊");
        // a family of the two, as the family screens make one
        Map<String, Object> family = new java.util.LinkedHashMap<>();
        // The family goes straight into the server's families list through reflection on its app
        // field; its id 9001 is what the family chat posts below use.
        family.put("id", 9001);
        family.put("name", "星光家族");
        // Keys are user ids, one for the signed-in user and one for the other user.
        Map<Integer, Integer> members = new java.util.concurrent.ConcurrentHashMap<>();
        members.put(Integer.parseInt(myId("13700001271")), 1);
        members.put((Integer) server.store.session(other).get("id"), 3);
        family.put("members", members);
        ((List<Map<String, Object>>) ReflectionHelpers.getField(ReflectionHelpers.getField(server, "app"), "families")).add(family);
        // Time passes so the app's chat list picks up the new family.
        driver.pass(10);
        driver.click("tv_chat");
        clickRow(driver, "android:id/list", "星光家族");
        assertTrue(driver.current() instanceof FamilyChatActivity);
        driver.click("tv_sign");
        // Signing in within the family chat answers with a toast granting 5 diamonds.
        assertEquals("签到成功，获得5钻石", ShadowToast.getTextOfLatestToast());
        post(other, "/api/family_chats/create", "family_id", "9001", "type", "text", "content", "@族长 晚上好", "mention_ids", myId("13700001271"));
        driver.pass(10);
        assertEquals(View.VISIBLE, driver.find("tv_at_own").getVisibility());
        driver.type("et_content", "大家好");
        driver.clickText("发送");
        assertEquals("[@族长 晚上好, 大家好]", texts(driver).toString());
        row(driver, "@族长 晚上好").findViewById(R.id.iv_avatar).performClick();
        driver.settle();
        ProfileFlowTest.clickDialogItem(driver, "禁言");
        assertTrue(post(other, "/api/family_chats/create", "family_id", "9001", "type", "text", "content", "嗯？").contains("你已被禁言"));
    }

    /** The message row of a family or group chat that shows the text. */
    private static View row(Driver driver, String text) {
        ViewGroup list = (ViewGroup) driver.find("recyclerview");
        // Only attached child rows are searched, so a message outside the laid-out rows is not
        // found and the test fails with the error below.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            if (text.contentEquals(content.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no message " + text);
    }

    /** The texts of the chat's message rows. */
    static List<String> texts(Driver driver) {
        List<String> texts = new java.util.ArrayList<>();
        ViewGroup list = (ViewGroup) driver.find("recyclerview");
        // Only rows currently laid out as children count, and rows whose text view is hidden are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            if (content.getVisibility() == View.VISIBLE) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }

    private static String myId(String phone) {
        // The id comes from the server's store, not from the app.
        return String.valueOf(server.store.userByPhone(phone).get("id"));
    }

    /** A signed-up user on the server; returns its session. */
    static String otherUser(String phone, String nickname) {
        // The user is created in the store directly, skipping sign-up in the app.
        Map<String, Object> user = server.store.createUser(phone);
        user.put("nickname", nickname);
        user.put("sex", 0);
        user.put("avatar_url", "");
        return server.store.openSession((Integer) user.get("id"));
    }

    /** The messages of the chat between the session's user and the phone's, as the server keeps them. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> messages(String sid, String phone) throws IOException {
        // Passing no form makes this a GET; the other user's session asks for its chat with the
        // phone's user.
        String answer = request("/api/chats?sid=" + sid + "&user_id=" + myId(phone), null);
        // The reply's data object holds the messages list, and Gson turns JSON objects into maps.
        Map<String, Object> data = (Map<String, Object>) new com.google.gson.Gson().fromJson(answer, Map.class).get("data");
        return (List<Map<String, Object>>) data.get("messages");
    }

    /** What another phone does: a form post with its session. */
    static String post(String sid, String path, String... pairs) throws IOException {
        // pairs alternate key and value; only values are URL-encoded, and an odd count fails at
        // pairs[i + 1].
        StringBuilder form = new StringBuilder("sid=" + sid);
        for (int i = 0; i < pairs.length; i += 2) {
            form.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        return request(path, form.toString());
    }

    /**
     * With a form, output is enabled and the body written, which makes HttpURLConnection send a
     * POST; without one it sends a GET. An error status makes getInputStream throw IOException,
     * which fails the test.
     */
    private static String request(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

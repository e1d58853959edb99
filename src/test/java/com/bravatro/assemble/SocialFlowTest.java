/*
 * Exercises the social screens against one shared stub server. Each test signs in through
 * ProfileFlowTest.signIn and seeds other users, and the relations between them, straight into the
 * server's user maps with user, follows and ids. It then drives the screens and checks both the UI
 * dump and the stored maps. Relation lists live in each user map under a key and are created on
 * first use as synchronized lists, which the test and the server then share. Speed dating needs a
 * second party, so ask and asked post to the server's fast-dialog endpoint under that user's own
 * session.
 */
package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravatro.assemble.activity.CommondWordsActivity;
import com.bravatro.assemble.activity.GuardActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.RelationshipActivity;
import com.bravatro.assemble.activity.SpeedDatingActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.bravatro.assemble.activity.UserTransitionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import host.Driver;
import server.StubServer;

/**
 * Follows, fans, friends, guards, the intimate friend, greetings, speed dating, rating an anchor and
 * saved phrases, video cards.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialFlowTest {
    /**
     * Set once for the class; each test uses its own phone numbers so the shared store never mixes
     * records.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppServer.start();
    }

    @Test
    public void a26FollowersBecomeFansAndMutualFollowsFriends() {
        Driver driver = ProfileFlowTest.signIn("13700001101");
        Map<String, Object> me = server.store.userByPhone("13700001101");
        Map<String, Object> fan = user("13700001102", "小鹿26");
        // The fan follows the signed-in user only on the server; the unread count is set by hand
        // so the restart shows the new-fans badge.
        follows(fan).add((Integer) me.get("id"));
        me.put("new_follow_me_num", 1);
        driver.restart();
        assertTrue(driver.dump().contains("新粉丝"));

        driver.click("tv_person");
        driver.click("tv_person_fans");
        assertTrue(driver.current() instanceof RelationshipActivity);
        assertTrue(driver.dump().contains("小鹿26"));
        // Opening the fans list resets the stored unread count to zero.
        assertEquals(0, me.get("new_follow_me_num"));

        driver.clickText("小鹿26");
        // Following back from the fan's profile makes the follow mutual.
        driver.click("tv_follow");
        driver.back();
        assertTrue(driver.dump().contains("小鹿26"));
        driver.back();
        assertTrue(driver.current() instanceof MainActivity);
        // Back on the main screen the badge is gone, since the count was cleared when the list was
        // opened.
        assertFalse(driver.dump().contains("新粉丝"));
        driver.click("tv_person_friends");
        // A mutual follow puts the fan in the friends list.
        assertTrue(driver.dump().contains("小鹿26"));
        assertTrue(follows(me).contains(fan.get("id")));
    }

    @Test
    public void a27GuardAnotherUserFromTheProfile() {
        Map<String, Object> other = user("13700001201", "小鹿27");
        Driver driver = ProfileFlowTest.signIn("13700001202");
        driver.clickText("小鹿27");
        driver.click("iv_guard");
        assertTrue(driver.current() instanceof GuardActivity);
        driver.click("tv_guard");
        assertEquals("守护成功", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.dump().contains("小鹿27"));
        // Guarding is recorded as the other user's id in the signed-in user's guard_ids.
        assertTrue(ids(server.store.userByPhone("13700001202"), "guard_ids").contains(other.get("id")));
    }

    @Test
    public void a58PickAnIntimateFriend() {
        Driver driver = ProfileFlowTest.signIn("13700005801");
        Map<String, Object> me = server.store.userByPhone("13700005801");
        Map<String, Object> friend = user("13700005802", "小鹿58");
        // Follows are set in both directions so the friend counts as mutual and can be offered as
        // intimate friend.
        follows(friend).add((Integer) me.get("id"));
        follows(me).add((Integer) friend.get("id"));
        driver.click("tv_person");
        driver.click("tv_person_intimate");
        driver.clickText("小鹿58");
        assertEquals("已设为亲密好友", ShadowToast.getTextOfLatestToast());
        // Picking the friend stores their id as intimate_id and returns to the main screen.
        assertEquals(friend.get("id"), me.get("intimate_id"));
        assertTrue(driver.current() instanceof MainActivity);
    }

    @Test
    public void a33a34AddChooseAndDeleteASavedPhrase() {
        Driver driver = ProfileFlowTest.signIn("13700003301");
        driver.go("CommondWordsActivity");
        driver.click("btn_top_right");
        // The first tap on the top-right button opens the input and the second submits it; with
        // the field still empty the submit is refused with a toast.
        driver.click("btn_top_right");
        assertEquals("常用语不能为空", ShadowToast.getTextOfLatestToast());
        driver.type("et_commondwords", "周末一起去爬山吧");
        driver.click("btn_top_right");
        assertTrue(driver.current() instanceof CommondWordsActivity);
        assertTrue(driver.dump().contains("周末一起去爬山吧"));

        // The phrase just added is removed by its delete action, while built-in phrases such as
        // the one chosen below stay.
        driver.clickText("删除");
        assertFalse(driver.dump().contains("周末一起去爬山吧"));
        // The activity is kept before the click because choosing a phrase finishes it and
        // driver.current() would no longer return it.
        CommondWordsActivity words = (CommondWordsActivity) driver.current();
        driver.clickText("在忙什么呢？");
        assertTrue(words.isFinishing());
        // The chosen phrase is handed back to the caller as the "str" extra of the result.
        assertEquals("在忙什么呢？", org.robolectric.Shadows.shadowOf(words).getResultIntent().getStringExtra("str"));
    }

    @Test
    public void a28GreetARecommendedUserWithAChosenPhrase() {
        Map<String, Object> other = user("13700002801", "小鹿28");
        Driver driver = ProfileFlowTest.signIn("13700002802");
        driver.go("SayHelloActivity");
        // The new user starts with three chat cards, and a greeting uses one.
        assertEquals("剩余聊天卡 : 3 张", ProfileFlowTest.text(driver, "btn_top_right"));
        driver.clickText("小鹿28");
        // android:id/button3, the dialog's neutral button, opens the saved-phrase screen instead
        // of sending a default greeting.
        driver.click("android:id/button3");
        assertTrue(driver.current() instanceof CommondWordsActivity);
        driver.clickText("在忙什么呢？");
        // The chosen phrase comes back to the dialog, and the positive button sends it.
        driver.click("android:id/button1");
        assertEquals("招呼已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.dump().contains("小鹿28"));
        assertEquals("剩余聊天卡 : 2 张", ProfileFlowTest.text(driver, "btn_top_right"));
        // The greeted user leaves the list, the cards drop from 3 to 2, and the phrase is stored
        // on the other user's map.
        assertTrue(String.valueOf(other.get("greetings")).contains("在忙什么呢？"));
    }

    @Test
    public void a29TwoUsersAskingForVideoArePairedAndOneAloneCancels() throws IOException {
        Map<String, Object> other = user("13700002901", "小鹿29");
        // The other user asks for video first, so a match is already waiting when the signed-in
        // user asks.
        ask(other, "video");
        Driver driver = ProfileFlowTest.signIn("13700002902");
        driver.go("SpeedDatingActivity", "param=video");
        // Dots are stripped before comparing, so the match text is checked without whatever dots
        // the tip shows.
        assertEquals("匹配成功：小鹿29", ProfileFlowTest.text(driver, "tv_sub_title_tip").replace(".", ""));

        driver.go("SpeedDatingActivity", "param=audio");
        // Nobody is waiting for audio, so this request stays searching.
        assertTrue(driver.dump().contains("正在为你匹配"));
        SpeedDatingActivity alone = (SpeedDatingActivity) driver.current();
        driver.click("view_top_left");
        assertTrue(alone.isFinishing());
        // Once the lone request is cancelled, the other user's audio request is answered as still
        // searching, so the cancelled one is no longer paired.
        assertTrue(asked(other, "audio").contains("正在为你匹配"));
    }

    @Test
    public void a29WaitingAloneTimesOut() {
        Driver driver = ProfileFlowTest.signIn("13700002903");
        driver.go("SpeedDatingActivity", "param=video");
        // pass moves the driver's time past the wait for a partner; the test then expects a
        // timeout toast and the screen closed.
        driver.pass(65);
        assertEquals("暂时没有匹配到，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.current() instanceof SpeedDatingActivity);
    }

    @Test
    public void a30VideoCardsOfTheVideoDatingListAreSwipedFollowedAndOpenTheProfile() {
        for (String[] goddess : new String[][]{{"13700003001", "小鹿30"}, {"13700003002", "小鹿301"}}) {
            // Only users with video_goddess_status 1 are expected on the video dating list, so
            // both are marked.
            user(goddess[0], goddess[1]).put("video_goddess_status", 1);
        }
        Driver driver = ProfileFlowTest.signIn("13700003003");
        driver.click("tv_person");
        driver.click("tv_person_video_dating");
        driver.maxTicks = 60; // 3 s: the call invitation shows 2 s after the card, for 5 s
        // 60 ticks are 3 s by the comment above, so 50 ms a tick. The invitation shows from 2 s to
        // 7 s after the card, so this click settles inside that window. Setting 150 (7.5 s)
        // afterwards restores the longer settle.
        driver.clickText("小鹿301");
        driver.maxTicks = 150;
        assertTrue(driver.current() instanceof UserTransitionActivity);
        String card = driver.dump();
        assertTrue(card.contains("\"小鹿301\"") && card.contains("视频通话邀请"));
        // Swiping up moves to the other card, so the follow and open actions below apply to the
        // first user.
        driver.swipe("tiktok_view", "up", 0);
        assertTrue(driver.dump().contains("\"小鹿30\""));
        driver.click("iv_follow");
        assertTrue(follows(server.store.userByPhone("13700003003")).contains(server.store.userByPhone("13700003001").get("id")));
        driver.click("tiktok_view");
        assertTrue(driver.current() instanceof UserDetailActivity);
    }

    @Test
    public void a31RateAnAnchorWithStarsTagsAndAComment() {
        Map<String, Object> anchor = user("13700003101", "小鹿31");
        Driver driver = ProfileFlowTest.signIn("13700003102");
        driver.go("AnchorEvaluateActivity", "param=" + anchor.get("id"));
        assertEquals("小鹿31", ProfileFlowTest.text(driver, "tv_nickname"));
        driver.click("tv_commit");
        // Committing with no score is refused with a toast.
        assertEquals("请先给TA打分", ShadowToast.getTextOfLatestToast());
        driver.clickText("4星");
        driver.clickText("声音好听");
        // tv_follow on this screen also follows the anchor, as the last assertion checks.
        driver.click("tv_follow");
        driver.type("et_content", "聊得很开心");
        driver.click("tv_commit");
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The whole stored comment is compared through its printed form, which fixes the user id,
        // a score of 4, the single tag and the text in one check.
        assertEquals("[{user_id=" + server.store.userByPhone("13700003102").get("id") + ", score=4, tags=声音好听, content=聊得很开心}]",
                String.valueOf(anchor.get("comments")));
        assertTrue(follows(server.store.userByPhone("13700003102")).contains(anchor.get("id")));
    }

    /** The user asks the server for speed dating of the type, as the user's own phone would. */
    private static void ask(Map<String, Object> user, String type) throws IOException {
        // Same request as asked, with the server's reply dropped.
        asked(user, type);
    }

    private static String asked(Map<String, Object> user, String type) throws IOException {
        // A separate session is opened so the request counts as the other user's and not the
        // signed-in one's.
        String sid = server.store.openSession((Integer) user.get("id"));
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/api/dialogs/fast?sid=" + sid).openConnection();
        // Writing a body turns the request into a POST of the form field type.
        connection.setDoOutput(true);
        connection.getOutputStream().write(("type=" + type).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            // Returns the server's reply body as UTF-8 text, which a475 searches for the searching
            // message.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, Object> user(String phone, String nickname) {
        Map<String, Object> user = server.store.createUser(phone);
        user.put("nickname", nickname);
        user.put("sex", 0);
        user.put("age", "");
        // Unlike SettingsFlowTest's helper, this one also sets age_text and always uses sex 0.
        user.put("age_text", "");
        user.put("avatar_url", "");
        user.put("redirect_url", "");
        return user;
    }

    private static List<Integer> follows(Map<String, Object> user) {
        return ids(user, "follow_ids");
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> ids(Map<String, Object> user, String key) {
        // computeIfAbsent creates an empty synchronized list on first use and stores it in the
        // map, so add on a fresh user works and later reads get the same list.
        return (List<Integer>) user.computeIfAbsent(key, k -> java.util.Collections.synchronizedList(new ArrayList<Integer>()));
    }
}

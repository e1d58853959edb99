package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravatro.assemble.activity.CommondWordsActivity;
import com.bravatro.assemble.activity.GuardActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.RelationshipActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import host.Driver;
import server.StubServer;

/** Follows, fans, friends, guards, the intimate friend and saved phrases: jobs A26, A27, A58, A33, A34. */
@RunWith(RobolectricTestRunner.class)
public class SocialFlowTest {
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
        follows(fan).add((Integer) me.get("id"));
        me.put("new_follow_me_num", 1);
        driver.restart();
        assertTrue(driver.dump().contains("新粉丝"));

        driver.click("tv_person");
        driver.click("tv_person_fans");
        assertTrue(driver.current() instanceof RelationshipActivity);
        assertTrue(driver.dump().contains("小鹿26"));
        assertEquals(0, me.get("new_follow_me_num"));

        driver.clickText("小鹿26");
        driver.click("tv_follow");
        driver.back();
        assertTrue(driver.dump().contains("小鹿26"));
        driver.back();
        assertTrue(driver.current() instanceof MainActivity);
        assertFalse(driver.dump().contains("新粉丝"));
        driver.click("tv_person_friends");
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
        assertTrue(ids(server.store.userByPhone("13700001202"), "guard_ids").contains(other.get("id")));
    }

    @Test
    public void a58PickAnIntimateFriend() {
        Driver driver = ProfileFlowTest.signIn("13700005801");
        Map<String, Object> me = server.store.userByPhone("13700005801");
        Map<String, Object> friend = user("13700005802", "小鹿58");
        follows(friend).add((Integer) me.get("id"));
        follows(me).add((Integer) friend.get("id"));
        driver.click("tv_person");
        driver.click("tv_person_intimate");
        driver.clickText("小鹿58");
        assertEquals("已设为亲密好友", ShadowToast.getTextOfLatestToast());
        assertEquals(friend.get("id"), me.get("intimate_id"));
        assertTrue(driver.current() instanceof MainActivity);
    }

    @Test
    public void a33a34AddChooseAndDeleteASavedPhrase() {
        Driver driver = ProfileFlowTest.signIn("13700003301");
        driver.go("CommondWordsActivity");
        driver.click("btn_top_right");
        driver.click("btn_top_right");
        assertEquals("常用语不能为空", ShadowToast.getTextOfLatestToast());
        driver.type("et_commondwords", "周末一起去爬山吧");
        driver.click("btn_top_right");
        assertTrue(driver.current() instanceof CommondWordsActivity);
        assertTrue(driver.dump().contains("周末一起去爬山吧"));

        driver.clickText("删除");
        assertFalse(driver.dump().contains("周末一起去爬山吧"));
        CommondWordsActivity words = (CommondWordsActivity) driver.current();
        driver.clickText("在忙什么呢？");
        assertTrue(words.isFinishing());
        assertEquals("在忙什么呢？", org.robolectric.Shadows.shadowOf(words).getResultIntent().getStringExtra("str"));
    }

    private static Map<String, Object> user(String phone, String nickname) {
        Map<String, Object> user = server.store.createUser(phone);
        user.put("nickname", nickname);
        user.put("sex", 0);
        user.put("age", "");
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
        return (List<Integer>) user.computeIfAbsent(key, k -> java.util.Collections.synchronizedList(new ArrayList<Integer>()));
    }
}

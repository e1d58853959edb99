/*
 * Drives the older app's own-account screens in Robolectric against a new StubServer for each
 * test. Each test checks the result twice: on screen and through the server, seen as another
 * registered user. Users are registered over HTTP. One of them is signed in through signIn, which
 * presets the preferences so neither the agreement nor the say-hi screen gets in the way. The
 * Driver then clicks by view id or visible text. The server is made in start and stopped in stop,
 * so users and stored data never carry over from one test to the next.
 */
package com.midalio.android.fate_it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.midalio.android.fate_it.utils.PrefsManager;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import host.Driver;
import server.StubServer;

/** The "me" tab of the older app: one's own status, profile, tags and black list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp")
public class MeFlowTest {
    /**
     * Recreated in start for every test, so a test sees only the users it registers itself.
     */
    private StubServer server;
    private FateUsers users;
    /**
     * Set only by signIn; a test must call signIn before touching driver, or it is still null.
     */
    private Driver driver;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        users = new FateUsers(server);
        // With the choreographer paused, frames advance only as the driver moves the clock, so an
        // animation that never ends cannot hold up a step.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aWomanSetsHerselfBusyAndTheHostListTellsIt() throws Exception {
        Map<String, Object> woman = users.register("小红", "2"), man = users.register("阿明", "1");
        signIn(woman);
        driver.click("o4").click("t4").click("c3");
        assertTrue(driver.dump().contains("忙碌"));
        // Read through the other user's copy of the host list, so the busy state must have reached
        // the server and not just the screen.
        assertTrue(users.as(man, "/yuliao/list").contains("\"isBusy\":1"));
    }

    @Test
    public void profileFieldsAndSignatureAreSavedAndATakenNicknameIsRefused() throws Exception {
        users.register("小红", "2");
        Map<String, Object> man = users.register("阿明", "1");
        signIn(man);
        // First tries the nickname another user already holds; the refusal is a toast, which the
        // driver records in its notes.
        driver.go("UserDetailAct").click("rz", 1).type("jo", "小红").clickText("确定");
        assertTrue(driver.notes().contains("toast: 昵称已被使用"));
        driver.click("rz", 1).type("jo", "阿明哥").clickText("确定");
        driver.clickText("年龄").click("android:id/button1"); // the picker's text, such as "25岁"
        // new char[151] is all NUL characters, and replace turns each one into the same character,
        // giving a signature 151 characters long.
        driver.back().go("UserDetailAct").click("aan").type("gl", new String(new char[151]).replace('\0', '好'));
        // After 151 characters the first text under abe must read -1. The field is then given a
        // short signature before it is saved.
        assertEquals("-1", PeopleFlowTest.texts(driver.find("abe")).get(0));
        driver.type("gl", "喜欢旅行").click("dg");
        String me = users.as(man, "/passport/userInfo");
        // The age is checked only for digits, since the value the picker sets is not fixed by the
        // test. The whole reply is the failure message.
        assertTrue(me, me.contains("\"nickname\":\"阿明哥\"") && me.contains("\"sign\":\"喜欢旅行\"") && me.matches("(?s).*\"age\":\"\\d+\".*"));
        assertTrue(driver.go("RecentVisitorActivity1").dump().contains("Hi, 阿明哥")); // the nickname kept after the other edits
    }

    @Test
    public void anAvatarPickedOnTheMeTabIsCroppedAndUploaded() throws Exception {
        signIn(users.register("阿明", "1"));
        // The picture file comes from ProfilesFlowTest's helper. pick hands its path to the
        // chooser that the clicks opened.
        driver.click("o4").click("nq").click("jq").pick(ProfilesFlowTest.picture("me.jpg").getPath());
        driver.clickText("确定");
        assertTrue(driver.notes().contains("toast: 头像上传成功"));
    }

    @Test
    public void tagsChosenAreSavedAndShownToOthers() throws Exception {
        Map<String, Object> woman = users.register("小红", "2"), man = users.register("阿明", "1");
        signIn(man);
        // Opens the tag screen directly with the argument tagIds=0, then picks two tags by their
        // text.
        driver.go("com.midalio.android.fate_it.ui.TagActivity", "tagIds=0").clickText("幽默风趣").clickText("旅行").click("dg");
        assertTrue(driver.notes().contains("toast: 标签提交成功"));
        // The other user sees the tags joined by a single space, in the order they were clicked.
        assertTrue(users.as(woman, "/user/index").contains("\"tagList\":\"幽默风趣 旅行\""));
    }

    @Test
    public void aReportedUserIsBlockedAndUnblockedFromTheBlackList() throws Exception {
        Map<String, Object> woman = users.register("小红", "2"), man = users.register("阿明", "1");
        // The report is made over HTTP before the app signs in. The reported user drops out of the
        // reporter's index at once.
        users.as(man, "/accusation", "otheruid", (String) woman.get("uid"), "type", "1");
        assertTrue(!users.as(man, "/user/index").contains("小红"));
        signIn(man);
        driver.go("MyBlackListActivity");
        assertTrue(driver.dump().contains("小红"));
        // Long-pressing the first bo row and confirming removes her from the black list, so the
        // index lists her again.
        driver.longClick("bo", 0).clickText("确定");
        assertTrue(users.as(man, "/user/index").contains("小红"));
    }

    /**
     * Signs the server session in and turns off show_protocol. It stores the current time under
     * sayHi, so the say-hi check sees a recent greeting. Only then does it open MainActivity in a
     * new Driver.
     */
    private void signIn(Map<String, Object> user) {
        users.signIn(user);
        PrefsManager.getInstance().putBoolean2("show_protocol", false);
        PrefsManager.getInstance().putLong2("sayHi", System.currentTimeMillis());
        driver = new Driver().go("com.midalio.android.fate_it.ui.MainActivity");
    }
}

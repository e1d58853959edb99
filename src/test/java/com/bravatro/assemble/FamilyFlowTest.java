/*
 * Drives the family screens end to end in Robolectric against the stub server. Each test signs a
 * fresh user in through the UI. The other side of the story (a patriarch, a family, a join
 * request, an approval) is seeded straight over HTTP with PostsFlowTest's helpers, and the test
 * then taps through and checks toasts, screens and texts. Families made by this class go through
 * create and PostsFlowTest.call, so PostsFlowTest's server must be running before any test here.
 */
package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravatro.assemble.activity.FamilyDetailActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.Driver;
import server.StubServer;

/** Families: the square and creating one, search, join, sign-in and exit, review, members, rename, intro and dissolve. */
@RunWith(RobolectricTestRunner.class)
public class FamilyFlowTest {
    private static final String PICTURE = "src/main/res/mipmap-xxhdpi/ic_launcher.png";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // PostsFlowTest.call and PostsFlowTest.user read PostsFlowTest's own static server, which
        // stays null unless its startup runs first; this class then keeps its own handle for
        // reading the store and building URLs.
        PostsFlowTest.startServer();
        server = AppServer.start();
    }

    /** Taps of an earlier test on the same clock would count as repeated taps. */
    @Before
    public void forgetTaps() {
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClick", 0L);
    }

    @Test
    public void a39a40CreateAFamilyFromTheSquare() {
        Driver driver = ProfileFlowTest.signIn("13700004001");
        driver.click("tv_family");
        driver.click("tv_create_family");
        // The typed name has twelve characters, past the limit of ten named in the toast, so it is
        // refused before a valid name is typed.
        driver.type("edt_name", "一二三四五六七八九十十一");
        assertEquals("家族昵称字数不能超过10", ShadowToast.getTextOfLatestToast());
        driver.type("edt_name", "星河家族");
        driver.click("tv_commit");
        // Commit is refused until an avatar is picked, and only with both a name and an avatar
        // does the app open the new family's detail screen.
        assertEquals("请上传家族头像", ShadowToast.getTextOfLatestToast());
        driver.click("rl_avatar_upload");
        driver.pick(PICTURE);
        driver.click("tv_commit");
        assertTrue(driver.current() instanceof FamilyDetailActivity);
        assertEquals("星河家族", ProfileFlowTest.text(driver, "tv_family_name"));
    }

    @Test
    public void a41SearchApplyThenSignInAndExitAsAMember() {
        Map<String, Object> patriarch = PostsFlowTest.user("13700004101", "族长41", 1);
        // The patriarch and the family exist only on the server, so the signed-in user finds the
        // family by searching part of its name.
        String familyId = create(patriarch, "月光家族");
        Driver driver = ProfileFlowTest.signIn("13700004102");
        driver.click("tv_family");
        driver.click("view_top_right");
        driver.type("et_input", "月光");
        driver.click("android:id/button1");
        assertTrue(driver.current() instanceof FamilyDetailActivity);
        driver.click("tv_apply");
        assertEquals("申请已发出，等待族长审核", ShadowToast.getTextOfLatestToast());

        Map<String, Object> me = server.store.userByPhone("13700004102");
        // The patriarch approves the request over HTTP with status 1, which the app has not loaded
        // yet; leaving for another tab and returning reloads the family tab before the member's
        // family card is opened.
        PostsFlowTest.call("/api/families/permit", patriarch, "family_id", familyId, "user_id", String.valueOf(me.get("id")), "status", "1");
        driver.click("iv_back");
        driver.click("tv_yuanfen");
        driver.click("tv_family");
        driver.click("cl_family_root");
        driver.click("tv_daily_bonus");
        // Signing in as a member grants the diamonds named in the toast, and the button text then
        // changes to the signed-in state.
        assertEquals("签到成功，获得5钻石", ShadowToast.getTextOfLatestToast());
        assertEquals("已签到", ProfileFlowTest.text(driver, "tv_daily_bonus"));
        driver.click("iv_more");
        driver.clickText("退出家族");
        // Leaving asks for confirmation in a dialog whose positive button ends the flow on the
        // main screen.
        driver.click("android:id/button1");
        assertEquals("已退出家族", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof MainActivity);
    }

    @Test
    public void a43a44ThePatriarchAcceptsAndSeesTheMembers() {
        Driver driver = ProfileFlowTest.signIn("13700004301");
        String familyId = create(server.store.userByPhone("13700004301"), "晨曦家族");
        // A second user sends the join request over HTTP, so the patriarch has exactly one request
        // to review.
        PostsFlowTest.call("/api/families/join", PostsFlowTest.user("13700004302", "新人43", 0), "family_id", familyId);
        driver.click("tv_family");
        driver.click("cl_family_root");
        driver.click("iv_more");
        driver.clickText("申请审核");
        driver.click("tv_agree");
        assertEquals("已同意", ProfileFlowTest.text(driver, "tv_status"));
        assertFalse(driver.dump().contains("#tv_agree")); // a handled request is agreed to once
        driver.back();
        driver.click("rl_members_container");
        // Two members: the patriarch and the newcomer just accepted.
        assertEquals("家族成员(2)", ProfileFlowTest.text(driver, "txt_top_center"));
        assertTrue(driver.dump().contains("新人43"));
    }

    @Test
    public void a42ThePatriarchRenamesEditsTheIntroAndDissolves() {
        Driver driver = ProfileFlowTest.signIn("13700004201");
        create(server.store.userByPhone("13700004201"), "旧名家族");
        driver.click("tv_family");
        driver.click("cl_family_root");
        driver.click("iv_more");
        driver.clickText("更改家族昵称");
        // Renaming and the intro both reuse an edit screen with edt_content and tv_commit, and
        // each new text shows on the detail screen once committed.
        driver.type("edt_content", "新名家族");
        driver.click("tv_commit");
        assertEquals("新名家族", ProfileFlowTest.text(driver, "tv_family_name"));
        driver.click("ll_announcement");
        driver.type("edt_content", "每天来签到");
        driver.click("tv_commit");
        assertEquals("每天来签到", ProfileFlowTest.text(driver, "tv_announcement"));
        driver.click("iv_more");
        driver.clickText("解散家族");
        // Dissolving needs a reason: an empty one is refused by toast, and with one the family is
        // gone and the app returns to the main screen.
        driver.click("tv_commit");
        assertEquals("请填写解散原因", ShadowToast.getTextOfLatestToast());
        driver.type("edt_content", "先解散了");
        driver.click("tv_commit");
        assertEquals("家族已解散", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof MainActivity);
    }

    /** A family of the user, made through the server with an uploaded-looking avatar; its id. */
    private static String create(Map<String, Object> user, String name) {
        // The avatar URL points at the stub server's file path, but nothing is uploaded there;
        // only the family record is needed.
        String reply = PostsFlowTest.call("/api/families/create", user, "name", name, "avatar_url", server.url() + "/files/family/test");
        // Takes the first "id":<digits> in the reply, so a reply containing "id":57 gives "57";
        // when no id is found, the whole reply becomes the failure message.
        Matcher id = Pattern.compile("\"id\":(\\d+)").matcher(reply);
        assertTrue(reply, id.find());
        return id.group(1);
    }
}

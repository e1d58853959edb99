/*
 * End-to-end Robolectric tests of profiles, follows, album photos and private videos, driven
 * through a Driver against a StubServer. Each test registers users through FateUsers, sometimes
 * seeds server state directly, then signs one in and clicks through screens by view id. Results
 * are checked twice: on the screen dump and by asking the server as that user. Every test gets its
 * own server, and signIn must run before any driver call because it creates the driver.
 */
package com.midalio.android.fate_it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.midalio.android.fate_it.ui.PhotoViewListAct;
import com.midalio.android.fate_it.ui.PrivateVideoFragment;
import com.midalio.android.fate_it.ui.UserInfoActivity;
import com.midalio.android.fate_it.utils.PrefsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import host.Driver;
import server.StubServer;

/** Profiles, photos and follows in the older app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp")
public class ProfilesFlowTest {
    private StubServer server;
    private FateUsers users;
    private Driver driver;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        users = new FateUsers(server);
        // Robolectric's choreographer is paused, so frame callbacks run only when the clock is
        // advanced rather than on their own.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stop() {
        // The server is stopped after every test and a new one started in start(), so no
        // registered user or follow carries over.
        server.stop();
    }

    @Test
    public void aFollowedProfileShowsUnderFollowsOnlineAndTheOtherSeesTheVisit() throws Exception {
        Map<String, Object> woman = users.register("小红", "2"), man = users.register("阿明", "1");
        signIn(man);
        // The click on ja with index 2 must open the woman's profile, as the next two asserts
        // check through the activity type and her "ID:" line.
        driver.click("ja", 2);
        assertTrue(driver.current() instanceof UserInfoActivity);
        assertTrue(driver.dump().contains("ID:" + woman.get("uid")));
        driver.click("a5o");
        // After the click, the same a5o button must read "已关注", so following is checked on screen
        // before it is checked in the list.
        assertEquals("已关注", PeopleFlowTest.texts(driver.find("a5o")).get(0));
        driver.back();
        driver.click("w6");
        assertTrue(driver.dump(), driver.dump().contains("小红"));
        // Besides showing in the follows list, the woman must be reported online by the server
        // when the man asks about her uid.
        assertTrue(users.as(man, "/user/isOnline", "uid", (String) woman.get("uid")).contains("\"isonline\":1"));

        // Signing in again replaces the driver with a fresh main screen for the woman, whose
        // visitors and follows now reflect the man's actions.
        signIn(woman);
        driver.go("RecentVisitorActivity1");
        assertTrue(driver.dump(), driver.dump().contains("最近7天有1用户来看你"));
        driver.go("MyConcernAct");
        assertTrue(driver.dump(), driver.dump().contains("阿明"));
    }

    @Test
    public void theButtonOnAProfileFollowedBeforeUnfollows() throws Exception {
        Map<String, Object> woman = users.register("小红", "2"), man = users.register("阿明", "1");
        // The follow is made through the server before sign-in, so the profile opens already
        // followed and a5o acts as an unfollow; an empty data array in the follow list proves it.
        users.as(man, "/action/follow", "otheruid", (String) woman.get("uid"), "type", "true");
        signIn(man);
        driver.go("UserInfoActivity", "uid=" + woman.get("uid"));
        driver.click("a5o");
        assertEquals("{\"code\":1,\"message\":\"\",\"msg\":\"\",\"data\":[]}", users.as(man, "/follow/list", "type", "0"));
    }

    @Test
    public void aLongPressInFollowsUnfollows() throws Exception {
        Map<String, Object> woman = users.register("小红", "2"), man = users.register("阿明", "1");
        users.as(man, "/action/follow", "otheruid", (String) woman.get("uid"), "type", "true");
        signIn(man);
        driver.click("w6");
        // Long-pressing the tz item at index 2 in the follows list raises a dialog, and confirming
        // it must empty the list as in the test above.
        driver.longClick("tz", 2);
        driver.clickText("确定");
        assertEquals("{\"code\":1,\"message\":\"\",\"msg\":\"\",\"data\":[]}", users.as(man, "/follow/list", "type", "0"));
    }

    @Test
    public void aWeChatIdWithoutCoinsAsksForARechargeAndPrivateVideosForVip() throws Exception {
        Map<String, Object> woman = users.register("小红", "2");
        // Two videos are uploaded for the woman through the server, with addresses on the same
        // stub server.
        for (int i = 0; i < 2; i++) users.as(woman, "/passport/uploadVideo", "video", server.url() + "/file/v" + i + ".mp4", "videoDuration", "5");
        signIn(users.register("阿明", "1"));
        driver.go("UserInfoActivity", "uid=" + woman.get("uid"));
        driver.click("a7d");
        assertTrue(driver.dump(), driver.dump().contains("您的Y币不足，请先充值"));
        // Two backs return from the recharge prompt and the profile to the main screen, where g2
        // and a2i reach the private video list.
        driver.back().back();
        driver.click("g2").click("a2i", 2);
        android.support.v7.widget.RecyclerView videos = PeopleFlowTest.fragment(driver, PrivateVideoFragment.class).getView().findViewById(com.dordevio.miliao.R.id.a01);
        // The item is clicked through its view holder; findViewHolderForAdapterPosition gives null
        // if position 3 is not laid out, which would fail here with a NullPointerException.
        videos.findViewHolderForAdapterPosition(3).itemView.performClick();
        driver.settle();
        assertTrue(driver.dump(), driver.dump().contains("私密视频为VIP功能"));
    }

    @Test
    public void anotherUsersLockedPhotoOpensForAVipWithCoins() throws Exception {
        Map<String, Object> woman = users.register("小红", "2"), man = users.register("阿明", "1");
        for (int i = 0; i < 2; i++) users.as(woman, "/upload/avatar", "type", "2", "content", PeopleFlowTest.PNG);
        Map<String, Object> me = server.store.user(Integer.parseInt((String) man.get("uid")));
        me.put("coins", 200);
        // VIP is set to expire one hour after now, in seconds: currentTimeMillis / 1000 + 3600.
        me.put("vipExpires", System.currentTimeMillis() / 1000 + 3600);
        signIn(man);
        driver.go("UserInfoActivity", "uid=" + woman.get("uid"));
        driver.click("wy", 1);
        assertTrue(driver.current() instanceof PhotoViewListAct);
        driver.click("a0v");
        driver.clickText("确定");
        // The album must list a photo still locked (isAuth 0) before the unlocked one (isAuth 1):
        // only the opened photo is unlocked.
        assertTrue(users.as(man, "/user/album", "otheruid", (String) woman.get("uid")).matches(".*\"isAuth\":0.*\"isAuth\":1.*"));
        // Coins fall from 200 to 190, so the unlock charged 10.
        assertEquals(190.0, ((Number) me.get("coins")).doubleValue(), 0);
    }

    @Test
    public void anAlbumPhotoIsAddedFromTheGalleryAndDeleted() throws Exception {
        Map<String, Object> man = users.register("阿明", "1");
        signIn(man);
        driver.go("UserPhotoAct");
        driver.click("iq", 0).click("jq");
        driver.pick(picture("beach.jpg").getPath());
        String album = users.as(man, "/user/album");
        assertTrue(album, album.contains("\"photo\""));
        // The added photo is reached at index 1 of iq, then deleted with dg and confirmed; the
        // album's data array must then be empty.
        driver.click("iq", 1).click("dg").clickText("确定");
        assertEquals("{\"code\":1,\"message\":\"\",\"msg\":\"\",\"data\":[]}", users.as(man, "/user/album"));
    }

    /** Signs the app in as the user on the main screen, the agreement accepted and no say-hi screen due. */
    private void signIn(Map<String, Object> user) {
        users.signIn(user);
        PrefsManager.getInstance().putBoolean2("show_protocol", false);
        PrefsManager.getInstance().putLong2("sayHi", System.currentTimeMillis());
        // The driver field is replaced on every sign-in, so later steps act on this user's
        // screens.
        driver = new Driver().go("com.midalio.android.fate_it.ui.MainActivity");
    }

    /**
     * Writes a 40 by 30 JPEG at quality 90 into the app's cache dir, replacing any file of that
     * name; StartupFlowTest also uses it for an avatar.
     */
    static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}

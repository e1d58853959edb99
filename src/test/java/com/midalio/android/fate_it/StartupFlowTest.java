/*
 * Robolectric tests of login, password reset and change, account completion screens, avatar
 * upload, update offers and the agreement pages. They share ProfilesFlowTest's setup: a fresh
 * StubServer per test, FateUsers to register and call it, and a Driver that clicks by view id.
 * Codes the server would text are read back from its store through reflection, so the tests can
 * fill them in. Checks go to the server's stored user maps, to toasts in driver.notes() and to
 * screen dumps.
 */
package com.midalio.android.fate_it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.midalio.android.fate_it.ui.MainActivity;
import com.midalio.android.fate_it.ui.login.LoginActy;
import com.midalio.android.fate_it.ui.login.UnUploadHeadAct;
import com.midalio.android.fate_it.utils.PrefsManager;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import host.Driver;
import server.StubServer;

/** The older app's account leftovers and start-up, driven as the start command drives them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp")
public class StartupFlowTest {
    private StubServer server;
    private FateUsers users;
    private Driver driver;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        users = new FateUsers(server);
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aForgottenPasswordIsResetByCodeAndChangedOnlyWhenTypedTwiceAlike() throws Exception {
        String phone = "13900000011";
        // The account is made straight through the server with a code from server.store.sendCode,
        // so login and reset start from a known phone and password.
        users.post("/new/register", "phone", phone, "password", "secret1", "code", server.store.sendCode(phone),
                "nickname", "阿明", "genderId", "1", "age", "25", "avatar", PeopleFlowTest.PNG);
        // These two flags are set by hand because signIn is not used here and the driver starts on
        // the login screen.
        PrefsManager.getInstance().putBoolean2("show_protocol", false);
        PrefsManager.getInstance().putLong2("sayHi", System.currentTimeMillis());
        driver = new Driver().go("LoginActy").click("vp").type("vn", phone).click("vj");
        // The code is read from the server after vj asks for it, and differing passwords must give
        // the mismatch toast instead of a reset.
        driver.type("vk", code(phone)).type("vl", "reset11").type("vm", "reset12").click("vi");
        assertTrue(driver.notes().contains("toast: 俩次密码不一致"));
        driver.type("vm", "reset11").click("vi");
        assertTrue(driver.current() instanceof LoginActy);
        // Logging in with the reset password is what proves the reset reached the server.
        driver.type("vy", phone).type("vu", "reset11").click("es").click("vq");
        // Either the main screen or SayHiDialog counts, so the check holds whether or not the
        // say-hi screen appears after login.
        assertTrue(driver.current().getClass().getName(), driver.current() instanceof MainActivity
                || driver.current().getClass().getSimpleName().equals("SayHiDialog"));

        driver.go("UserModifyPwdAct").type("gp", "reset11").type("gn", "newpass1").type("gq", "newpass2").click("cf");
        assertTrue(driver.notes().contains("toast: 新密码不一致"));
        driver.type("gq", "newpass1").click("cf");
        // Gson parses JSON numbers into Double when reading into a Map, so success code 1 is
        // compared as 1.0.
        assertEquals(1.0, FateUsers.GSON.fromJson(users.post("/new/login", "phone", phone, "password", "newpass1"), Map.class).get("code"));
    }

    @Test
    public void theScreensNothingOpensSaveToTheServer() throws Exception {
        Map<String, Object> user = users.register("阿明", "1");
        signIn(user);
        // kept is the server's live record, so changes made on the screens show up in it without
        // another request.
        Map<String, Object> kept = server.store.user(Integer.parseInt((String) user.get("uid")));
        driver.go("SexSelectActivity", "id=" + user.get("uid")).click("ko");
        assertEquals("2", kept.get("genderId"));
        driver.go("BindAccountActivity").type("hg", "13900000012").click("a5l").type("h_", code("13900000012"))
                .type("he", "secret1").type("hf", "secret1").click("c2");
        // Binding must attach the phone to the signed-in account: looking up the phone gives back
        // the same record.
        assertEquals(kept, server.store.userByPhone("13900000012"));
        driver.go("CompleteUserInfoActy");
        // Each of the five rows opens a dialog, and android:id/button1 is its positive button, so
        // every field gets a value before acf saves.
        for (String row : new String[]{"rd", "ra", "rc", "rb", "re"}) driver.click(row).click("android:id/button1");
        driver.click("acf");
        assertNotNull(kept.get("jobId"));
        assertNotNull(kept.get("marriageId"));
    }

    @Test
    public void withNoNewerVersionAUserWithoutAvatarIsAskedForOne() throws Exception {
        // Registered through /passport/register with no avatar, which is what leads to the avatar
        // prompt.
        Map<String, Object> user = FateUsers.data(users.post("/passport/register", "nickname", "阿明", "genderId", "1", "age", "25"));
        signIn(user);
        assertFalse(driver.dump().contains("新版本发布啦"));
        // After driver.pass(11) the app must have moved on to UnUploadHeadAct.
        driver.pass(11);
        assertTrue(driver.current() instanceof UnUploadHeadAct);
        driver.click("d1").pick(ProfilesFlowTest.picture("me.jpg").getPath());
        driver.clickText("确定");
        // The uploaded avatar must be waiting for audit on the server.
        assertTrue(users.as(user, "/avatar/isAudit").contains("\"isAuditAvatar\":1"));
        assertTrue(users.post("/action/ver", "version", "0").contains("\"url\""));
    }

    @Test
    public void aNewerServerVersionIsOfferedAsAnUpdate() throws Exception {
        // The property is cleared in finally so other tests in the same JVM do not also get the
        // update offer.
        System.setProperty("server.version", "2");
        try {
            signIn(users.register("阿明", "1"));
            assertTrue(driver.dump().contains("新版本发布啦"));
        } finally {
            System.clearProperty("server.version");
        }
    }

    @Test
    public void theAgreementAndPrivacyPagesComeFromTheServer() throws Exception {
        // No sign-in is needed: the agreement links sit on the login screen.
        driver = new Driver().go("LoginActy").click("a9h");
        String url = shadowOf((WebView) driver.current().findViewById(com.dordevio.miliao.R.id.adx)).getLastLoadedUrl();
        assertEquals(server.url() + "/action/xieyi/official", url);
        // Re-encoding to ISO-8859-1 and decoding as UTF-8 turns text read as Latin-1 back into its
        // UTF-8 characters, so the Chinese title can match.
        assertTrue(new String(users.get(url).getBytes("ISO-8859-1"), "UTF-8").contains("用户协议"));
        driver.back().click("a9f");
        url = shadowOf((WebView) driver.current().findViewById(com.dordevio.miliao.R.id.adx)).getLastLoadedUrl();
        assertTrue(new String(users.get(url).getBytes("ISO-8859-1"), "UTF-8").contains("隐私政策"));
    }

    /** The last code the server sent to the phone (it logs codes instead of texting them). */
    @SuppressWarnings("unchecked")
    private String code(String phone) {
        // Map.get gives null when no code was sent for that phone.
        return ((Map<String, String>) ReflectionHelpers.getField(server.store, "codes")).get(phone);
    }

    /**
     * Same steps as ProfilesFlowTest.signIn, without its javadoc.
     */
    private void signIn(Map<String, Object> user) {
        users.signIn(user);
        PrefsManager.getInstance().putBoolean2("show_protocol", false);
        PrefsManager.getInstance().putLong2("sayHi", System.currentTimeMillis());
        driver = new Driver().go("com.midalio.android.fate_it.ui.MainActivity");
    }
}

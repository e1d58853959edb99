/*
 * Drives the settings, safety and support screens end to end under Robolectric, through a Driver
 * that clicks and types by view id, against one stub server started for the whole class. Each test
 * makes its own user with a distinct phone number, so tests share the server's store but never a
 * record. signedIn writes a fresh session id and the user into BaseRuntimeData before the app
 * starts, so every test begins on the main screen without the login flow. Assertions check the
 * screen the driver reaches, and also what the server kept: user maps read by phone through me,
 * and the last entry of its advise, complaint and network report lists.
 */
package com.bravatro.assemble;

import static com.bravatro.assemble.ProfileFlowTest.clickRow;
import static com.bravatro.assemble.ProfileFlowTest.ids;
import static com.bravatro.assemble.ProfileFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Checkable;

import com.ansen.chatinput.ChatInput2;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;
import com.app.util.SPManager;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.activity.BindMobileActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.MySettingActivity;
import com.bravatro.assemble.activity.PerfectInformationActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;
import com.bravatro.assemble.activity.ReportActivity;
import com.bravatro.assemble.activity.TeenagersActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import host.Driver;
import server.StubServer;

/** Settings, safety and support, driven as the start command drives them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFlowTest {
    /**
     * Set once by startServer and read by every test and helper, so numbers must stay unique
     * across the class or records would collide.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppServer.start();
    }

    @Test
    public void a52SettingsOpenFromThePersonTabAndLogoutEndsTheSession() {
        Driver driver = signedIn("13600005201");
        // The sid is read before logout because the check at the end needs it, and it has to be
        // captured while the app still holds it.
        String sid = BaseRuntimeData.getInstance().getSid();
        openSettings(driver);
        driver.click("tv_setting_logout");
        // android:id/button1 is the positive button of the confirmation dialog that the logout row
        // opens.
        driver.click("android:id/button1");
        assertTrue(driver.current() instanceof PhoneLoginActivity);
        // Checks that logout reached the server: only clearing local state would leave the session
        // in the store and fail here.
        assertNull(server.store.session(sid));
        assertFalse(BaseRuntimeData.getInstance().isLogin());
    }

    @Test
    public void a52CancellationDeletesTheAccountSoTheNumberSignsUpAnew() {
        Driver driver = signedIn("13600005202");
        openSettings(driver);
        driver.click("tv_setting_cancellation");
        driver.click("android:id/button1");
        assertTrue(driver.current() instanceof PhoneLoginActivity);
        // The account record itself is gone, not just the session, which is why the same number
        // can sign up again below.
        assertNull(server.store.userByPhone("13600005202"));
        driver.type("et_phone", "13600005202");
        driver.click("tv_send_verifycode");
        driver.type("et_verifiycode", AppServer.codeFor("13600005202"));
        driver.click("tv_phone_login");
        // Landing on profile completion instead of the main screen shows the server treated the
        // number as a brand-new account.
        assertTrue(driver.current() instanceof PerfectInformationActivity);
    }

    @Test
    public void a17PrivacySwitchIsSavedAndKeptAfterARestart() {
        Driver driver = signedIn("13600001701");
        driver.go("PrivacySettingActivity");
        driver.click("sb_hide_gift");
        // The switch is sent to the server at once, without a save step, and is stored as a
        // Boolean rather than a string.
        assertEquals(true, me("13600001701").get("hidden_gift"));
        driver.restart();
        driver.go("PrivacySettingActivity");
        // After the restart the checked state can only come from what was stored, and the
        // untouched charm switch must stay off, so a screen that showed every switch as on would
        // fail.
        assertTrue(((Checkable) driver.find("sb_hide_gift")).isChecked());
        assertFalse(((Checkable) driver.find("sb_hide_charm")).isChecked());
    }

    @Test
    public void a18BlackListShowsTheBlockedUserAndUnblocks() {
        Map<String, Object> other = signedUpUser("13600001801", "黑名单18", 0);
        Driver driver = signedIn("13600001802");
        // The block is written straight into the server's user map, so this test covers only how
        // the list shows an entry and removes it.
        ids(me("13600001802"), "black_ids").add((Integer) other.get("id"));
        openSettings(driver);
        driver.click("tv_setting_blacklist");
        assertEquals("黑名单18", text(driver, "tv_nickname"));
        driver.click("tv_remove_black");
        assertTrue(ids(me("13600001802"), "black_ids").isEmpty());
        // Removing the only entry must both empty the stored list and switch the screen to its
        // empty-state text.
        assertEquals("黑名单里还没有人", text(driver, "tv_empty"));
    }

    @Test
    public void a19a20a21TeenModeOnAsksForThePasswordOnMainUntilItIsTurnedOff() {
        Driver driver = signedIn("13600001901");
        // Per-user preference key for the teen password: the user id followed by TEENAGES_PWD_KEY.
        // It is read at the end to confirm the password was cleared.
        String key = BaseRuntimeData.getInstance().getUserId() + BaseConst.TEENAGES_PWD_KEY;
        openSettings(driver);
        driver.click("tv_setting_teenagers");
        driver.click("tv_teenagers_status_switch");
        driver.type("verificationcodeview", "1234");
        // The second entry is the confirmation; 1235 against the first 1234 gives the mismatch
        // toast.
        driver.type("verificationcodeview", "1235");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // The test expects the first entry to be kept after a mismatch, so this entry counts as a
        // matching confirmation and teen mode turns on.
        driver.type("verificationcodeview", "1234");
        assertTrue(driver.current() instanceof MainActivity);
        driver.go("TestActivity").back(); // back on the main screen, the open dialog is the only one
        // Counts occurrences by splitting: a dump with one "#et_pwd" splits into two pieces, 2 - 1
        // = 1, so exactly one password dialog is open.
        assertEquals(1, driver.dump().split("#et_pwd").length - 1);
        driver.type("et_pwd", "1111");
        driver.click("android:id/button1");
        // A wrong password keeps the dialog open; only the matching 1234 closes it.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        driver.type("et_pwd", "1234");
        driver.click("android:id/button1");
        assertFalse(driver.dump().contains("et_pwd"));

        openSettings(driver);
        driver.click("tv_setting_teenagers");
        driver.back();
        // With teen mode on, back does not leave TeenagersActivity; it is pressed twice to show
        // the screen holds on a second press too.
        assertTrue(driver.current() instanceof TeenagersActivity);
        driver.back();
        assertTrue(driver.current() instanceof TeenagersActivity);
        // Leaving through this button needs the password, and as the status check below shows, it
        // leaves the screen without turning the mode off.
        driver.click("tv_logout_teenagers");
        driver.type("et_pwd", "1234");
        driver.click("android:id/button1");

        openSettings(driver);
        driver.click("tv_setting_teenagers");
        assertEquals("青少年模式已开启", text(driver, "tv_teenagers_status"));
        driver.click("tv_teenagers_status_switch");
        // Turning the mode off takes the password once, with no confirmation entry.
        driver.type("verificationcodeview", "1234");
        // The stored password is emptied, and the following checks show the main screen no longer
        // asks for it.
        assertEquals("", SPManager.getInstance().getString(key));
        assertTrue(driver.current() instanceof MainActivity);
        assertFalse(driver.dump().contains("et_pwd"));
    }

    @Test
    public void a22FeedbackNeedsEightCharactersAndIsStoredWithItsPicture() throws IOException {
        Driver driver = signedIn("13600002201");
        openSettings(driver);
        driver.click("tv_setting_feedback");
        // Three characters is under the minimum of eight, so the commit is refused with a toast
        // and the screen stays.
        driver.type("et_feedback", "太短了");
        driver.click("tv_commit");
        assertEquals("反馈内容不能少于8个字", ShadowToast.getTextOfLatestToast());
        driver.click("iv_image");
        pickPicture(driver);
        // One picked picture makes the counter read 1/3.
        assertEquals("1/3", text(driver, "tv_image_number"));
        // Sixteen characters pass the minimum, and the commit returns to the settings screen.
        driver.type("et_feedback", "设置页面很好用，希望增加夜间模式");
        driver.click("tv_commit");
        assertTrue(driver.current() instanceof MySettingActivity);
        Map<String, Object> advise = last(server.settings.advises);
        assertEquals("设置页面很好用，希望增加夜间模式", advise.get("content"));
        // The stored feedback holds the text and one image, showing the picture was uploaded along
        // with the content.
        assertEquals(1, ((List<?>) advise.get("images")).size());
    }

    @Test
    public void a23ReportFromAProfileNeedsAReasonAndBlocksTheUserToo() {
        Map<String, Object> other = signedUpUser("13600002301", "被举报23", 0);
        Driver driver = signedIn("13600002302");
        // Opens the other user's profile by clicking the list row that shows their nickname.
        clickRow(driver, "android:id/list", "被举报23");
        driver.click("iv_more");
        driver.clickText("举报");
        assertTrue(driver.current() instanceof ReportActivity);
        driver.click("tv_report");
        // Sending with no reason chosen is refused with a toast before anything reaches the
        // server.
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        driver.click("rb_cheat");
        driver.type("et_explain", "冒充客服要转账");
        driver.click("tv_report");
        assertTrue(driver.current() instanceof UserDetailActivity);
        Map<String, Object> complaint = last(server.settings.complaints);
        assertEquals(other.get("id"), complaint.get("target_id"));
        // The cheat reason is stored as the string "2" in the complaint's type.
        assertEquals("2", complaint.get("type"));
        // A report also puts the target into the reporter's block list.
        assertTrue(ids(me("13600002302"), "black_ids").contains((Integer) other.get("id")));
    }

    @Test
    public void a24NetworkDiagnosticsPingTheServerAndReportToIt() {
        Driver driver = signedIn("13600002401");
        driver.go("NetworkReportActivity");
        driver.click("btn_test");
        // Settles up to ten times until the dump shows txt_ping_result followed by a quoted value,
        // i.e. the field has text. The bound stops the test from hanging, and the assertion below
        // fails instead if the result never appears.
        for (int i = 0; i < 10 && !driver.dump().contains("txt_ping_result \""); i++) {
            driver.settle();
        }
        // The result is expected to show 50 of 50 pings answered by the stub server.
        assertTrue(text(driver, "txt_ping_result").contains("50/50"));
        String report = (String) last(server.settings.networkReports).get("data");
        // The report sent to the server must include a line with the signed-in user's id.
        assertTrue(report.contains("uid: " + BaseRuntimeData.getInstance().getUserId()));
    }

    @Test
    public void a25TestScreenShowsTheChatInput() {
        Driver driver = signedIn("13600002501");
        driver.go("TestActivity");
        assertTrue(driver.find("chat_input") instanceof ChatInput2);
        // The quotes make the match hit a view's full text "发送" rather than those characters
        // inside some longer string.
        assertTrue(driver.dump().contains("\"发送\""));
    }

    @Test
    public void a04BindPhoneNeedsTheNumberAndTheCodeTheServerLogged() {
        Driver driver = signedIn("13600000401");
        Object id = me("13600000401").get("id");
        openSettings(driver);
        driver.click("tv_setting_bind_mobile");
        driver.click("tv_bind");
        // Binding with an empty number is refused with a toast before any code is sent.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        driver.type("et_phone", "13600000499");
        driver.click("tv_send_verifycode");
        driver.type("et_verifiycode", AppServer.codeFor("13600000499"));
        driver.click("tv_bind");
        assertFalse(driver.current() instanceof BindMobileActivity);
        assertEquals(id, me("13600000499").get("id"));
        // The same account id now sits under the new number and the old number finds nothing, so
        // binding moves the account rather than creating a second one.
        assertNull(me("13600000401"));
    }

    @Test
    public void a49LoginEntrySignsANewNumberUpWithItsCode() {
        // A start with no session set: the positive button dismisses the first dialog, and the
        // screen is then opened directly.
        Driver driver = new Driver().start();
        driver.click("android:id/button1");
        driver.go("LoginActivity");
        driver.type("et_phone", "13600004901");
        driver.click("tv_send_verifycode");
        driver.type("et_verifiycode", AppServer.codeFor("13600004901"));
        // This entry uses tv_login rather than tv_phone_login, and a number the server has not
        // seen still goes on to profile completion.
        driver.click("tv_login");
        assertTrue(driver.current() instanceof PerfectInformationActivity);
    }

    @Test
    public void a53a54a55a56OptionsAreSavedAndShownAgain() {
        Driver driver = signedIn("13600005301");
        openSettings(driver);
        driver.click("tv_setting_fee");
        driver.clickText("私信价格");
        driver.clickText("20钻石/条");
        driver.back();
        driver.click("tv_setting_noble");
        driver.clickText("隐身访问");
        driver.back();
        driver.click("tv_setting_notification");
        driver.clickText("声音");
        driver.back();
        driver.click("tv_setting_permission");
        driver.clickText("谁可以给我发消息");
        driver.clickText("真人认证用户");
        driver.back();
        Map<String, Object> me = me("13600005301");
        // Each choice is stored as a string: the price 20, invisible visits on as "1", sound off
        // as "0", and messages limited to verified users as "real".
        assertEquals("20", me.get("chat_price"));
        assertEquals("1", me.get("noble_invisible_visit"));
        // Clicking the sound row once stores "0", so the test expects sound to start on.
        assertEquals("0", me.get("notify_sound"));
        assertEquals("real", me.get("meet_chat"));
        driver.click("tv_setting_fee");
        // Reopening the fee screen must show the saved price again, not a default.
        assertTrue(driver.dump().contains("\"20钻石/条\""));
    }

    @Test
    public void a57AboutShowsTheVersionAndTheProductText() {
        Driver driver = signedIn("13600005701");
        openSettings(driver);
        driver.click("tv_setting_about");
        // The version label is taken as "版本 1.0" in the test build.
        assertEquals("版本 1.0", text(driver, "tv_version"));
        assertTrue(text(driver, "tv_about_content").startsWith("米聊"));
    }

    /** A user who completed the profile, signed in on the device; the app starts on the main screen. */
    private static Driver signedIn(String phone) {
        // The nickname uses the digits after the seventh, e.g. "13600005201".substring(7) is
        // "5201", giving "设置5201"; sex is set to 1.
        Map<String, Object> user = signedUpUser(phone, "设置" + phone.substring(7), 1);
        // A server session is opened for the new user and its sid put into BaseRuntimeData, so the
        // app starts already signed in.
        BaseRuntimeData.getInstance().setSid(server.store.openSession((Integer) user.get("id")));
        // Round-tripping the server's map through Gson turns it into the app's User bean, with
        // fields matched by their JSON names.
        BaseRuntimeData.getInstance().setUser(new Gson().fromJson(new Gson().toJson(user), User.class));
        Driver driver = new Driver().start();
        // Dismisses the first dialog shown at start with its positive button, so callers begin on
        // the main screen.
        driver.click("android:id/button1");
        return driver;
    }

    /** A user who signed up and completed the profile, made on the server. */
    private static Map<String, Object> signedUpUser(String phone, String nickname, int sex) {
        // The fields set after creation are those of a completed profile; age, avatar and redirect
        // are present but left as empty strings.
        Map<String, Object> user = server.store.createUser(phone);
        user.put("nickname", nickname);
        user.put("sex", sex);
        user.put("age", "");
        user.put("avatar_url", "");
        user.put("redirect_url", "");
        return user;
    }

    private static void openSettings(Driver driver) {
        // Callers must be on the main screen: the person tab is opened first, then its settings
        // entry.
        driver.click("tv_person");
        driver.click("tv_person_setting");
    }

    private static Map<String, Object> me(String phone) {
        // Gives the server's live map for the number, so changes made by the app show at once;
        // tests assert null once a number is cancelled or rebound.
        return server.store.userByPhone(phone);
    }

    private static <T> T last(List<T> list) {
        // Takes the newest entry; an empty list makes get(-1) throw, so a test that stored nothing
        // fails here.
        return list.get(list.size() - 1);
    }

    /** Answers the picture picker the screen opened with a picture file, as the gallery would. */
    private static void pickPicture(Driver driver) throws IOException {
        // A real 40 by 40 JPEG at quality 90 is written to the cache directory, so the screen has
        // an actual file to read and upload.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CoreWidget widget = (CoreWidget) driver.find("widget");
        // The result goes straight to the CoreWidget found by id, with the select-image request
        // code and the file's Uri, just as a gallery reply would arrive.
        widget.onActivityResult(BaseConst.RequestCode.SELECT_IMAGE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Lets the screen finish handling the picked file before the counter is checked.
        driver.settle();
    }
}

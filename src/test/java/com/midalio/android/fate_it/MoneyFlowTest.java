/*
 * Walks the older app's payment, withdrawal, certification, binding and settings screens, one test
 * per job, against a single StubServer shared by the whole class. The server's URL is published as
 * the miliao.server system property. Users are made by calling its third-party sign-in directly.
 * Each user's live store record is then edited to set coins, income, audits or a bank card.
 * Everything printed to System.out is copied into log, so codeFor can read back a verification
 * code the server prints. Before each test the toast shadow and the PrefsManager singleton are
 * cleared, so no toast or preference carries over.
 */
package com.midalio.android.fate_it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Checkable;
import android.widget.TextView;

import com.google.gson.Gson;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.pay.PostWebActivity;
import com.midalio.android.fate_it.pay.ZFBWebViewAc;
import com.midalio.android.fate_it.ui.AboutActivity;
import com.midalio.android.fate_it.ui.BRSkilledActivity;
import com.midalio.android.fate_it.ui.DiamondsDesAct;
import com.midalio.android.fate_it.ui.PaymentActivity1;
import com.midalio.android.fate_it.utils.PrefsManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.Driver;
import server.StubServer;

/** The older app's money, certification and settings jobs, driven as the start command drives them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MoneyFlowTest {
    /**
     * Static and started once in startServer. All tests share it and its order, withdrawal and
     * feedback lists, which is why the helpers take the newest entry.
     */
    private static StubServer server;
    /**
     * A copy of everything written to System.out. It is guarded by synchronizing on itself, since
     * writes and reads may come from different threads.
     */
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * A picture from the module's resources, used for every photo the tests pick.
     */
    private static final String PICTURE = "src/main/res/mipmap-xxhdpi/ic_launcher.png";

    @BeforeClass
    public static void startServer() throws IOException {
        final PrintStream out = System.out;
        // The new stream writes each byte both to the old stdout and to log, with autoflush on.
        // Output still shows while codeFor can search it.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (log) {
                    log.write(b);
                }
            }
        }, true));
        server = StubServer.start(0);
        System.setProperty("miliao.server", server.url());
    }

    @Before
    public void forgetSingletons() throws Exception {
        ShadowToast.reset();
        // Nulls PrefsManager's private static instance field by reflection, so the previous test's
        // object is not reused.
        java.lang.reflect.Field f = PrefsManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void f47RechargeOpensTheGatewayAndIsNotPaidUntilTheOrderIsMarkedPaid() {
        Map<String, Object> user = signedUp("13700004701", "1");
        Driver driver = mine();
        driver.clickText("剩余Y币");
        driver.click("ae_");                                   // the package chosen at first: 1000 coins
        assertTrue(driver.current() instanceof PaymentActivity1);
        driver.click("a01", 1);                               // Alipay
        assertTrue(driver.current() instanceof ZFBWebViewAc);
        driver.back();
        // Leaving the gateway makes the app check the order, and the answer comes on the app's own
        // thread. The toast therefore has to be waited for.
        waitForToast(driver);
        assertEquals("订单未支付", toast());
        // user is the live server record, so coins is the server's balance. A missing coins key
        // counts as 0.
        assertEquals(0, user.getOrDefault("coins", 0));
        driver.click("a01", 2);                               // UnionPay, paid this time (by the test)
        assertTrue(driver.current() instanceof PostWebActivity);
        // markPaid must find the order just made; lastOrder picks the one with the latest time.
        assertTrue(server.pay.markPaid(lastOrder()));
        driver.back();
        // Crediting is not immediate, so the driver passes one step at a time, at most 50 times,
        // until coins reads 1000.
        for (int i = 0; i < 50 && !Integer.valueOf(1000).equals(user.get("coins")); i++) driver.pass(1);
        assertEquals(1000, user.get("coins"));
        assertEquals(true, server.pay.orders.get(lastOrder()).get("credited"));
    }

    @Test
    public void f48VipPackageIsNotPaidAndTheFreeVipIsGrantedOnce() {
        Map<String, Object> user = signedUp("13700004801", "1");
        Driver driver = mine();
        driver.click("adf");
        driver.click("aey");
        driver.click("ae9");
        assertEquals("订单信息：钻石VIP月付50元", ((TextView) driver.find("wr")).getText().toString());
        driver.click("a01", 0);                               // WeChat
        driver.back();
        waitForToast(driver);
        assertEquals("订单未支付", toast());
        assertFalse(server.pay.orders.values().iterator().next().get("paid").equals(true));
        driver.back();
        driver.back();
        driver.click("i5");                                   // the free VIP tip of the main screen
        assertEquals("领取成功", toast());
        assertEquals(1, user.get("freeVip"));
        // vipExpires is in seconds, hence the current time divided by 1000.
        assertTrue((Long) user.get("vipExpires") > System.currentTimeMillis() / 1000);
    }

    @Test
    public void f49DiamondsShowTheServersTotalAndAPackageOpensThePayScreen() {
        signedUp("13700004901", "1");
        Driver driver = mine();
        driver.go("MyDiamondsActivity");
        assertEquals("0", text(driver, "fz"));
        driver.clickText("￥50");
        assertEquals("订单信息：500钻石￥50元", text(driver, "wr"));
        driver.back();
        driver.click("bg");
        assertTrue(driver.current() instanceof DiamondsDesAct);
    }

    @Test
    public void f50WithdrawalIsRefusedUnverifiedOrUnder100AndKeptPendingWhenAllowed() {
        Map<String, Object> user = signedUp("13700005001", "2");
        // Income is set in the server record before the page opens; the page shows it as 50.0.
        user.put("income", 50);
        Driver driver = mine();
        driver.go("RedBoxRecordAct");
        assertEquals("50.0", text(driver, "a7p"));
        driver.click("a6_");
        assertEquals("未实名认证，请去认证", toast());
        approve(user, "infoAudit");                           // as an operator approves her and binds her card
        approve(user, "videoAudit");
        user.put("bank", new java.util.HashMap<>(Map.of("id", "5001", "bankName", "中国银行", "accountNo", "6217000010005001")));
        driver.click("a6_");
        assertEquals("100元以上才能提现", toast());
        // Income rises to 150, and the page is closed and opened again before the next try.
        user.put("income", 150);
        driver.back();
        driver.go("RedBoxRecordAct");
        driver.click("a6_");
        assertEquals("官方已经收到您的提现记录，我们正在为您审核中...", toast());
        // Once the withdrawal is pending, the shown balance drops to 0.0.
        assertEquals("0.0", text(driver, "a7p"));
        driver.back();
        driver.go("RedBoxRecordAct");
        driver.click("ae1");                                  // the withdrawal records
        // The record's date is formatted as yyyy-MM-dd and looked for in quotes, as the dump
        // quotes texts.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
        assertTrue(driver.dump(), driver.dump().contains("\"" + today + "\"") && driver.dump().contains("\"待审核\""));
        Map<String, Object> kept = server.pay.withdrawals.get(server.pay.withdrawals.size() - 1);
        // The last entry of the shared list is this test's. uid, money and status are joined so
        // one assertEquals checks all three, with status 0 while pending.
        assertEquals(user.get("id") + "/150/0", kept.get("uid") + "/" + kept.get("money") + "/" + kept.get("status"));
    }

    @Test
    public void f51BankCardIsBoundAtTheServerAndShownAgain() {
        Map<String, Object> user = signedUp("13700005101", "2");
        Driver driver = mine();
        driver.go("BindBankActivity");
        driver.type("h8", "王小红");
        driver.click("h5");
        driver.clickText("中国建设银行");
        driver.type("h6", "北京市");
        driver.type("h7", "海淀支行");
        driver.type("h9", "6217000010005101");
        driver.click("dg");
        assertEquals("绑卡成功", toast());
        // The bank map in the server record is read, which shows the card reached the server and
        // not only the screen.
        assertEquals("中国建设银行 6217000010005101", ((Map<?, ?>) user.get("bank")).get("bankName") + " " + ((Map<?, ?>) user.get("bank")).get("accountNo"));
        driver.go("BindBankActivity");
        // Opening the screen again reads the bound bank back into h5.
        assertEquals("中国建设银行", text(driver, "h5"));
    }

    @Test
    public void f53f54RealNameSubmissionRefusesAShortIdNumberAndIsKeptPending() {
        Map<String, Object> user = signedUp("13700005301", "2");
        Driver driver = mine();
        driver.clickText("认证");
        assertTrue(driver.current() instanceof BRSkilledActivity);
        assertEquals("实名认证", text(driver, "hw"));
        driver.click("bc");
        driver.type("h8", "王小红");
        driver.type("hb", "11010519491231002");               // 17 digits
        driver.click("h6");
        driver.click("android:id/button1");
        driver.click("a5_");
        driver.clickText("中国银行");
        driver.type("h9", "6217000010005301");
        for (String photo : new String[]{"z6", "z7", "z8"}) {
            driver.click(photo);
            driver.click("jq");
            driver.pick(PICTURE);
        }
        driver.click("dg");
        // The short number is refused on submit only after every other field and all three photos
        // are filled.
        assertEquals("身份证号码应为18位", toast());
        // The same number with an X appended has 18 characters and is accepted.
        driver.type("hb", "11010519491231002X");
        driver.click("dg");
        assertEquals("提交成功", toast());
        // infoAudit status 0 is the pending state, which the screen shows as its waiting text.
        assertEquals(0, ((Map<?, ?>) user.get("infoAudit")).get("status"));
        assertEquals("待审核中", text(driver, "hw"));
    }

    @Test
    public void f55PhoneIsBoundWithTheCodeTheServerSent() {
        Map<String, Object> user = signedUp("13700005501", "2");
        Driver driver = mine();
        driver.go("PhoneVerify_Act");
        driver.type("gw", "13700005599");
        driver.click("cw");
        assertEquals("验证码已发送", toast());
        // The code is the one the server printed for this phone and copied into log.
        driver.type("gv", codeFor("13700005599"));
        driver.click("cx");
        assertEquals("手机绑定成功", toast());
        assertEquals("13700005599", user.get("phone"));
    }

    @Test
    public void f56SkillSubmissionIsKeptPending() throws InterruptedException {
        Map<String, Object> user = signedUp("13700005601", "2");
        devices.Devices.install();
        Driver driver = mine();
        driver.clickText("认证");
        driver.click("be");
        for (String photo : new String[]{"mt", "no", "nl"}) {
            driver.click(photo);
            driver.click("jq");
            driver.pick(PICTURE);
            driver.click("dj");
        }
        driver.hold("b5", 6);
        driver.click("dj");
        driver.click("acu");
        driver.click("btn_rec");
        // A real 1.5-second gap between the two btn_rec clicks, so there is time between starting
        // and stopping the recording.
        Thread.sleep(1500);
        driver.click("btn_rec").click("btn_ok");
        driver.click("dj");
        driver.type("a0y", "会唱歌也会聊天");
        driver.click("dg");
        assertEquals("待审核中", text(driver, "hv"));
        Map<?, ?> audit = (Map<?, ?>) user.get("videoAudit");
        // Status and intro are joined so a single assertEquals checks both.
        assertEquals("0 会唱歌也会聊天", audit.get("status") + " " + audit.get("intro"));
    }

    @Test
    public void f57SettingsSwitchAtTheServerClearTheCacheSendFeedbackAndShowAbout() throws IOException {
        Map<String, Object> user = signedUp("13700005701", "2");
        Driver driver = mine();
        // A 2048-byte file under tempHeap on external storage; clearing the cache must delete it.
        java.io.File cached = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "tempHeap/old.jpg");
        cached.getParentFile().mkdirs();
        java.nio.file.Files.write(cached.toPath(), new byte[2048]);
        driver.click("a0z");
        driver.click("a14");
        assertEquals(0, user.get("isClose"));
        // The switch is checked both at the server, where isClose is 0, and in the view a15.
        assertTrue(((Checkable) driver.find("a15")).isChecked());
        driver.click("a12");
        driver.clickText("确定");
        assertEquals("清除成功", toast());
        assertFalse(cached.exists());
        driver.click("a16");
        driver.click("db");
        // Sending empty feedback is refused by a toast before anything reaches the server.
        assertEquals("请填写意见内容", toast());
        driver.type("gy", "希望增加夜间模式");
        driver.click("db");
        // The newest feedback entry on the shared server is the one this test sent.
        Map<String, Object> sent = server.pay.feedback.get(server.pay.feedback.size() - 1);
        assertEquals(user.get("id") + " 希望增加夜间模式", sent.get("uid") + " " + sent.get("content"));
        driver.click("a10");
        assertTrue(driver.current() instanceof AboutActivity);
    }

    @Test
    public void f52InvitePageAndShareOutcome() {
        signedUp("13700005201", "1");
        Driver driver = mine();
        driver.go("InviteFriendsActivity");
        assertEquals("已邀请0人", ((TextView) driver.find("a4t")).getText().toString());
        driver.go("ShareToMakeMoneyActivity");
        assertEquals("0", ((TextView) driver.find("a8f")).getText().toString());
        driver.back();
        driver.back();
        driver.clickText("剩余Y币");
        driver.click("da");
        assertTrue(toast().startsWith("失败"));
    }

    @Test
    public void f58ActivityRulesAndAppList() {
        signedUp("13700005801", "1");
        Driver driver = mine();
        driver.go("AcinfoAct");
        assertEquals("邀请好友得收益", ((TextView) driver.find("aq")).getText().toString());
        driver.go("GoodsList");
        assertEquals("新手指南", ((TextView) driver.find("i_")).getText().toString());
        driver.click("i8"); // downloaded, then handed to the installer through the app's FileProvider
        // The driver's notes must hold a content URI of the app's FileProvider.
        assertTrue(driver.notes().toString().contains("content://com.dordevio.miliao.fileprovider/"));
    }

    // ---- helpers

    /** A user signed up on the server (as a third-party sign-in does) with a phone and a picture, signed in as the app keeps it. */
    private static Map<String, Object> signedUp(String phone, String genderId) {
        // The first call creates a user from an openId built from the phone. The second call sets
        // its genderId by uid. Each reply's data is read as a UserBean.
        String data = post("/third/login?openId=test" + phone);
        String uid = new Gson().fromJson(data, UserBean.class).getUid();
        UserBean bean = new Gson().fromJson(post("/third/login?uid=" + uid + "&genderId=" + genderId), UserBean.class);
        // The store's live record is returned, so tests change the server's view of the user by
        // editing this map.
        Map<String, Object> user = server.store.user(Integer.parseInt(uid));
        server.store.setPhone(user, phone);
        // substring(7) keeps the digits after the seventh, e.g. 13700004701 gives 用户4701.
        user.put("nickname", "用户" + phone.substring(7));
        user.put("avatar", server.url() + "/file/default_avatar.png");
        // The app's current user is set directly, not through its sign-in screen.
        App.getInstance().setCurrentUser(bean, true);
        return user;
    }

    /** The data of a server reply, as JSON. */
    private static String post(String path) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
            c.setRequestMethod("POST");
            try (java.io.InputStream in = c.getInputStream()) {
                // Only the data field of the reply is kept, written back out as JSON so callers
                // can parse it into a bean.
                return new Gson().toJson(new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class).get("data"));
            }
        } catch (IOException e) {
            // I/O errors become an AssertionError, so the test fails without declaring
            // IOException.
            throw new AssertionError(e);
        }
    }

    /** The older app's main screen, on its "mine" tab (after greeting the users it offers, when there are). */
    private static Driver mine() {
        Driver driver = new Driver();
        driver.go("com.midalio.android.fate_it.ui.MainActivity");
        // The say-hi screen can come first. j1 is polled up to 20 steps until it is enabled, then
        // clicked.
        if (driver.current().getClass().getSimpleName().equals("SayHiDialog")) {   // others to greet first
            for (int i = 0; i < 20 && !driver.find("j1").isEnabled(); i++) driver.pass(1);
            driver.click("j1");
        }
        driver.clickText("同意");                            // the protocol dialog of a first start
        driver.click("o4");
        return driver;
    }

    /** Lets the app run until a toast shows (answers from the app's own threads). */
    private static void waitForToast(Driver driver) {
        // Stops at the first toast or after 20 steps. If none shows, toast() stays null and the
        // caller's assertion fails.
        for (int i = 0; i < 20 && toast() == null; i++) driver.pass(1);
    }

    /** The text of the last toast (the app's toasts have their own view). */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // The text is read from the fate_toast_text view inside the toast's custom view. Returns
        // null when no toast has shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.dordevio.miliao.R.id.fate_toast_text)).getText().toString();
    }

    private static String text(Driver driver, String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    private static void approve(Map<String, Object> user, String audit) {
        // Replaces the audit entry with a mutable map whose status is 1, the approved state;
        // pending records have status 0.
        user.put(audit, new java.util.HashMap<>(Map.of("status", 1)));
    }

    private static String lastOrder() {
        String last = null;
        // Keeps the order with the greatest time. Because of >=, a later entry in iteration order
        // wins a tie. Returns null when there are no orders.
        for (Map.Entry<String, Map<String, Object>> o : server.pay.orders.entrySet()) {
            if (last == null || (Long) o.getValue().get("time") >= (Long) server.pay.orders.get(last).get("time")) last = o.getKey();
        }
        return last;
    }

    private static String codeFor(String phone) {
        String text;
        synchronized (log) {
            text = new String(log.toByteArray(), StandardCharsets.UTF_8);
        }
        // Searches the whole log for every "code for <phone>: digits" line. The loop keeps the
        // last match, so the newest code wins, and null comes back when none was printed.
        Matcher m = Pattern.compile("code for " + phone + ": (\\d+)").matcher(text);
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }
}

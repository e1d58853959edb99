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
import com.midalio.android.fate_it.ui.BRSkilledActivity;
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

/** The older app's money, certification and settings jobs (F47-F58), driven as the start command drives them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MoneyFlowTest {
    private static StubServer server;
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private static final String PICTURE = "src/main/res/mipmap-xxhdpi/ic_launcher.png";

    @BeforeClass
    public static void startServer() throws IOException {
        final PrintStream out = System.out;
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
        waitForToast(driver);
        assertEquals("订单未支付", toast());
        assertEquals(0, user.getOrDefault("coins", 0));
        driver.click("a01", 2);                               // UnionPay, paid this time (by the test)
        assertTrue(driver.current() instanceof PostWebActivity);
        assertTrue(server.pay.markPaid(lastOrder()));
        driver.back();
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
        assertTrue((Long) user.get("vipExpires") > System.currentTimeMillis() / 1000);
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
    }

    // ---- helpers

    /** A user signed up on the server (as a third-party sign-in does) with a phone and a picture, signed in as the app keeps it. */
    private static Map<String, Object> signedUp(String phone, String genderId) {
        String data = post("/third/login?openId=test" + phone);
        String uid = new Gson().fromJson(data, UserBean.class).getUid();
        UserBean bean = new Gson().fromJson(post("/third/login?uid=" + uid + "&genderId=" + genderId), UserBean.class);
        Map<String, Object> user = server.store.user(Integer.parseInt(uid));
        server.store.setPhone(user, phone);
        user.put("nickname", "用户" + phone.substring(7));
        user.put("avatar", server.url() + "/file/default_avatar.png");
        App.getInstance().setCurrentUser(bean, true);
        return user;
    }

    /** The data of a server reply, as JSON. */
    private static String post(String path) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
            c.setRequestMethod("POST");
            try (java.io.InputStream in = c.getInputStream()) {
                return new Gson().toJson(new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class).get("data"));
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The older app's main screen, on its "mine" tab. */
    private static Driver mine() {
        Driver driver = new Driver();
        driver.go("com.midalio.android.fate_it.ui.MainActivity");
        driver.clickText("同意");                            // the protocol dialog of a first start
        driver.click("o4");
        return driver;
    }

    /** Lets the app run until a toast shows (answers from the app's own threads). */
    private static void waitForToast(Driver driver) {
        for (int i = 0; i < 20 && toast() == null; i++) driver.pass(1);
    }

    /** The text of the last toast (the app's toasts have their own view). */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.dordevio.miliao.R.id.fate_toast_text)).getText().toString();
    }

    private static void approve(Map<String, Object> user, String audit) {
        user.put(audit, new java.util.HashMap<>(Map.of("status", 1)));
    }

    private static String lastOrder() {
        String last = null;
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
        Matcher m = Pattern.compile("code for " + phone + ": (\\d+)").matcher(text);
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }
}

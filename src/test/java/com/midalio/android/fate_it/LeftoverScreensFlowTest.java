package com.midalio.android.fate_it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.dialog.LuckyWheelDialog;
import com.midalio.android.fate_it.ui.MainActivity;
import com.midalio.android.fate_it.ui.UserMailNotifyAct;
import com.midalio.android.fate_it.ui.login.reg.NRegActivity;
import com.midalio.android.fate_it.ui.login.reg.Step1NickNameF;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import host.Driver;
import server.StubServer;

/** The older app's screens that nothing opens, driven as the start command drives them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LeftoverScreensFlowTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("miliao.server", server.url());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theNicknameStepChecksTheNameWithTheServerBeforeTheNextStep() {
        Driver driver = new Driver().go("NRegActivity");
        ((NRegActivity) driver.current()).showFragment(Step1NickNameF.class);
        driver.settle();
        driver.type("gs", "一个超过十六个字的昵称一个超过十六个字的昵称").click("vw").clickText("确定");
        assertEquals("昵称不合法,重新填写", ((EditText) driver.find("gs")).getError().toString());
        driver.type("gs", "小明").click("vw").clickText("确定");
        assertEquals("小明", NRegActivity.formData.get("nickname"));
        assertNotNull(driver.find("vg"));
    }

    @Test
    public void theWheelSpinsToAPrizeClosesItselfAndSpinsAgainWhenShownAgain() {
        Driver driver = new Driver().go("WebViewActivity");
        List<String> prizes = Arrays.asList(driver.current().getResources().getStringArray(R.array.p));
        LuckyWheelDialog wheel = new LuckyWheelDialog(driver.current(), null);
        for (int shown = 0; shown < 2; shown++) {
            wheel.show();
            driver.settle();
            List<String> notes = driver.notes();
            assertEquals(1, notes.size());
            assertTrue(notes.get(0), prizes.contains(notes.get(0).substring("toast: ".length())));
            assertFalse(wheel.isShowing());
        }
    }

    @Test
    public void aMessageNoticeNamesTheSenderAndOpensTheMainScreen() throws Exception {
        signIn("小明");
        Driver driver = new Driver().go("com.midalio.android.fate_it.ui.MainActivity");
        ChatMessage message = new ChatMessage();
        message.setNickName("小红");
        driver.current().startActivity(new Intent(driver.current(), UserMailNotifyAct.class).putExtra("chat_message", (java.io.Serializable) message));
        driver.settle();
        assertEquals("小红", ((TextView) driver.find("ace")).getText().toString());
        driver.click("ch");
        assertTrue(driver.current() instanceof MainActivity);
        assertTrue(driver.current().findViewById(R.id.g2).isSelected());
    }

    /** A new user with an avatar (a 1x1 PNG), made through the server stand-in, signed in as after a login. */
    private void signIn(String nickname) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/passport/register").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("nickname=" + URLEncoder.encode(nickname, "UTF-8") + "&genderId=1&age=25&avatar="
                + URLEncoder.encode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = new Gson().fromJson(reader, JsonObject.class);
            App.getInstance().setCurrentUser(new Gson().fromJson(answer.get("data"), UserBean.class), true);
        }
    }
}

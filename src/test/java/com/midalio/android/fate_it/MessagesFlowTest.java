package com.midalio.android.fate_it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import host.Driver;
import server.StubServer;

/** The older app's messages between two users: the app is one, the other plays over the server's HTTP API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MessagesFlowTest {
    private StubServer server;
    private FateUsers users;
    private Driver driver;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        users = new FateUsers(server);
        devices.Devices.install();
        // as the user allows the app the microphone, camera and storage when it asks
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aPhotoFromTheGalleryReachesTheOtherUser() throws Exception {
        Map<String, Object> man = users.register("阿明", "1"), woman = users.register("小红", "2");
        users.signIn(man);
        driver = new Driver().go("com.midalio.android.fate_it.ui.MainActivity");
        driver.go("ChatActivity", "uid:long=" + woman.get("uid"), "nickname=小红");
        driver.click("t1");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(2, new Intent().setData(Uri.fromFile(photo)));
        List<Map<String, Object>> got = new ArrayList<>();
        waitFor(() -> got.addAll(users.ping(woman)) || !got.isEmpty());
        assertEquals(2.0, got.get(0).get("msgType"));
        String url = (String) FateUsers.GSON.fromJson((String) got.get(0).get("content"), Map.class).get("url");
        assertTrue(url, users.get(url).length() > 0);
    }

    @Test
    public void twoUsersMeetInAVoiceRoomAndOneElopesWithTheOther() throws Exception {
        Map<String, Object> man = users.register("阿明", "1"), woman = users.register("小红", "2");
        users.signIn(man);
        driver = new Driver().go("com.midalio.android.fate_it.ui.MainActivity");
        driver.click("ud").click("qo").click("a01", 0);
        assertEquals("ChatRoomActivity", driver.current().getClass().getSimpleName());
        Map<String, Object> room = FateUsers.data(users.as(woman, "/chatroom/enter", "themeId", "1"));
        users.as(woman, "/agora/join", "channelId", (String) room.get("room"));
        users.as(woman, "/rtm/join", "channel", (String) room.get("tkchat"));
        waitFor(() -> driver.dump().contains("侠客"));
        driver.click("k9").click("ln");
        List<Map<String, Object>> signals = new ArrayList<>();
        waitFor(() -> users.rtm(woman, signals).stream().anyMatch(m -> String.valueOf(m.get("text")).contains("\"type\":2")));

        Map<String, Object> elope = FateUsers.data(users.as(woman, "/chatroom/elope", "fuid", (String) man.get("uid"),
                "tuid", (String) woman.get("uid"), "themeId", "1", "room", (String) room.get("room")));
        Map<String, Object> accepted = FateUsers.map("type", 4, "data", FateUsers.map("fromUid", woman.get("uid"),
                "toUid", man.get("uid"), "sChannel", elope.get("room"), "sPrice", 60, "sOrder", elope.get("orderId"),
                "msg", "小红接受了私奔请求", "position", room.get("pos"), "role", room.get("role")));
        users.as(woman, "/rtm/send", "channel", (String) room.get("tkchat"), "text", FateUsers.GSON.toJson(accepted));
        waitFor(() -> driver.current().getClass().getSimpleName().equals("VideoChatViewActivity"));
    }

    /** The gallery, camera or recorder (outside the app) answers the screen on top. */
    private void answer(int requestCode, Intent data) {
        ReflectionHelpers.callInstanceMethod(driver.current(), "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, data));
        driver.settle();
    }

    private String text(String id) {
        try {
            return ((TextView) driver.find(id)).getText().toString();
        } catch (IllegalStateException | IllegalArgumentException hidden) {
            return "";
        }
    }

    /** Lets the app run (its chat service pings every 5 s of the app's clock) until the condition holds. */
    private void waitFor(Check condition) throws Exception {
        for (int i = 0; i < 20 && !condition.holds(); i++) {
            driver.settle();
        }
        assertTrue(driver.dump(), condition.holds());
    }

    interface Check {
        boolean holds() throws Exception;
    }
}

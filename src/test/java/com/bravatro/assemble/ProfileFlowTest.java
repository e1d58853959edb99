package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.bravatro.assemble.activity.UserDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import host.Driver;
import server.StubServer;

/** A user's profile and one's own: jobs A06-A16, A50, A51, A61, A62, driven as the start command drives them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFlowTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppServer.start();
    }

    @Test
    public void a06FollowRemarkAndBlockAnotherUserFromTheYuanfenTab() {
        Map<String, Object> other = signedUpUser("13700000601", "小鹿06", 0);
        Driver driver = signIn("13700000602");
        clickRow(driver, "android:id/list", "小鹿06");
        assertTrue(driver.current() instanceof UserDetailActivity);
        assertEquals("小鹿06", text(driver, "tv_nickname"));

        driver.click("tv_follow");
        assertEquals("已关注", ShadowToast.getTextOfLatestToast());
        assertTrue(ids(me("13700000602"), "follow_ids").contains(other.get("id")));

        driver.click("iv_more");
        clickDialogItem(driver, "设置备注");
        driver.type("et_remark", "老同学");
        driver.click("android:id/button1");
        assertEquals("老同学", text(driver, "tv_nickname"));

        driver.click("iv_more");
        clickDialogItem(driver, "拉黑");
        assertEquals("已拉黑", ShadowToast.getTextOfLatestToast());
        assertFalse(ids(me("13700000602"), "follow_ids").contains(other.get("id")));
        driver.back();
        assertFalse(driver.dump().contains("小鹿06"));
    }

    /** A user who signed up and completed the profile, made on the server. */
    static Map<String, Object> signedUpUser(String phone, String nickname, int sex) {
        Map<String, Object> user = server.store.createUser(phone);
        user.put("nickname", nickname);
        user.put("sex", sex);
        user.put("age", "");
        user.put("age_text", "");
        user.put("avatar_url", "");
        user.put("redirect_url", "");
        return user;
    }

    static Map<String, Object> me(String phone) {
        return server.store.userByPhone(phone);
    }

    @SuppressWarnings("unchecked")
    static List<Integer> ids(Map<String, Object> user, String key) {
        return (List<Integer>) user.get(key);
    }

    /** Signs a new user up through the launcher, phone login and profile completion, onto the main screen. */
    static Driver signIn(String phone) {
        Driver driver = new Driver().start();
        driver.click("android:id/button1");
        driver.type("et_phone", phone);
        driver.click("tv_send_verifycode");
        driver.type("et_verifiycode", AppServer.codeFor(phone));
        driver.click("tv_phone_login");
        driver.click("tv_change_another_one");
        driver.click("iv_boy");
        driver.click("android:id/button1");
        driver.click("tv_finish");
        return driver;
    }

    static String text(Driver driver, String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    static List<String> rows(Driver driver, String listId) {
        ListView list = (ListView) driver.find(listId);
        List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(String.valueOf(list.getItemAtPosition(i)));
        }
        return rows;
    }

    /** Clicks the first row of the list whose text starts with the given one. */
    static void clickRow(Driver driver, String listId, String start) {
        ListView list = (ListView) driver.find(listId);
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).startsWith(start)) {
                list.performItemClick(null, i, i);
                driver.settle();
                return;
            }
        }
        throw new AssertionError("no row " + start + " in " + rows(driver, listId));
    }

    static void clickDialogItem(Driver driver, String text) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).equals(text)) {
                list.performItemClick(null, i, i);
                driver.settle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }
}

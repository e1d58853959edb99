/*
 * Drives the app end to end: a second registered user sends peer texts to the signed-in user. The
 * tests check that an invite text opens the invite screen and that a later cancel text brings back
 * the main screen.
 */
package com.midalio.android.fate_it;

import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/** An incoming call shows one invite screen. */
public class IncomingCallFlowTest extends FateFlowTest {

    @Test
    public void anIncomingVideoCallShowsTheInviteScreen() throws Exception {
        Map<String, Object> man = users.register("阿明", "1"), woman = users.register("小红", "2");
        users.signIn(man);
        openMainScreen();
        driver.go("com.midalio.android.fate_it.ui.MainActivity"); // started again, as the app's other screens do
        // With no screen waiting for a call, the manager posts this invite as an EventInvite, and
        // type "4" gives it message type 13.
        users.as(woman, "/rtm/send", "to", (String) man.get("uid"), "text",
                "{\"t\":\"invite\",\"channel\":\"call_1\",\"type\":\"4\",\"name\":\"小红\",\"avatar\":\"" + woman.get("avatar") + "\"}");
        waitFor(() -> driver.current().getClass().getSimpleName().equals("InviteActivity"));
        assertTrue(driver.dump(), driver.dump().contains("邀请你视频聊天"));
        driver.click("lx"); // hung up: the one main screen, no second invite
        // Hanging up must land on the main screen, not on a second invite screen left by the
        // repeated start.
        assertTrue(driver.current().getClass().getName(), driver.current() instanceof com.midalio.android.fate_it.ui.MainActivity);
    }

    @Test
    public void aCallCancelledByTheCallerClosesTheInviteScreen() throws Exception {
        Map<String, Object> man = users.register("阿亮", "1"), woman = users.register("小芳", "2");
        users.signIn(man);
        openMainScreen();
        users.as(woman, "/rtm/send", "to", (String) man.get("uid"), "text",
                "{\"t\":\"invite\",\"channel\":\"call_2\",\"type\":\"3\",\"name\":\"小芳\",\"avatar\":\"" + woman.get("avatar") + "\"}");
        waitFor(() -> driver.current().getClass().getSimpleName().equals("InviteActivity"));
        // A "t" other than invite or accept reaches the manager's default branch, which posts a
        // CallCancelEvent with the sender's uid.
        users.as(woman, "/rtm/send", "to", (String) man.get("uid"), "text",
                "{\"t\":\"cancel\",\"channel\":\"call_2\",\"type\":\"\",\"name\":\"小芳\",\"avatar\":\"\"}");
        waitFor(() -> driver.current() instanceof com.midalio.android.fate_it.ui.MainActivity);
    }
}

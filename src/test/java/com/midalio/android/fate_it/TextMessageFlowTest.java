/*
 * Checks a text round trip. The man's text must reach the woman as a type-1 message. He then goes
 * back to the main screen, her reply is posted to the server as her, and it must show as one
 * unread conversation holding her text and name.
 */
package com.midalio.android.fate_it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/** A text goes to the other user, whose answer arrives unread in the conversation list. */
public class TextMessageFlowTest extends FateFlowTest {

    @Test
    public void aTextReachesTheOtherUserAndTheAnswerArrivesUnread() throws Exception {
        Map<String, Object> man = users.register("阿明", "1"), woman = users.register("小红", "2");
        users.signIn(man);
        openMainScreen();
        driver.go("com.midalio.android.fate_it.ui.ChatActivity", "uid:long=" + woman.get("uid"), "nickname=小红");
        driver.type("u_", "你好").click("u9");
        Map<String, Object> got = receive(woman, 1);
        assertEquals("你好", got.get("content"));

        // Leaving the chat first means her reply arrives while it is not open, so it counts as
        // unread.
        driver.back();
        users.as(woman, "/chat/send", "touid", (String) man.get("uid"), "msgType", "1", "content", "你好呀", "seq", "1");
        // uk shows the unread count; it must read 1 before the list is opened with ud.
        waitFor(() -> "1".equals(text("uk")));
        driver.click("ud");
        waitFor(() -> driver.dump().contains("你好呀"));
        assertTrue(driver.dump().contains("小红"));
    }
}

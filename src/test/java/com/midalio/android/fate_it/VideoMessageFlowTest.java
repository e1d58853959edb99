/*
 * Records a video in chat and checks the type-4 message the woman receives. Its duration must be
 * at least a second, its url must serve a file that opens with an MP4 file-type box header, and
 * its poster must be non-empty.
 */
package com.midalio.android.fate_it;

import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/** A video is captured (the stand-in camera gives frames of a plain colour) and sent in the chat. */
public class VideoMessageFlowTest extends FateFlowTest {

    @Test
    public void aCapturedVideoIsSentToTheOtherUser() throws Exception {
        Map<String, Object> man = users.register("阿明", "1"), woman = users.register("小红", "2");
        users.signIn(man);
        openMainScreen();
        driver.go("com.midalio.android.fate_it.ui.ChatActivity", "uid:long=" + woman.get("uid"), "nickname=小红");
        driver.click("t8");
        driver.click("btn_rec");
        // The recorder measures wall-clock time between start and stop, so 1.5 s of real sleep
        // gives a duration of at least 1 s.
        Thread.sleep(1500);
        driver.click("btn_rec").click("btn_ok");
        Map<?, ?> video = FateUsers.GSON.fromJson((String) receive(woman, 4).get("content"), Map.class);
        assertTrue(video.toString(), ((Number) video.get("duration")).intValue() >= 1);
        assertTrue(users.get((String) video.get("url")).startsWith("\0\0\0\u0010ftyp"));
        assertTrue(users.get((String) video.get("poster")).length() > 0);
    }
}

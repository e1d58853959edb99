package com.midalio.android.fate_it;

import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/** A man claims his free VIP, then holds the voice button to record a message, which reaches the woman. */
public class VoiceMessageFlowTest extends FateFlowTest {

    @Test
    public void aHeldVoiceMessageReachesTheOtherUser() throws Exception {
        Map<String, Object> man = users.register("阿明", "1"), woman = users.register("小红", "2");
        users.signIn(man);
        openMainScreen();
        // find() throws while i5 is hidden, which isShown() reads as not yet shown.
        waitFor(() -> !driver.dump().isEmpty() && isShown("i5"));
        driver.click("i5");
        assertTrue(driver.notes().toString().contains("领取成功"));
        openMainScreen(); // the VIP state is read again as the main screen starts
        driver.go("com.midalio.android.fate_it.ui.ChatActivity", "uid:long=" + woman.get("uid"), "nickname=小红");
        driver.click("jh");
        driver.hold("jv", 2); // past the long press, recording starts; lifted, it is sent
        Map<?, ?> voice = FateUsers.GSON.fromJson((String) receive(woman, 3).get("content"), Map.class);
        assertTrue(voice.toString(), ((Number) voice.get("duration")).intValue() >= 1);
        // The upload must be an AMR recording, by its file header.
        assertTrue(users.get((String) voice.get("url")).startsWith("#!AMR\n"));
    }

    /**
     * Any RuntimeException from find() counts as the view not being shown.
     */
    private boolean isShown(String id) {
        try {
            return driver.find(id) != null;
        } catch (RuntimeException hidden) {
            return false;
        }
    }
}

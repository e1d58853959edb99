package com.midalio.android.fate_it;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

import org.junit.Test;

/** A man claims his free VIP, then holds the voice button to record a message, which reaches the woman. */
public class VoiceMessageFlowTest extends FateFlowTest {

    @Test
    public void aHeldVoiceMessageReachesTheOtherUser() throws Exception {
        Map<String, Object> man = users.register("阿明", "1"), woman = users.register("小红", "2");
        users.signIn(man);
        openMainScreen();
        waitFor(() -> !driver.dump().isEmpty() && isShown("i5"));
        driver.click("i5");
        assertTrue(driver.notes().toString().contains("领取成功"));
        openMainScreen(); // the VIP state is read again as the main screen starts
        driver.go("com.midalio.android.fate_it.ui.ChatActivity", "uid:long=" + woman.get("uid"), "nickname=小红");
        // as a phone reports the focused view (the text field) to the screen
        org.robolectric.Shadows.shadowOf(driver.current()).setCurrentFocus(driver.find("u_"));
        driver.click("jh");
        View button = driver.find("jv");
        touch(button, MotionEvent.ACTION_DOWN);
        driver.settle(); // held past the long press: recording starts
        Thread.sleep(1500);
        driver.settle();
        touch(button, MotionEvent.ACTION_UP);
        driver.settle();
        Map<?, ?> voice = FateUsers.GSON.fromJson((String) receive(woman, 3).get("content"), Map.class);
        assertTrue(voice.toString(), ((Number) voice.get("duration")).intValue() >= 1);
        assertTrue(users.get((String) voice.get("url")).startsWith("#!AMR\n"));
    }

    private boolean isShown(String id) {
        try {
            return driver.find(id) != null;
        } catch (RuntimeException hidden) {
            return false;
        }
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}

package com.midalio.android.fate_it;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** A message to the service account (uid 100000), from the conversation list's service button, is kept by the server. */
public class ServiceChatFlowTest extends FateFlowTest {

    @Test
    public void aMessageToTheServiceAccountIsKept() throws Exception {
        Map<String, Object> man = users.register("阿明", "1");
        users.signIn(man);
        openMainScreen();
        driver.click("ud").click("l8");
        driver.type("gt", "怎么充值").click("d_");
        List<Map<String, Object>> kept = new ArrayList<>();
        // Each poll's messages are added to kept, so the sender check below sees every message
        // taken, not only the last poll's.
        waitFor(() -> {
            kept.addAll(server.store.takeInbox(100000));
            return kept.stream().anyMatch(m -> "怎么充值".equals(m.get("content")));
        });
        // fromuid is turned into a string before comparing, since the uid is held as a string.
        assertTrue(kept.stream().anyMatch(m -> man.get("uid").equals(String.valueOf(m.get("fromuid")))));
    }
}

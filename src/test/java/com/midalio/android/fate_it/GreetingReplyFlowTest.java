package com.midalio.android.fate_it;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

/** A certified woman answers the greetings she got, all at once, from her greetings page. */
public class GreetingReplyFlowTest extends FateFlowTest {

    @Test
    public void aWomanRepliesToAllGreetingsAtOnce() throws Exception {
        Map<String, Object> man = users.register("阿明", "1"), woman = users.register("小红", "2");
        server.store.user(Integer.parseInt((String) woman.get("uid"))).put("videoAudit", FateUsers.map("status", 1)); // the operator certified her
        users.as(man, "/action/hello", "otheruid", (String) woman.get("uid"));
        users.signIn(woman);
        openMainScreen();
        // The greeting count must read 1 before her page opens, so the man's greeting has reached
        // her list.
        waitFor(() -> "1".equals(text("uk")));
        driver.click("ud").click("oj");
        waitFor(() -> driver.dump().contains("阿明"));
        driver.click("d8").type("hc", "你好呀").click("d_");
        // He is the only one who greeted her, so the reply sent to all reaches him.
        assertEquals("你好呀", receive(man, 1).get("content"));
    }
}

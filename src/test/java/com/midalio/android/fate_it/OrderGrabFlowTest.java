/*
 * Checks that a man's video-date order reaches a woman's main screen and that grabbing it makes
 * her call him. It uses the server, users, driver and helpers of FateFlowTest.
 */
package com.midalio.android.fate_it;

import java.util.Map;

import org.junit.Test;

/** A woman grabs a man's video-date order from her main screen's dispatch entry; a class of its own, for a new app (the order comes with the IM ping). */
public class OrderGrabFlowTest extends FateFlowTest {

    @Test
    public void aWomanGrabsAMansOrderFromHerMainScreensDispatchEntry() throws Exception {
        Map<String, Object> man = users.register("阿明", "1"), woman = users.register("小红", "2");
        server.store.user(Integer.parseInt((String) man.get("uid"))).put("coins", 500); // the test's own credit
        users.signIn(woman);
        openMainScreen();
        String channel = (String) FateUsers.data(users.as(man, "/videoOrder/send", "type", "1")).get("agoraChannel");
        // Gives the order time to reach her screen before the dispatch entry is clicked.
        driver.pass(6);
        driver.click("mx").click("a01", 0);
        waitFor(() -> users.as(man, "/rtm/poll").contains(channel)); // she took it and calls him
    }
}

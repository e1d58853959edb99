/*
 * Follows a video-date order from post to hang-up. The man's first post fails for lack of coins.
 * After 500 coins are set it opens the waiting screen and reaches the woman as a type-21 message
 * carrying the order id and call channel. She grabs it, invites him over RTM and joins the
 * channel, and a minute is charged. Her leaving must close his call screen.
 */
package com.midalio.android.fate_it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/** A video-date order: a man posts it, a woman grabs it, the call is charged by the minute until she hangs up. */
public class VideoOrderFlowTest extends FateFlowTest {

    @Test
    public void aManPostsAVideoDateOrderAWomanGrabsItAndTheCallIsChargedByTheMinute() throws Exception {
        Map<String, Object> man = users.register("阿明", "1"), woman = users.register("小红", "2");
        Map<String, Object> account = server.store.user(Integer.parseInt((String) man.get("uid")));
        users.signIn(man);
        openMainScreen();
        driver.go("PaiActivity").click("a_b");
        // With no coins the post must give the coins-short note instead of opening the waiting
        // screen.
        assertTrue(driver.notes().toString().contains("Y币不足"));
        account.put("coins", 500); // the test's own credit: the top tier costs 300 a minute
        driver.back().click("a_b");
        assertEquals("WaitForAcceptActivity", driver.current().getClass().getSimpleName());
        // The order arrives as a type-21 message whose content JSON holds agoraChannel and
        // orderId.
        Map<?, ?> order = FateUsers.GSON.fromJson((String) receive(woman, 21).get("content"), Map.class);
        String channel = (String) order.get("agoraChannel");
        users.as(woman, "/videoOrder/grab", "senderUid", (String) man.get("uid"), "orderId", (String) order.get("orderId"));
        users.as(woman, "/rtm/send", "to", (String) man.get("uid"), "text", "{\"t\":\"invite\",\"channel\":\"" + channel + "\",\"type\":\"4\",\"name\":\"小红\"}");
        waitFor(() -> driver.current().getClass().getSimpleName().equals("VideoChatViewActivity"));
        users.as(woman, "/agora/join", "channelId", channel);
        // Charging starts once she joins: 500 − 300 = 200 after the first minute at the top tier.
        waitFor(() -> Integer.valueOf(200).equals(account.get("coins")));

        users.as(woman, "/agora/leave", "channelId", channel);
        waitFor(() -> !driver.current().getClass().getSimpleName().equals("VideoChatViewActivity"));
    }
}

package com.midalio.android.fate_it;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

/** A gift of 100 coins or more shows as a banner over the other phones' screens (S08); a class of its own, for a new app (the IM ping fetches it). */
public class GiftBroadcastFlowTest extends FateFlowTest {

    @Test
    public void aBigGiftIsBroadcastAsABanner() throws Exception {
        Map<String, Object> man = users.register("阿明", "1"), woman = users.register("小红", "2");
        // The buyer needs coins enough for the gift.
        server.store.user(Integer.parseInt((String) man.get("uid"))).put("coins", 500); // the test's own credit
        users.signIn(woman);
        openMainScreen();
        users.as(man, "/ygift/buy", "otheruid", (String) woman.get("uid"), "giftId", "4", "num", "1");
        // Lets the app run long enough for its IM ping to fetch the broadcast.
        driver.pass(12);
        assertEquals("跑车", text("a6e"));
        assertEquals("赚200", text("a5z"));
    }
}

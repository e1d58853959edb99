/*
 * Two users meet in a voice room and elope into a call. The man enters the first room of the list,
 * and the woman enters the same theme through the server. She joins the room's call channel and
 * its RTM channel. Her seat must appear, vanish when she leaves and appear again when she rejoins.
 * He then sends an elope request, which must reach her as a type-2 RTM message. She makes the
 * elope order and sends a type-4 acceptance on the room's channel, and his app must open the call
 * screen.
 */
package com.midalio.android.fate_it;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Two users meet in a voice room (she leaves and comes back); one asks the other to elope, who accepts, and a call opens. */
public class VoiceRoomFlowTest extends FateFlowTest {

    @Test
    public void twoUsersMeetInAVoiceRoomAndOneElopesWithTheOther() throws Exception {
        Map<String, Object> man = users.register("阿明", "1"), woman = users.register("小红", "2");
        server.store.user(Integer.parseInt((String) man.get("uid"))).put("coins", 100); // the test's own credit: the call costs 60 a minute
        users.signIn(man);
        openMainScreen();
        // ud, then qo, then the first a01 item opens the room list's first room.
        driver.click("ud").click("qo").click("a01", 0);
        assertEquals("ChatRoomActivity", driver.current().getClass().getSimpleName());
        // The entry reply names the call channel (room), the RTM channel (tkchat) and her seat
        // (pos, role), all reused below.
        Map<String, Object> room = FateUsers.data(users.as(woman, "/chatroom/enter", "themeId", "1"));
        users.as(woman, "/agora/join", "channelId", (String) room.get("room"));
        users.as(woman, "/rtm/join", "channel", (String) room.get("tkchat"));
        waitFor(() -> driver.dump().contains("侠客"));
        users.as(woman, "/agora/leave", "channelId", (String) room.get("room")); // her seat goes back where it stood
        waitFor(() -> !driver.dump().contains("侠客"));
        users.as(woman, "/agora/join", "channelId", (String) room.get("room"));
        waitFor(() -> driver.dump().contains("侠客"));
        // k9 then ln sends the elope request to her seat.
        driver.click("k9").click("ln");
        List<Map<String, Object>> signals = new ArrayList<>();
        // Her RTM messages are gathered into signals on each poll until one holds the type-2
        // request.
        waitFor(() -> users.rtm(woman, signals).stream().anyMatch(m -> String.valueOf(m.get("text")).contains("\"type\":2")));

        // The server makes the elope order; its room and orderId go into the acceptance.
        Map<String, Object> elope = FateUsers.data(users.as(woman, "/chatroom/elope", "fuid", (String) man.get("uid"),
                "tuid", (String) woman.get("uid"), "themeId", "1", "room", (String) room.get("room")));
        // sPrice 60 matches the 60-a-minute cost covered by his 100 coins.
        Map<String, Object> accepted = FateUsers.map("type", 4, "data", FateUsers.map("fromUid", woman.get("uid"),
                "toUid", man.get("uid"), "sChannel", elope.get("room"), "sPrice", 60, "sOrder", elope.get("orderId"),
                "msg", "小红接受了私奔请求", "position", room.get("pos"), "role", room.get("role")));
        users.as(woman, "/rtm/send", "channel", (String) room.get("tkchat"), "text", FateUsers.GSON.toJson(accepted));
        waitFor(() -> driver.current().getClass().getSimpleName().equals("VideoChatViewActivity"));
    }
}

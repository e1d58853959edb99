/* Part of the backend stand-in (see StubServer): the older app's voice chat rooms. A theme has rooms
 * of seven seats; entering seats the user in a room of the theme that has a free seat (one where the
 * other gender already sits first), or in a new one. Each seat plays a role (title and pictures). A
 * user may ask another to elope: the one asked accepts on the server, which opens a call channel for
 * the two at the video call price. Three kick votes against a user take the seat away. The room's
 * live messages go through the signalling channel named by tkchat (CallApi). */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class RoomApi {
    static final int NO_USER = 102, BAD_INPUT = 105, NOT_IN_ROOM = 409, VOTED = 410;
    static final String[] THEMES = {"江湖客栈", "校园时光", "都市夜话"};
    static final String[] ROLES = {"掌柜", "侠客", "书生", "剑仆", "女侠", "琴师", "酒娘"};
    static final int SEATS = 7, KICK_VOTES = 3;

    private final StubServer server;
    private final Store store;
    /** Room id -> its theme, seats (uid or null, index = pos - 1) and kick votes (kuid -> voters). */
    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private final List<String> themeLogos = new ArrayList<>(), rolePictures = new ArrayList<>();
    private String background, levelLogo;
    private int nextRoom = 1, nextElope = 1;

    private static final class Room {
        final String id, themeId;
        final Integer[] seats = new Integer[SEATS];
        final Map<Integer, Set<Integer>> kicks = new ConcurrentHashMap<>();
        final Map<Integer, Integer> elopedWith = new ConcurrentHashMap<>();

        Room(String id, String themeId) {
            this.id = id;
            this.themeId = themeId;
        }

        int pos(int uid) {
            for (int i = 0; i < SEATS; i++) if (seats[i] != null && seats[i] == uid) return i + 1;
            return 0;
        }

        int total() {
            int n = 0;
            for (Integer seat : seats) if (seat != null) n++;
            return n;
        }
    }

    private RoomApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StubServer server) {
        RoomApi api = new RoomApi(server);
        for (int i = 0; i < THEMES.length; i++) api.themeLogos.add(ChatApi.image(server, "theme" + i, 0xFF5E35B1 + i * 0x2000));
        for (int i = 0; i < SEATS; i++) api.rolePictures.add(ChatApi.image(server, "role" + i, 0xFF00897B + i * 0x100010));
        api.background = ChatApi.image(server, "room_bg", 0xFF263238);
        api.levelLogo = ChatApi.image(server, "level", 0xFFFFB300);
        server.route("/chatroom/themes", api::themes);
        server.route("/chatroom/enter", api::enter);
        server.route("/chatroom/user", api::user);
        server.route("/chatroom/change", api::change);
        server.route("/chatroom/leave", api::leave);
        server.route("/chatroom/preElope", r -> api.elope(r, false));
        server.route("/chatroom/elope", r -> api.elope(r, true));
        server.route("/chatroom/kick", api::kick);
    }

    private Reply themes(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < THEMES.length; i++) list.add(FateApi.map("themeId", i + 1, "title", THEMES[i], "logo", themeLogos.get(i)));
        return Reply.ok(list);
    }

    private Reply enter(Request r) {
        Map<String, Object> user = ChatApi.user(store, r);
        String themeId = r.param("themeId");
        if (user == null) return Reply.fail(NO_USER, "用户不存在");
        if (ChatApi.parse(themeId, 0) < 1 || ChatApi.parse(themeId, 0) > THEMES.length) return Reply.fail(BAD_INPUT, "主题不存在");
        leaveAll(ChatApi.id(user));
        return Reply.ok(info(seat(user, themeId.trim(), null), ChatApi.id(user)));
    }

    /** Seats the user in a room of the theme other than the one left: first where the other gender sits, else any free seat, else a new room. */
    private synchronized Room seat(Map<String, Object> user, String themeId, String not) {
        Room chosen = null;
        for (Room room : rooms.values()) {
            if (!room.themeId.equals(themeId) || room.id.equals(not) || room.total() == SEATS) continue;
            if (chosen == null || (!otherGender(chosen, user) && otherGender(room, user))) chosen = room;
        }
        if (chosen == null) {
            chosen = new Room(String.valueOf(nextRoom++), themeId);
            rooms.put(chosen.id, chosen);
        }
        for (int i = 0; i < SEATS; i++) {
            if (chosen.seats[i] == null) {
                chosen.seats[i] = ChatApi.id(user);
                break;
            }
        }
        return chosen;
    }

    private boolean otherGender(Room room, Map<String, Object> user) {
        for (Integer seat : room.seats) {
            if (seat != null && store.user(seat) != null && !String.valueOf(user.get("genderId")).equals(store.user(seat).get("genderId"))) return true;
        }
        return false;
    }

    private synchronized void leaveAll(int uid) {
        for (Room room : rooms.values()) {
            int pos = room.pos(uid);
            if (pos > 0) room.seats[pos - 1] = null;
            room.kicks.remove(uid);
            for (Set<Integer> voters : room.kicks.values()) voters.remove(uid);
        }
    }

    /** The RoomInfo of uid in the room, as the room screen reads it. */
    private Map<String, Object> info(Room room, int uid) {
        Map<String, Object> user = store.user(uid);
        int pos = room.pos(uid);
        Integer eloped = room.elopedWith.get(uid);
        int elopeNum = 0;
        for (Integer partner : room.elopedWith.values()) if (partner == uid) elopeNum++;
        return FateApi.map("uid", String.valueOf(uid), "nickname", user.getOrDefault("nickname", ""),
                "genderId", String.valueOf(user.getOrDefault("genderId", "")), "pos", pos, "room", room.id, "themeId", room.themeId,
                "tkchat", "room_" + room.id, "total", room.total(), "bg", background,
                "role", FateApi.map("roleId", pos, "title", ROLES[pos - 1], "avatar", rolePictures.get(pos - 1), "player", rolePictures.get(pos - 1)),
                "isEloped", eloped != null, "eUid", eloped == null ? "" : String.valueOf(eloped),
                "userlevel", 1, "userlevelLogo", levelLogo, "userlevelTitle", "新人", "x", 0, "y", 0,
                "kickNum", room.kicks.getOrDefault(uid, Set.of()).size(), "elopeNum", elopeNum);
    }

    private Room room(Request r) {
        return rooms.get(String.valueOf(r.param("room")));
    }

    /** uid here is the user asked about (the screen looks up who joined). */
    private Reply user(Request r) {
        Room room = room(r);
        Map<String, Object> user = ChatApi.byId(store, r.param("uid"));
        if (room == null || user == null || room.pos(ChatApi.id(user)) == 0) return Reply.fail(NOT_IN_ROOM, "该用户不在房间");
        return Reply.ok(info(room, ChatApi.id(user)));
    }

    private Reply change(Request r) {
        Map<String, Object> user = ChatApi.user(store, r);
        Room left = room(r);
        if (user == null || left == null) return Reply.fail(NOT_IN_ROOM, "房间不存在");
        leaveAll(ChatApi.id(user));
        return Reply.ok(info(seat(user, left.themeId, left.id), ChatApi.id(user)));
    }

    private Reply leave(Request r) {
        Map<String, Object> user = ChatApi.user(store, r);
        if (user == null) return Reply.fail(NO_USER, "用户不存在");
        leaveAll(ChatApi.id(user));
        return Reply.ok("");
    }

    /**
     * fuid asks tuid to elope (preElope checks both are seated); tuid accepts (elope): the two get a
     * call channel of their own at the video call price.
     */
    private Reply elope(Request r, boolean accept) {
        Room room = room(r);
        Map<String, Object> from = ChatApi.byId(store, r.param("fuid")), to = ChatApi.byId(store, r.param("tuid"));
        if (room == null || from == null || to == null || room.pos(ChatApi.id(from)) == 0 || room.pos(ChatApi.id(to)) == 0) {
            return Reply.fail(NOT_IN_ROOM, "对方已离开房间");
        }
        if (from == to) return Reply.fail(BAD_INPUT, "不能和自己私奔");
        Map<String, Object> man = ChatApi.isMan(from) ? from : to;
        int price = (Integer) ChatApi.CALL_FEES.get("7");
        Map<String, Object> elope = FateApi.map("fuid", String.valueOf(ChatApi.id(from)), "tuid", String.valueOf(ChatApi.id(to)),
                "orderId", "", "price", price, "room", "");
        if (accept) {
            synchronized (this) {
                elope.put("orderId", "elope_" + nextElope);
                elope.put("room", "elope_" + room.id + "_" + nextElope++);
            }
            room.elopedWith.put(ChatApi.id(from), ChatApi.id(to));
            room.elopedWith.put(ChatApi.id(to), ChatApi.id(from));
            StubServer.log("elope in room " + room.id + ": " + ChatApi.id(from) + " with " + ChatApi.id(to) + ", man " + ChatApi.id(man));
        }
        return Reply.ok(elope);
    }

    /** uid votes to kick kuid; at three votes kuid loses the seat. */
    private Reply kick(Request r) {
        Room room = room(r);
        Map<String, Object> voter = ChatApi.user(store, r), target = ChatApi.byId(store, r.param("kuid"));
        if (room == null || voter == null || target == null || room.pos(ChatApi.id(target)) == 0) return Reply.fail(NOT_IN_ROOM, "对方已离开房间");
        if (voter == target) return Reply.fail(BAD_INPUT, "不能投票踢自己");
        Set<Integer> voters = room.kicks.computeIfAbsent(ChatApi.id(target), k -> ConcurrentHashMap.newKeySet());
        if (!voters.add(ChatApi.id(voter))) return Reply.fail(VOTED, "你已经投过票了");
        boolean kicked = voters.size() >= KICK_VOTES;
        if (kicked) leaveAll(ChatApi.id(target));
        return Reply.ok(FateApi.map("ktimes", voters.size(), "kicked", kicked ? 1 : 0, "room", room.id,
                "uid", String.valueOf(ChatApi.id(voter)), "kuid", String.valueOf(ChatApi.id(target)), "themeId", ChatApi.parse(room.themeId, 0)));
    }
}

/* Part of the backend stand-in (see StubServer): the com.app world's group chats and family chats.
 * A room is a group (the server's own, listed at groups/list) or a family (AppApi.families); each keeps
 * its messages, members with their roles (1 owner or patriarch, 2 manager or elder, 3 member) and the
 * members it has muted. */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class GroupApi {
    private final StubServer server;
    private final MessageApi messages;
    private final AtomicInteger nextId = new AtomicInteger(1);
    /** Rooms by "group:id" or "family:id": messages, members (user id to role), forbidden user ids. */
    private final Map<String, Map<String, Object>> rooms = new ConcurrentHashMap<>();

    private GroupApi(StubServer server, MessageApi messages) {
        this.server = server;
        this.messages = messages;
    }

    static GroupApi register(StubServer server, MessageApi messages) {
        GroupApi api = new GroupApi(server, messages);
        messages.groups = api;
        return api;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> room(String scene, String id) {
        return rooms.computeIfAbsent(scene + ":" + id, k -> {
            Map<String, Object> room = new LinkedHashMap<>();
            room.put("chats", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
            room.put("members", new ConcurrentHashMap<Integer, Integer>());
            room.put("forbidden", Collections.synchronizedList(new ArrayList<Integer>()));
            return room;
        });
    }

    @SuppressWarnings("unchecked")
    private Map<Integer, Integer> roles(String scene, String id) {
        return (Map<Integer, Integer>) room(scene, id).get("members");
    }

    boolean isMember(String scene, String id, Map<String, Object> user) {
        return roles(scene, id).containsKey(user.get("id"));
    }

    /** The room's members of sex ("0", "1"; empty for all). */
    List<Map<String, Object>> members(String scene, String id, String sex) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Integer userId : roles(scene, id).keySet()) {
            Map<String, Object> user = server.store.user(userId);
            if (user != null && (sex == null || sex.isEmpty() || sex.equals(String.valueOf(user.get("sex"))))) {
                out.add(user);
            }
        }
        return out;
    }

    /** Posts a message of the sender to the room. */
    @SuppressWarnings("unchecked")
    Map<String, Object> room(String scene, String id, Map<String, Object> sender, String type, String content) {
        Map<String, Object> chat = new LinkedHashMap<>();
        chat.put("id", nextId.getAndIncrement());
        Map<String, Object> from = new LinkedHashMap<>();
        for (String key : new String[]{"id", "nickname", "avatar_url", "sex"}) {
            from.put(key, sender.get(key));
        }
        chat.put("sender", from);
        chat.put("type", type);
        chat.put("content", content);
        chat.put("status", type.equals("audio") ? 2 : 0);
        chat.put("created_at", System.currentTimeMillis() / 1000);
        ((List<Map<String, Object>>) room(scene, id).get("chats")).add(chat);
        return chat;
    }
}

/* Part of the backend stand-in (see StubServer): users, sessions and login codes, in memory. A user
 * is a map of fields, so each app's endpoints keep the fields their beans read. Codes go to the
 * server's log instead of an SMS. */
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Map<String, Object>> users = new ConcurrentHashMap<>();
    private final Map<String, Integer> byPhone = new ConcurrentHashMap<>();
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<Integer, List<Map<String, Object>>> inboxes = new ConcurrentHashMap<>();
    private final Map<Integer, List<Map<String, Object>>> systemMessages = new ConcurrentHashMap<>();
    private int nextId = 100001;

    /** Makes a new code for the phone, logs it and returns it. */
    public String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        StubServer.log("code for " + phone + ": " + code);
        return code;
    }

    /** True when the code is the last one sent to the phone; a code serves once. */
    public boolean checkCode(String phone, String code) {
        return code != null && codes.remove(phone, code);
    }

    public synchronized Map<String, Object> createUser(String phone) {
        Map<String, Object> user = new LinkedHashMap<>();
        int id = nextId++;
        user.put("id", id);
        if (phone != null) {
            user.put("phone", phone);
            byPhone.put(phone, id);
        }
        users.put(id, user);
        return user;
    }

    /** A user with a fixed id (a system account), made once. */
    public synchronized Map<String, Object> createUser(int id) {
        return users.computeIfAbsent(id, k -> {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", id);
            return user;
        });
    }

    public Map<String, Object> user(int id) {
        return users.get(id);
    }

    /** All users, in the order they signed up. */
    public List<Map<String, Object>> users() {
        List<Map<String, Object>> all = new ArrayList<>(users.values());
        all.sort((a, b) -> Integer.compare((Integer) a.get("id"), (Integer) b.get("id")));
        return all;
    }

    public Map<String, Object> userByPhone(String phone) {
        Integer id = phone == null ? null : byPhone.get(phone);
        return id == null ? null : users.get(id);
    }

    /** Opens a session for the user and returns its token. */
    public String openSession(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    /** The user of a session token, or null. */
    public Map<String, Object> session(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    /** The session tokens open for the user. */
    public List<String> sessionsOf(int userId) {
        List<String> tokens = new ArrayList<>();
        sessions.forEach((token, id) -> {
            if (id == userId) tokens.add(token);
        });
        return tokens;
    }

    public void closeSession(String token) {
        if (token != null) sessions.remove(token);
    }

    /** Gives the user another phone number to sign in with. */
    public synchronized void setPhone(Map<String, Object> user, String phone) {
        Object old = user.get("phone");
        if (old != null) byPhone.remove(old);
        user.put("phone", phone);
        byPhone.put(phone, (Integer) user.get("id"));
    }

    /** Deletes the user with its phone number and sessions: the number signs up anew. */
    public synchronized void deleteUser(int id) {
        Map<String, Object> user = users.remove(id);
        if (user != null && user.get("phone") != null) byPhone.remove(user.get("phone"));
        sessions.values().removeIf(userId -> userId == id);
    }

    /** Keeps a message for the user until the user next asks for messages. */
    public void deliver(int userId, Map<String, Object> message) {
        inboxes.computeIfAbsent(userId, k -> new ArrayList<>());
        synchronized (inboxes.get(userId)) {
            inboxes.get(userId).add(message);
        }
    }

    /** The messages kept for the user, oldest first; they are handed over once. */
    public List<Map<String, Object>> takeInbox(int userId) {
        List<Map<String, Object>> inbox = inboxes.get(userId);
        if (inbox == null) return new ArrayList<>();
        synchronized (inbox) {
            List<Map<String, Object>> out = new ArrayList<>(inbox);
            inbox.clear();
            return out;
        }
    }

    /** The system's messages to the user, oldest first; the server's own actions write them (MessageApi.notify). */
    public List<Map<String, Object>> systemMessages(int userId) {
        return systemMessages.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<>()));
    }
}

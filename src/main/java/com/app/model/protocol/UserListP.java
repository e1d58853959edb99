package com.app.model.protocol;

import com.app.model.protocol.bean.User;

import java.util.List;

public class UserListP extends BaseListProtocol {
    private List<User> users;
    /** The chat cards the user has left (the greeting page). */
    private int free_chat_num;

    public List<User> getUsers() {
        return users;
    }

    public int getFree_chat_num() {
        return free_chat_num;
    }

    /**
     * Writable so the count can change on the client; an int, so 0 when the response leaves it
     * out.
     */
    public void setFree_chat_num(int free_chat_num) {
        this.free_chat_num = free_chat_num;
    }
}

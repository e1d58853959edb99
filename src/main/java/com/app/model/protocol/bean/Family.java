package com.app.model.protocol.bean;

/**
 * A family (a users' club).
 */
public class Family {
    private String name;
    private int user_num;

    public String getName() {
        return name;
    }

    public int getUser_num() {
        return user_num;
    }
}

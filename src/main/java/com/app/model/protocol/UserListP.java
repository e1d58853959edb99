package com.app.model.protocol;

import com.app.model.protocol.bean.User;

import java.util.List;

public class UserListP extends BaseListProtocol {
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }
}

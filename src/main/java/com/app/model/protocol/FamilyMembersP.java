package com.app.model.protocol;

import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * A page of a family's members (each with its role in the family), or of its join requests and
 * exits.
 */
public class FamilyMembersP extends BaseListProtocol {
    private List<User> users;
    /**
     * The count over all pages, not this page's size.
     */
    private int total_entries;

    public List<User> getUsers() {
        return users;
    }

    public int getTotal_entries() {
        return total_entries;
    }
}

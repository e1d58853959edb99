package com.app.model.protocol;

import com.app.model.protocol.bean.GroupChat;

import java.util.List;

/**
 * A page of the group chats.
 */
public class GroupChatListP extends BaseListProtocol {
    /**
     * Null when the page has no groups field.
     */
    private List<GroupChat> groups;

    public List<GroupChat> getGroups() {
        return groups;
    }
}

package com.app.model.protocol;

import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.MemberGroup;

import java.util.List;

/**
 * A family or group chat's messages (a page, or those since since_id), what happened meanwhile
 * (events), its pinned message, what the user may do there; or the message just sent; or, on
 * entering a group, the group.
 */
public class RoomChatsP extends BaseProtocol {
    /**
     * chats holds a page of messages; chat holds the single message just sent.
     */
    private List<Chat> chats;
    private List<MemberGroup> events;
    private Chat top_chat;
    private Chat chat;
    private List<GroupAbilitie> abilities;
    /**
     * Set for the answer on entering a group.
     */
    private GroupChat group;
    /**
     * An int here, unlike the string last_id of MessagesP.
     */
    private int last_id;

    public List<Chat> getChats() {
        return chats;
    }

    public List<MemberGroup> getEvents() {
        return events;
    }

    public Chat getTop_chat() {
        return top_chat;
    }

    public Chat getChat() {
        return chat;
    }

    public List<GroupAbilitie> getAbilities() {
        return abilities;
    }

    public GroupChat getGroup() {
        return group;
    }

    public int getLast_id() {
        return last_id;
    }
}

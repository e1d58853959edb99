/*
 * A Card subtype reported as type 2 that keeps its name in its own groupName field. Because
 * getName and setName are overridden, the inherited encodeFields writes the group name under the
 * name key.
 */
package com.lanvovik.media.message.content;

import org.json.JSONObject;

public class GroupCard extends Card {
    private String groupName;

    /**
     * Reads m (default 3) and name only, and returns null when the text is not valid JSON.
     */
    public static GroupCard parseGroupCard(String json) {
        GroupCard groupCard = new GroupCard();
        try {
            JSONObject o = new JSONObject(json);
            int m = o.optInt("m", 3);
            groupCard.setName(o.optString("name"));
            groupCard.setMode(m);
            return groupCard;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getName() {
        return groupName;
    }

    @Override
    public void setName(String name) {
        groupName = name;
    }

    @Override
    public int getType() {
        return 2;
    }
}

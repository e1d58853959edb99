package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A row of the profile editor, as the server lists them: the field's key, its title and value,
 * and how it is edited (type 2 voice intro, 3 a text or a choice, 4 tags, 5 avatar, 6
 * verification). Tag rows hold their tags in tag_data.
 */
public class EditInfoB implements Serializable {
    private String key;
    private String title;
    /**
     * 0 when absent, which matches none of the listed kinds.
     */
    private int type;
    private String content;
    private String default_value;
    /**
     * The initializer keeps a row selectable when the field is missing; only an explicit false
     * locks it.
     */
    private boolean can_select = true;
    private UserTag tag_data;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    /**
     * The only setter: the value changes in place while every other part stays as listed.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getDefaultValue() {
        return default_value;
    }

    public boolean canSelect() {
        return can_select;
    }

    public UserTag getTagData() {
        return tag_data;
    }

    /**
     * Constant first, so a null key gives false in each of these checks.
     */
    public boolean isNickName() {
        return "nickname".equals(key);
    }

    public boolean isMonologue() {
        return "monologue".equals(key);
    }

    public boolean isOccupation() {
        return "occupation".equals(key);
    }

    public boolean isHomeTown() {
        return "hometown".equals(key);
    }
}

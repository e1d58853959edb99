/*
 * Holds one ranked pair as two mirrored halves, left and right. Each half has an id, avatar,
 * nickname and sex, and both share one score. Nothing in it can be changed after it is built.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A pair of the love ranking: the two users and their score.
 */
public class Love implements Serializable {
    /**
     * User ids are strings here, not ints.
     */
    private String left_user_id;
    private String left_avatar;
    private String left_nickname;
    private int left_sex;
    private String right_user_id;
    private String right_avatar;
    private String right_nickname;
    private int right_sex;
    /**
     * The pair's score as ready-made text, with no number to sort or compare by.
     */
    private String rank_value_text;

    public String getLeft_user_id() {
        return left_user_id;
    }

    public String getLeft_avatar() {
        return left_avatar;
    }

    public String getLeft_nickname() {
        return left_nickname;
    }

    public int getLeft_sex() {
        return left_sex;
    }

    public String getRight_user_id() {
        return right_user_id;
    }

    public String getRight_avatar() {
        return right_avatar;
    }

    public String getRight_nickname() {
        return right_nickname;
    }

    public int getRight_sex() {
        return right_sex;
    }

    public String getRank_value_text() {
        return rank_value_text;
    }
}

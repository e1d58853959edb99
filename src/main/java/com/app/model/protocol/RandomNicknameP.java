/*
 * The nickname read from the answer's data object.
 */
package com.app.model.protocol;

public class RandomNicknameP extends BaseProtocol {
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}

package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * What changed between the user and a chat partner: the intimacy (type "intimacy"), and whether
 * to suggest following.
 */
public class InterAction extends BaseProtocol {
    private String type;
    private IntimacyInfo intimacy_info;
    private boolean guide_follow;

    /**
     * Only "intimacy" has a check; intimacy_info matters when it is true.
     */
    public boolean isIntimacy() {
        return "intimacy".equals(type);
    }

    public IntimacyInfo getIntimacy_info() {
        return intimacy_info;
    }

    /**
     * False when absent, so following is not suggested.
     */
    public boolean isGuide_follow() {
        return guide_follow;
    }
}

package com.app.model.protocol;

import com.app.model.protocol.bean.Family;

/**
 * A family as the user finds it.
 */
public class FamilyP extends BaseProtocol {
    /**
     * Null when the answer carries no family.
     */
    private Family family;

    public Family getFamily() {
        return family;
    }
}

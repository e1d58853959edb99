package com.app.model.protocol;

import com.app.model.protocol.bean.Family;

import java.util.List;

public class FamiliesP extends BaseProtocol {
    private List<Family> families;

    public List<Family> getFamilies() {
        return families;
    }
}

package com.app.model.protocol;

import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

/**
 * The family square's tabs, or a page of the families of one tab (or of a search).
 */
public class FamilyListP extends BaseListProtocol {
    /**
     * Either list is null when the answer lacks it.
     */
    private List<TabMenu> tabs;
    private List<Family> families;

    public List<TabMenu> getTabs() {
        return tabs;
    }

    public List<Family> getFamilies() {
        return families;
    }
}

/*
 * Gson fills menus from the answer's data object; the envelope's code and message stay in
 * BaseProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.TabMenu;

import java.util.List;

/**
 * The menus of one type.
 */
public class AppMenusP extends BaseProtocol {
    private List<TabMenu> menus;

    public List<TabMenu> getMenus() {
        return menus;
    }
}

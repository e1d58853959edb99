/*
 * Callback contract through which a family-creation screen receives the family the server just
 * created.
 */
package com.draviria.family.create;

import com.app.iview.IView;
import com.app.model.protocol.bean.Family;

public interface CreateFamilyView extends IView {
    void onFamilyCreated(Family family);
}

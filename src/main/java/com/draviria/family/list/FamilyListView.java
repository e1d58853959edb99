package com.draviria.family.list;

import com.app.iview.IView;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Family;

import java.util.List;

/**
 * The family square: one's own family (or the button that creates one), banners and the tabs of
 * families.
 */
public interface FamilyListView extends IView {
    /**
     * Called only with a family the user is in.
     */
    void showFamily(Family family);

    /** The user has no family: the create button shows instead of the family. */
    void refreshCreateButton();

    /**
     * location is the one given to requestBanners, so the view can tell which place the banners
     * are for.
     */
    void showBanners(List<Banner> banners, String location);

    void showTabs(FamilyListP p);
}

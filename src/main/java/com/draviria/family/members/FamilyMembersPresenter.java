/*
 * Loads a family's members page by page and keeps them in one list that the adapter reads
 * directly. Page 1 clears the list and later pages append to it, with the next page number taken
 * from the last accepted reply's current_page. The view is told to refresh everything after every
 * reply, whether accepted or not.
 */
package com.draviria.family.members;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FamilyMembersP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * A family's members, page by page, with their roles.
 */
public class FamilyMembersPresenter extends BasePresenter {
    private final FamilyMembersView view;
    private final List<User> members = new ArrayList<>();
    /**
     * Starts as an empty reply object rather than null, so getPageData and requestNextPage never
     * meet null.
     */
    private FamilyMembersP pageData = new FamilyMembersP();
    private Family family;
    /**
     * The numeric id is the only thing that goes into the request; the family field is not used
     * for loading.
     */
    private int familyId;

    public FamilyMembersPresenter(FamilyMembersView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void setFamily(Family family) {
        this.family = family;
    }

    public Family getFamily() {
        return family;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public void requestFirstPage() {
        load(1);
    }

    public void requestNextPage() {
        // For example, after page 3 is accepted current_page is 3, so this loads page 4; a
        // rejected reply keeps the old pageData, so a retry asks for the same page again.
        load(pageData.getCurrent_page() + 1);
    }

    private void load(final int page) {
        HTTPCaller.Instance().get(FamilyMembersP.class, BaseConst.API.API_FAMILIES_MEMBERS + "?family_id=" + familyId + "&page=" + page, new RequestDataCallback<FamilyMembersP>() {
            @Override
            public void dataCallback(FamilyMembersP data) {
                if (checkCallbackData(data)) {
                    pageData = data;
                    // The list is cleared only once the first page succeeds, so a failed reload
                    // keeps the rows already shown.
                    if (page == 1) {
                        members.clear();
                    }
                    if (data.getUsers() != null) {
                        members.addAll(data.getUsers());
                    }
                }
                // Placed outside the check so the view can end its refresh or load-more state even
                // on failure.
                view.refreshItem(-1);
            }
        });
    }

    public FamilyMembersP getPageData() {
        return pageData;
    }

    public List<User> getMembers() {
        return members;
    }
}

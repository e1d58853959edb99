/*
 * Loads the group list page by page from the groups endpoint and keeps every loaded page in one
 * list, which GroupChatListAdapter reads directly. refreshList restarts at page 1 and replaces the
 * list; loadMoreList asks for the page after the last one that came. A successful page ends with
 * showResult, and a failed one with requestDataFinish.
 */
package com.draviria.groupchat.list;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.bean.GroupChat;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * The group chats, page by page.
 */
public class GroupChatListPresenter extends BasePresenter {
    private final GroupChatView view;
    private final List<GroupChat> groups = new ArrayList<>();
    /**
     * Starts as an empty protocol object, so a loadMoreList before any page has come asks for its
     * default getCurrent_page() plus 1.
     */
    private GroupChatListP listProtocol = new GroupChatListP();

    public GroupChatListPresenter(GroupChatView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void refreshList() {
        load(1);
    }

    public void loadMoreList() {
        load(listProtocol.getCurrent_page() + 1);
    }

    private void load(final int page) {
        HTTPCaller.Instance().get(GroupChatListP.class, BaseConst.API.API_GROUPS + "?page=" + page, new RequestDataCallback<GroupChatListP>() {
            @Override
            public void dataCallback(GroupChatListP data) {
                // checkCallbackData from BasePresenter decides whether the data is usable. On
                // failure, listProtocol and groups stay as they were.
                if (!checkCallbackData(data)) {
                    view.requestDataFinish();
                    return;
                }
                listProtocol = data;
                // Only page 1 replaces the list. A refresh after pages 1 to 3 clears them all,
                // while page 4 is appended to them.
                if (page == 1) {
                    groups.clear();
                }
                groups.addAll(data.getGroups());
                view.showResult(groups.isEmpty());
            }
        });
    }

    /** The last page that came. */
    public GroupChatListP getListProtocol() {
        return listProtocol;
    }

    public List<GroupChat> getGroups() {
        return groups;
    }

    /** Enters the group (groups/enter) and opens its chat. */
    public void enterGroup(GroupChat group) {
        getAppController().openUrl(BaseConst.Scheme.APP_GROUPS_ENTER + "?group_id=" + group.getId(), null);
    }
}

/*
 * Sends a patriarch's edits or a dissolution for one family as form posts, each beginning with the
 * family_id field. Edits carry the avatar and name only when they are non-empty, and the intro
 * only when the stored family's update type marks it as the field being edited, so setFamily must
 * be called before updateFamily. Both actions share post, which shows the given toast and calls
 * the view's submit on an accepted reply.
 */
package com.draviria.family.update;

import android.text.TextUtils;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Family;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * The patriarch's changes to a family: its avatar, name or intro (an empty one is left as it is),
 * or dissolving it with a reason.
 */
public class UpdateFamilyPresenter extends BasePresenter {
    private final UpdateFamilyView view;
    /**
     * Read only for its update type in updateFamily.
     */
    private Family family;

    public UpdateFamilyPresenter(UpdateFamilyView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void setFamily(Family family) {
        this.family = family;
    }

    /** Only what is given changes; the intro only when it is what the screen edits (it may be cleared). */
    public void updateFamily(int familyId, String avatarUrl, String name, String descriptions) {
        List<NameValuePair> params = params(familyId);
        if (!TextUtils.isEmpty(avatarUrl)) {
            params.add(new NameValuePair("avatar_url", avatarUrl));
        }
        if (!TextUtils.isEmpty(name)) {
            params.add(new NameValuePair("name", name));
        }
        // For example, with update type "update_desc" and an empty intro, descriptions is sent
        // empty; with any other type it is not sent at all, whatever the screen holds.
        if (TextUtils.equals("update_desc", family.getUpdate_type())) {
            params.add(new NameValuePair("descriptions", descriptions));
        }
        post(BaseConst.API.API_FAMILIES_UPDATE, params, "修改成功");
    }

    public void dissolveFamily(int familyId, String reason) {
        List<NameValuePair> params = params(familyId);
        // The reason is sent as given, with no check for an empty value.
        params.add(new NameValuePair("reason", reason));
        post(BaseConst.API.API_FAMILIES_DISBAND, params, "家族已解散");
    }

    private static List<NameValuePair> params(int familyId) {
        List<NameValuePair> params = new ArrayList<>();
        // The int id is sent in its decimal form.
        params.add(new NameValuePair("family_id", String.valueOf(familyId)));
        return params;
    }

    /**
     * done is the success toast; on failure checkCallbackData handles the reply and submit is not
     * called.
     */
    private void post(String path, List<NameValuePair> params, final String done) {
        HTTPCaller.Instance().post(BaseProtocol.class, path, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data)) {
                    view.showToast(done);
                    view.submit();
                }
            }
        });
    }
}

/*
 * Drives one family's page, keyed by the id set through setFamilyId, which every request URL or
 * form carries, so it must be set before any request. Profile loads, including the second fetch
 * after a sign-in, store the returned Family in the family field, which getMembers and the member
 * adapter read. Join, exit and avatar changes post forms built by params() and tell
 * FamilyDetailView of success only after checkCallbackData accepts the reply. The avatar change is
 * two chained requests: an upload that yields a URL, then a family update carrying that URL.
 */
package com.draviria.family.detail;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.UploadP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A family's page: its profile as the user sees it (the user's role in it), applying to join,
 * the daily sign-in, a new avatar (the patriarch's) and leaving the family.
 */
public class FamilyDetailPresenter extends BasePresenter {
    private final FamilyDetailView view;
    /**
     * Read when each request is sent, so changing it affects every later call.
     */
    private String familyId;
    /**
     * Last profile accepted from the server; it stays null until loadFamilyDetail or signIn
     * succeeds, and uploadAvatar's update result does not change it.
     */
    private Family family;

    public FamilyDetailPresenter(FamilyDetailView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public Family getFamily() {
        return family;
    }

    public List<User> getMembers() {
        // Never returns null, so adapters can call size() and get() without checks; with no
        // profile yet, or no member list in it, it gives a fresh empty list, otherwise the
        // family's own list.
        return family == null || family.getMembers() == null ? new ArrayList<User>() : family.getMembers();
    }

    /** first: the screen has just opened (a failure then shows as a message too). */
    public void loadFamilyDetail(final boolean first) {
        HTTPCaller.Instance().get(Family.class, BaseConst.API.API_FAMILIES_PROFILE + "?family_id=" + familyId, new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(Family data) {
                // Called before the check so the view's loading state ends on failure as well as
                // on success.
                view.requestDataFinish();
                // Only a reply that checkCallbackData accepts replaces the stored family; a
                // rejected one leaves the previous profile in place.
                if (checkCallbackData(data, first)) {
                    family = data;
                    view.showFamilyDetail(data);
                }
            }
        });
    }

    public void applyJoin() {
        post(BaseConst.API.API_FAMILIES_JOIN, params(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data)) {
                    view.showToast("申请已发出，等待族长审核");
                    view.applySuccess();
                }
            }
        });
    }

    /** The day's sign-in (the family chat's too); the server's word on it shows, then the family as it stands. */
    public void signIn() {
        // Typed as FamilyP so the reply's nested Family can supply the status text that is shown
        // first.
        HTTPCaller.Instance().post(FamilyP.class, BaseConst.API.API_FAMILIES_DAILY_BONUS, params(), new RequestDataCallback<FamilyP>() {
            @Override
            public void dataCallback(FamilyP data) {
                if (!checkCallbackData(data)) {
                    return;
                }
                view.showToast(data.getFamily().getStatus_text());
                // The profile is fetched again only after the sign-in succeeds, and that fresh
                // profile, not the sign-in reply's family, is what gets stored and passed to the
                // view.
                HTTPCaller.Instance().get(Family.class, BaseConst.API.API_FAMILIES_PROFILE + "?family_id=" + familyId, new RequestDataCallback<Family>() {
                    @Override
                    public void dataCallback(Family profile) {
                        // Unlike loadFamilyDetail, this path makes no requestDataFinish call and
                        // passes no first flag to checkCallbackData.
                        if (checkCallbackData(profile)) {
                            family = profile;
                            view.signInSuccess(profile);
                        }
                    }
                });
            }
        });
    }

    public void uploadAvatar(String path) {
        List<NameValuePair> params = new ArrayList<>();
        // The upload is tagged with scene "family"; the URL in the server's reply becomes the new
        // avatar.
        params.add(new NameValuePair("scene", "family"));
        HTTPCaller.Instance().upload(UploadP.class, BaseConst.API.UPLOAD_PREPARE, params, new File(path), new RequestDataCallback<UploadP>() {
            @Override
            public void dataCallback(UploadP data) {
                // A failed upload stops here, so no update is posted without a URL.
                if (!checkCallbackData(data)) {
                    return;
                }
                // A new list holding family_id is built for the update; the upload's own params
                // are not reused.
                List<NameValuePair> update = params();
                update.add(new NameValuePair("avatar_url", data.getUrl()));
                HTTPCaller.Instance().post(Family.class, BaseConst.API.API_FAMILIES_UPDATE, update, new RequestDataCallback<Family>() {
                    @Override
                    public void dataCallback(Family data) {
                        if (checkCallbackData(data)) {
                            // The updated family goes to the view but not into the family field,
                            // so getFamily still returns the earlier profile.
                            view.updateFamilySuccess(data);
                        }
                    }
                });
            }
        });
    }

    public void exitFamily() {
        post(BaseConst.API.API_FAMILIES_EXIT, params(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data)) {
                    view.showToast("已退出家族");
                    view.exitSuccess();
                }
            }
        });
    }

    /**
     * Builds a new mutable list on each call so callers can append fields without affecting other
     * requests.
     */
    private List<NameValuePair> params() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("family_id", familyId));
        return params;
    }

    /**
     * Shorthand for form posts whose reply only needs the base success or error fields.
     */
    private static void post(String path, List<NameValuePair> params, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, path, params, callback);
    }
}

package com.module.editinfo;

import android.text.TextUtils;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UploadP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.EditInfoB;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;
import com.app.util.SPManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The profile editor: its rows come from the server (options of the type "profile", filled with
 * the user's values); the changes made are kept by key until they are saved in one request. A
 * picture picked on the phone (the avatar) is uploaded first. Another user's profile is only shown: its
 * rows can't be opened.
 */
public class EditInfoPresenter extends BasePresenter {
    /**
     * Stored under the user's id plus this key, so each user on the phone has their own flag.
     */
    private static final String AVATAR_TIP_SHOWN = "edit_info_avatar_tip_shown";

    private final EditInfoView view;
    /**
     * A LinkedHashMap keeps keys in the order first changed. The post sends them in that order,
     * and setting a key again keeps its place.
     */
    private final Map<String, String> changedValues = new LinkedHashMap<>();
    private final List<EditInfoB> items = new ArrayList<>();
    private User otherUser;
    private UserOptionP userOption;
    /**
     * -1 means no row is being edited.
     */
    private int currentIndex = -1;
    private EditInfoAdapter adapter;

    public EditInfoPresenter(EditInfoView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    /** The user shown: null for the signed-in user's own profile. */
    public void bindUser(User user) {
        // The signed-in user's own id counts as their own profile, so otherUser stays null.
        otherUser = user != null && user.getId() != getCurrentUser().getId() ? user : null;
    }

    public User getOtherUser() {
        return otherUser;
    }

    public void loadData() {
        // The own profile is asked for without a user_id.
        String path = BaseConst.API.API_USER_OPTIONS + "?type=profile" + (otherUser == null ? "" : "&user_id=" + otherUser.getId());
        HTTPCaller.Instance().get(UserOptionP.class, path, new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP data) {
                // A failed reply keeps the rows already shown.
                if (checkCallbackData(data)) {
                    userOption = data;
                    items.clear();
                    if (data.getItems() != null) {
                        items.addAll(data.getItems());
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /** The adapter that shows the rows; told when they come. */
    void setAdapter(EditInfoAdapter adapter) {
        this.adapter = adapter;
    }

    public int getItemCount() {
        return items.size();
    }

    /** The row to show at position. */
    public EditInfoB getItem(int position) {
        return items.get(position);
    }

    /** The row to edit at position (it becomes the current one); null on another user's profile. */
    public EditInfoB getEditItem(int position) {
        // Another user's rows can't be opened. Out-of-range positions, such as -1, give null and
        // leave the current row as it was.
        if (otherUser != null || position < 0 || position >= items.size()) {
            return null;
        }
        currentIndex = position;
        return items.get(position);
    }

    public EditInfoB getCurrentItem() {
        // Bounds are checked again because a reload may have shortened the rows since the index
        // was set.
        return currentIndex < 0 || currentIndex >= items.size() ? null : items.get(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public UserOptionP getUserOption() {
        return userOption;
    }

    public List<String> getOptions(String key) {
        return userOption == null ? null : userOption.getOptions(key);
    }

    /** The changed values by key, not saved yet. */
    public Map<String, String> getChangedValues() {
        return changedValues;
    }

    /** A change differs from what the row showed when it came. */
    public boolean isDataChanged() {
        return !changedValues.isEmpty();
    }

    /** The first tag row, where a profile reader may be taken. */
    public int getScrollPosition() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == 4) {
                return i;
            }
        }
        // 0 when there is no tag row.
        return 0;
    }

    public void markAvatarTipShown() {
        SPManager.getInstance().putBoolean(getCurrentUser().getId() + AVATAR_TIP_SHOWN, true);
    }

    /** A user that has not completed the profile yet (no nickname). */
    public boolean isNewUser() {
        return TextUtils.isEmpty(getCurrentUser().getNickname());
    }

    public void createUser() {
        save(BaseConst.API.API_USERS_COMPLETE_PROFILE);
    }

    public void updateUser() {
        save(BaseConst.API.API_USER_UPDATE);
    }

    private void save(final String path) {
        // With nothing changed, the editor closes as if saved, without a request.
        if (changedValues.isEmpty()) {
            view.requestDataFinish();
            view.finishWithResult();
            return;
        }
        // Pictures are uploaded one at a time. The first value that is an existing file is
        // uploaded, its URL replaces the path, and save runs again. One avatar takes one upload
        // and two passes before the single post.
        for (final Map.Entry<String, String> change : changedValues.entrySet()) {
            // A "/" value that is not an existing file is posted as it is.
            if (change.getValue() != null && change.getValue().startsWith("/") && new File(change.getValue()).isFile()) {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new NameValuePair("scene", BaseConst.SCENE.USER));
                HTTPCaller.Instance().upload(UploadP.class, BaseConst.API.UPLOAD_PREPARE, params, new File(change.getValue()), new RequestDataCallback<UploadP>() {
                    @Override
                    public void dataCallback(UploadP data) {
                        if (checkCallbackData(data)) {
                            // Writing through the entry keeps the key's place in the order.
                            change.setValue(data.getUrl());
                            save(path);
                        } else {
                            // A failed upload stops the save and keeps the path, so the next save
                            // uploads it again.
                            view.requestDataFinish();
                        }
                    }
                });
                return;
            }
        }
        List<NameValuePair> params = new ArrayList<>();
        for (Map.Entry<String, String> change : changedValues.entrySet()) {
            params.add(new NameValuePair(change.getKey(), change.getValue()));
        }
        HTTPCaller.Instance().post(BaseProtocol.class, path, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                // A failed save keeps the changes, so saving again sends them all.
                if (!checkCallbackData(data)) {
                    view.requestDataFinish();
                    return;
                }
                // Cleared only once the server accepted them. The user is then fetched again
                // before the editor closes, whatever that fetch returns.
                changedValues.clear();
                getAppController().requestUser(new RequestDataCallback<User>() {
                    @Override
                    public void dataCallback(User user) {
                        view.requestDataFinish();
                        view.finishWithResult();
                    }
                });
            }
        });
    }
}

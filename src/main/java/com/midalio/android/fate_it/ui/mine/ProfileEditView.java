/*
 * Callbacks a profile editing screen implements to receive loaded details, a finished update, and
 * separate errors for update, detail loading and nickname.
 */
package com.midalio.android.fate_it.ui.mine;

import com.midalio.android.fate_it.bean.OtherDetail;
import com.midalio.android.fate_it.ui.base.PresenterView;

interface ProfileEditView extends PresenterView<ProfileEditActions> {

    void showUpdateError(String errorCode, String errorMessage);

    void onProfileUpdated();

    void showDetailError(String errorCode, String errorMessage);

    void showNicknameError(String errorCode, String errorMessage);

    void showDetail(OtherDetail otherDetail);
}

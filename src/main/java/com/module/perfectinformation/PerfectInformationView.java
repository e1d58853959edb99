/*
 * Tells the profile completion screen of a random nickname to show and of a finished save.
 */
package com.module.perfectinformation;

import com.app.iview.IView;

public interface PerfectInformationView extends IView {
    void onSaveSuccess();

    void showNickname(String nickname);
}

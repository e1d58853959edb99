package com.module.privacysetting;

import com.app.iview.IView;

/**
 * The privacy switches: told when a change is saved, or set back when it is not.
 */
public interface PrivacySettingView extends IView {
    /**
     * For each switch, the saved call follows a success and the set call follows a failed save.
     */
    void onCharmSaved(boolean isChecked);

    void setCharmSwitchChecked(boolean isChecked);

    void onGiftSaved(boolean isChecked);

    void setGiftSwitchChecked(boolean isChecked);

    void onGuardSaved(boolean isChecked);

    void setGuardSwitchChecked(boolean isChecked);
}

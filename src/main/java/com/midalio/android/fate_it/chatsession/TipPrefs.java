/*
 * Each check tells whether a tip may still be shown, based on a stored boolean flag; a true flag
 * hides that tip. The voice and snik tips also need the message tip to be allowed, so setting
 * msgTip hides all three, while exitTip stands alone.
 */
package com.midalio.android.fate_it.chatsession;

import com.midalio.android.fate_it.utils.PrefsManager;

public class TipPrefs {

    public static boolean canShowVoiceTip() {
        return canShowMsgTip() && !PrefsManager.getInstance().getBoolean("voiceTip");
    }

    public static boolean canShowSnikTip() {
        return canShowMsgTip() && !PrefsManager.getInstance().getBoolean("snikTip");
    }

    public static boolean canShowMsgTip() {
        return !PrefsManager.getInstance().getBoolean("msgTip");
    }

    public static boolean canShowExitTip() {
        return !PrefsManager.getInstance().getBoolean("exitTip");
    }
}

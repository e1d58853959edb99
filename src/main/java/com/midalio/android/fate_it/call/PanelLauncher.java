/*
 * Static entry points that forward to whatever host CallInvitationManager currently holds:
 * showChatPanel calls startService and showMainPanel calls attachContext. With no host set, both
 * do nothing, and any exception the host throws is caught and only printed.
 */
package com.midalio.android.fate_it.call;

import android.content.Context;

public class PanelLauncher {

    public static void showChatPanel(Context context, String otherUid) {
        try {
            if (CallInvitationManager.getInstance().getHost() != null) {
                CallInvitationManager.getInstance().getHost().startService(context, otherUid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showMainPanel(Context context) {
        try {
            if (CallInvitationManager.getInstance().getHost() != null) {
                CallInvitationManager.getInstance().getHost().attachContext(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

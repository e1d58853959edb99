/*
 * Tappable text range that opens UserPrivacyActivity from the owning ProtocolDialog's hostContext.
 */
package com.midalio.android.fate_it.chatsession;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.midalio.android.fate_it.ui.login.UserPrivacyActivity;

class UserPrivacySpan extends ClickableSpan {
    
    final ProtocolDialog owner;
    
    UserPrivacySpan(ProtocolDialog dialog) {
        owner = dialog;
    }
    
    @Override
    public void onClick(View view) {
        // No NEW_TASK flag is added, so hostContext should be an Activity.
        owner.hostContext.startActivity(new Intent(owner.hostContext, UserPrivacyActivity.class));
    }
}

/*
 * Modal agreement dialog shown by VipTips.showProtocolDialog. Declining logs out through
 * CallInvitationManager and exits the app. Accepting records show_protocol as false, runs the
 * caller's callback and closes the dialog. Its text has two clickable ranges, handled by
 * UserProtocolSpan and UserPrivacySpan through hostContext, plus colored and bold ranges.
 */
package com.midalio.android.fate_it.chatsession;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.ui.custom.BaseDialog;
import com.midalio.android.fate_it.ui.custom.ViewFinder;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.PrefsManager;
import com.midalio.android.fate_it.call.CallInvitationManager;

class ProtocolDialog extends BaseDialog {
    
    final DialogHelper.ConfirmCallback callback;
    /**
     * Context the link spans start their activities from.
     */
    final Context hostContext;
    
    /**
     * The int is passed to BaseDialog unchanged; VipTips passes a layout resource here.
     */
    ProtocolDialog(VipTips owner, Context context, int which, DialogHelper.ConfirmCallback callback, Context hostContext) {
        super(context, which);
        this.callback = callback;
        this.hostContext = hostContext;
    }
    
    @Override
    public void bindView(ViewFinder viewFinder) {
        viewFinder.setClickListener(R.id.a9x, v -> {
            dismiss();
            CallInvitationManager.getInstance().logout2();
            App.getInstance().exitApp();
        });
        viewFinder.setClickListener(R.id.a8g, v -> {
            // The flag is written before the callback runs, so it is already false if the callback
            // checks it.
            PrefsManager.getInstance().putBoolean2("show_protocol", false);
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        });
        // Span offsets are fixed character positions in string ee. setSpan throws
        // IndexOutOfBoundsException if that text is shorter than 160 characters, and rewording the
        // string requires moving these ranges.
        TextView a5sTv = (TextView) viewFinder.findView(R.id.a5s);
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        spanStr.append(a5sTv.getResources().getString(R.string.ee));
        UserProtocolSpan protocolSpan = new UserProtocolSpan(this);
        UserPrivacySpan privacySpan = new UserPrivacySpan(this);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spanStr.setSpan(protocolSpan, 9, 15, 33);
        spanStr.setSpan(privacySpan, 16, 22, 33);
        a5sTv.setText(spanStr);
        ForegroundColorSpan spanColor1 = new ForegroundColorSpan(a5sTv.getResources().getColor(R.color.ae));
        ForegroundColorSpan spanColor2 = new ForegroundColorSpan(a5sTv.getResources().getColor(R.color.ae));
        ForegroundColorSpan spanColor3 = new ForegroundColorSpan(a5sTv.getResources().getColor(R.color.ac));
        ForegroundColorSpan spanColor4 = new ForegroundColorSpan(a5sTv.getResources().getColor(R.color.ac));
        spanStr.setSpan(spanColor1, 9, 15, 33);
        spanStr.setSpan(spanColor2, 16, 22, 33);
        spanStr.setSpan(spanColor3, 36, 77, 33);
        spanStr.setSpan(spanColor4, 99, 160, 33);
        StyleSpan boldSpan1 = new StyleSpan(Typeface.BOLD);
        StyleSpan boldSpan2 = new StyleSpan(Typeface.BOLD);
        spanStr.setSpan(boldSpan1, 36, 77, 33);
        spanStr.setSpan(boldSpan2, 99, 160, 33);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links do nothing.
        a5sTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Set last, once every span and the movement method are in place.
        a5sTv.setText(spanStr);
    }
}

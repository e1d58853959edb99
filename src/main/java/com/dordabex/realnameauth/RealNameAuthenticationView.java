package com.dordabex.realnameauth;

import com.app.iview.IView;
import com.app.model.protocol.bean.UploadIdCard;

/**
 * What RealNameAuthenticationPresenter asks of the verification screen.
 */
public interface RealNameAuthenticationView extends IView {
    /** The state of the user's verification (after loading it, or after submitting). */
    void showUploadResult(UploadIdCard idCard);
}

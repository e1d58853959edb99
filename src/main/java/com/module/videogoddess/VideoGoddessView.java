package com.module.videogoddess;

import com.app.iview.IView;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.User;

/**
 * What VideoGoddessPresenter asks of the video-goddess application.
 */
public interface VideoGoddessView extends IView {
    /** The user came, with the state of each requirement. */
    void onUserLoaded(User user);

    /** A new avatar was uploaded. */
    void refreshAvatarStatus();

    /** The application was answered. */
    void onSubmitResult(BaseProtocol protocol);
}

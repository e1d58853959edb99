package com.app.presenter;

import com.app.base.R;
import com.app.controller.AppController;
import com.app.controller.router.AppFunctionRouter;
import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;

/**
 * The logic behind one screen (its view: getIView).
 */
public abstract class Presenter {

    public abstract IView getIView();

    public AppFunctionRouter getRouter() {
        return AppController.getFunctionRouter();
    }

    public AppController getAppController() {
        return AppController.getInstance();
    }

    /**
     * True when the answer is a success; otherwise the view is told why: the server's reason, or
     * that the network failed when nothing came back.
     */
    protected boolean checkCallbackData(BaseProtocol protocol) {
        // A null answer counts as a network failure.
        if (protocol != null && protocol.isErrorNone()) {
            return true;
        }
        IView view = getIView();
        if (view != null) {
            // A null or empty reason falls back to the net_error text.
            view.showToast(protocol != null && protocol.getError_reason() != null && !protocol.getError_reason().isEmpty()
                    ? protocol.getError_reason() : RuntimeData.getInstance().getContext().getString(R.string.net_error));
        }
        return false;
    }

    /**
     * As checkCallbackData; a notice the answer carries (error ERROR_TIP_POPUP) is shown instead,
     * and toast false keeps any other message back.
     */
    public boolean checkCallbackData(BaseProtocol protocol, boolean toast) {
        // A notice is never a success, and it is shown even when toast is false.
        if (protocol != null && protocol.getError_code() == BaseProtocol.ERROR_TIP_POPUP && protocol.getTip_popup() != null) {
            getAppController().showTipPopup(protocol.getTip_popup());
            return false;
        }
        // With toast false the result is the same, only without a message.
        return toast ? checkCallbackData(protocol) : protocol != null && protocol.isErrorNone();
    }
}

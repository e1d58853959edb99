package com.app.model.protocol;

import com.app.model.protocol.bean.DialogButton;
import java.util.List;

/**
 * What the user may do with another user; dialog: the choices of the call dialog.
 */
public class AbilitiesP extends BaseProtocol {
    /**
     * Null when the answer has no dialog field.
     */
    private List<DialogButton> dialog;

    public List<DialogButton> getDialog() {
        return dialog;
    }
}

package com.module.teenagers.status;

import com.app.iview.IView;

/**
 * The screen that shows whether teenager mode is on.
 */
public interface TeenagersStatusView extends IView {
}

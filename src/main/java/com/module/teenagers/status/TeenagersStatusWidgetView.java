package com.module.teenagers.status;

import com.app.iview.IView;

/**
 * The teenager mode status widget, as its presenter sees it.
 */
public interface TeenagersStatusWidgetView extends IView {
}

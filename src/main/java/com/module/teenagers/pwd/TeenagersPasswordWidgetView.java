package com.module.teenagers.pwd;

import com.app.iview.IView;

/**
 * The teenager password widget, as its presenter sees it.
 */
public interface TeenagersPasswordWidgetView extends IView {
}

package com.module.teenagers.pwd;

import com.app.iview.IView;

/**
 * The teenager password screen.
 */
public interface TeenagersPasswordActivityView extends IView {
}

package com.module.mysetting;

import com.app.iview.IView;

/**
 * The settings hub.
 */
public interface MySettingView extends IView {
}

package com.module.subinfo.monologue;

import com.app.iview.IView;

/**
 * The 内心独白 editor; its presenter asks nothing more of it than any screen.
 */
public interface MonologueView extends IView {
}

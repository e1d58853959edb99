package com.module.subinfo.nickname;

import com.app.iview.IView;

/**
 * The 昵称 editor; its presenter asks nothing more of it than any screen.
 */
public interface NicknameView extends IView {
}

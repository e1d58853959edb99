/*
 * View type pairing PresenterView with DiamondPresenter; it declares no methods of its own.
 */
package com.midalio.android.fate_it.ui.mine;

import com.midalio.android.fate_it.ui.base.PresenterView;

interface DiamondView extends PresenterView<DiamondPresenter> {
}

/*
 * Contract for a presenter that supplies a list of Diamond entries.
 */
package com.midalio.android.fate_it.ui.mine;

import com.midalio.android.fate_it.bean.Diamond;

import java.util.List;

interface DiamondPresenter {
  List<Diamond> getDiamonds();
}

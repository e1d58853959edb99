/*
 * Contract for two independent loads, one for Mine data and one for News entries.
 */
package com.midalio.android.fate_it.ui.mine;

import java.util.HashMap;

interface MinePresenter {

  void loadMine(HashMap<String, String> params);

  void loadNews(HashMap<String, String> params);
}

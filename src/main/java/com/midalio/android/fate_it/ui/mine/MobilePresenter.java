/*
 * Contract for a mobile load and a mobile bind request, both driven by parameters.
 */
package com.midalio.android.fate_it.ui.mine;

import java.util.HashMap;

interface MobilePresenter {
  void loadMobile(HashMap<String,String> params);
  void bindMobile(HashMap<String,String> params);

}

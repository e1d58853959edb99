/*
 * Contract for starting a concern-list load from request parameters.
 */
package com.midalio.android.fate_it.ui.mine;

import java.util.HashMap;

interface ConcernPresenter {
  void loadConcerns(HashMap<String,String> params);
}

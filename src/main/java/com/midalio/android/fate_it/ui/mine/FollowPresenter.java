/*
 * Contract for starting a follow-list load from request parameters.
 */
package com.midalio.android.fate_it.ui.mine;

import java.util.HashMap;

interface FollowPresenter {
  void loadFollows(HashMap<String, String> params);
}

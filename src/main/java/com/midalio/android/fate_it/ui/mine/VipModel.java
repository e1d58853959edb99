/*
 * Loads the news list and the VIP count from request parameters.
 */
package com.midalio.android.fate_it.ui.mine;

import java.util.HashMap;

interface VipModel {

    void loadNews(HashMap<String, String> params);

    void loadVipCount(HashMap<String, String> params);
}

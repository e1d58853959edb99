package com.midalio.android.fate_it.ui.mine;

import com.midalio.android.fate_it.bean.News;
import com.midalio.android.fate_it.bean.VipUserCount;
import com.midalio.android.fate_it.ui.base.PresenterView;

import java.util.List;

/**
 * Screen side of the VIP feature, with separate success and error callbacks for the news list and
 * for the VIP count.
 */
interface VipView extends PresenterView<VipModel> {

    void showNews(List<News> newsList);

    void showNewsError(String errorCode, String errorMsg);

    void showVipError(String errorCode, String errorMsg);

    void showVipCount(VipUserCount vipUserCount);
}

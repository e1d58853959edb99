package com.app.model.protocol;

import com.app.model.protocol.bean.Banner;

import java.util.List;

/**
 * The banners of a place in the app (a chat's menu).
 */
public class BannersP extends BaseProtocol {
    /**
     * Null when the answer holds no banners field.
     */
    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }
}

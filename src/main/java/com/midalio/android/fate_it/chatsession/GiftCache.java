/*
 * Holds two in-memory lists fetched from the server: the full gift catalogue and the user's bag
 * gifts. loadGifts replaces the catalogue and, on success, calls loadBagGifts, so one call
 * refreshes both. loadBagGifts can also be called alone, as DigGiftDialog does after a dig. The
 * getters return the live lists, which the next load clears and refills in place.
 */
package com.midalio.android.fate_it.chatsession;

import com.midalio.android.fate_it.bean.BagGift;
import com.midalio.android.fate_it.bean.Gift;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftCache {

    private static GiftCache instance;

    private List<Gift> gifts = new ArrayList<>();
    private List<BagGift> bagGifts = new ArrayList<>();

    public static GiftCache getInstance() {
        if (instance == null) {
            synchronized (GiftCache.class) {
                if (instance == null) {
                    instance = new GiftCache();
                }
            }
        }
        return instance;
    }

    public List<BagGift> getBagGifts() {
        return bagGifts;
    }

    /**
     * Matches id against either getId or getId2 and returns the first hit in list order. It
     * returns null when nothing matches, including before loadGifts has filled the catalogue.
     */
    public Gift findGift(int id) {
        Gift result = null;
        for (Gift gift : gifts) {
            if (id == gift.getId() || id == gift.getId2()) {
                result = gift;
                break;
            }
        }
        return result;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void loadBagGifts() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        // type is fixed at 1, the same value ProductDialog sends for its bag list.
        params.put("type", "1");

        ApiClient.getBagLists(params, new ListCallback<BagGift>() {

            @Override
            public void onBackgroundResult(List<BagGift> response) {

            }

            @Override
            public void onResult(List<BagGift> response) {
                // The list is cleared before the null check, so a null or empty reply leaves the
                // bag empty. On failure the old contents stay.
                bagGifts.clear();

                if (response != null && response.size() > 0) {
                    bagGifts.addAll(response);
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {

            }
        });
    }

    public void loadGifts() {

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());

        ApiClient.getYgiftGiftList(params, new ListCallback<Gift>() {

            @Override
            public void onBackgroundResult(List<Gift> response) {
            }

            @Override
            public void onResult(List<Gift> response) {
                gifts.clear();
                if (response != null && response.size() > 0) {
                    gifts.addAll(response);
                }
                // This is chained on success only; if the catalogue request fails, the bag is not
                // reloaded either.
                loadBagGifts();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
            }
        });
    }

}

/*
 * Gson fills gifts from the answer's data object; it stays null if absent.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Gift;
import java.util.List;

/**
 * The gifts the server offers.
 */
public class GiftListP extends BaseProtocol {
    private List<Gift> gifts;

    public List<Gift> getGifts() {
        return gifts;
    }
}

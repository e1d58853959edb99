/*
 * Gson fills fast_words from the data object; page numbers come from BaseListProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.FastWord;

import java.util.List;

/**
 * A page of saved phrases.
 */
public class FastWordListP extends BaseListProtocol {
    private List<FastWord> fast_words;

    public List<FastWord> getFast_words() {
        return fast_words;
    }
}

package com.app.model.protocol;

/**
 * An answer that is one page of a list: the page it is and how many there are.
 */
public class BaseListProtocol extends BaseProtocol {
    private int current_page;
    private int total_page;

    public int getCurrent_page() {
        return current_page;
    }

    /** True when no page follows this one. */
    public boolean isLastPaged() {
        // Also true when both are 0, as in an answer without paging fields.
        return current_page >= total_page;
    }
}

/*
 * A page of posts from the feeds array, with its page numbers.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Dynamic;

import java.util.List;

public class DynamicListP extends BaseListProtocol {
    private List<Dynamic> feeds;

    public List<Dynamic> getFeeds() {
        return feeds;
    }
}

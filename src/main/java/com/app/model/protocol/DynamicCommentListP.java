package com.app.model.protocol;

import com.app.model.protocol.bean.DynamicComment;

import java.util.List;

/**
 * A page of comments on a post, or of the notices of one's posts.
 */
public class DynamicCommentListP extends BaseListProtocol {
    private List<DynamicComment> comments;
    /**
     * The count over all pages, not this page's size.
     */
    private int total_entries;

    public List<DynamicComment> getComments() {
        return comments;
    }

    public int getTotal_entries() {
        return total_entries;
    }
}

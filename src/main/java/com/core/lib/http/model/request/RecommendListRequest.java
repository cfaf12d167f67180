package com.core.lib.http.model.request;

/**
 * A page of a user list: pageNum from 1, pageSize users a page.
 */
public class RecommendListRequest {
    private int pageNum;
    private int pageSize;

    public RecommendListRequest(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }
}

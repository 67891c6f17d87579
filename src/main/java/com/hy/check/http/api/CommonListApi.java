/*
 * Lets one request class serve several paged list endpoints, because the caller supplies the path.
 */
package com.hy.check.http.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class CommonListApi implements IRequestApi {

    /**
     * Marked HttpIgnore so it chooses the path without being sent as a parameter.
     */
    @HttpIgnore
    private String method;

    private int pageNum;

    private int pageSize;

    private String state;

    public CommonListApi setMethod(String method) {
        this.method = method;
        return this;
    }

    public CommonListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public CommonListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public CommonListApi setState(String state) {
        this.state = state;
        return this;
    }

    @Override
    public String getApi() {
        // Returns the caller's path unchanged, so it is null until setMethod is called.
        return method;
    }
}

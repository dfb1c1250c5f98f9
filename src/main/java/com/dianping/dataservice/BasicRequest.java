/*
 * Base request that holds its URL and returns it both from url() and from toString().
 */
package com.dianping.dataservice;

public abstract class BasicRequest implements Request {
    public String url;

    public BasicRequest(String url) {
        this.url = url;
    }

    @Override
    public final String url() {
        return this.url;
    }

    @Override
    public String toString() {
        return this.url;
    }
}

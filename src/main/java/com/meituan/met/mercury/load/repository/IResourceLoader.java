/*
 * Declares one asynchronous method per request type: name check, single fetch and list fetch.
 */
package com.meituan.met.mercury.load.repository;

/**
 * 加载器入口.
 */
public interface IResourceLoader {

    void asyncLoad(CheckResourceRequest request);

    void asyncFetch(FetchResourceRequest request);

    void asyncFetchList(FetchSpecifiedListRequest request);

}

// Stand-in for Titans' thread pool service contract.
package com.sankuai.titans.protocol.services;

public interface IThreadPoolService {
    void executeOnThreadPool(String name, Runnable runnable);
}

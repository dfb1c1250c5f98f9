/*
 * Declares a lifecycle pair: init, which returns an int result, and release.
 */
package com.sankuai.xm.base.service;

public interface IService {
    int init();

    void release();
}

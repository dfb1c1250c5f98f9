/*
 * Callback that receives a RequestMessage so that it can be signed.
 */
package com.sankuai.statictunnel.common;

public interface SignListener {

    void sign(RequestMessage request);
}

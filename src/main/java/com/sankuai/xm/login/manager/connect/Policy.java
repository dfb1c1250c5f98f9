/*
 * Tracks a retry count and supplies the delay before the next retry.
 */
package com.sankuai.xm.login.manager.connect;

public interface Policy {
    void resetRetryCount();
    long getNextRetryDelay();
    int getRetryCount();
    int increaseRetryCount();
}

// Stands in for the Horn SDK's sync-channel client of one config type.
package com.meituan.android.common.horn.extra.sync;

public interface ISyncClient {
    void ackMsg();
}

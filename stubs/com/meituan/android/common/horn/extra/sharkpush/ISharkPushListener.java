// Stands in for the Horn SDK's listener for pushed config updates.
package com.meituan.android.common.horn.extra.sharkpush;

public interface ISharkPushListener {
    void onReceive(String bizId, byte[] msg);

    void onError(String bizId, int code, String reason);
}

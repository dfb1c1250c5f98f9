// Stands in for the device-fingerprint library's host callbacks (identity facts the host supplies).
package com.meituan.android.common.dfingerprint;

public interface DFPInfoProvider {
    String getMagicNumber();

    String getUUID();

    String getChannel();

    String getPushToken();

    String source();

    String dpid();

    String business();

    String optional();
}

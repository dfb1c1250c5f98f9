// Stand-in for the device-fingerprint SDK's content-type names.
package com.meituan.android.common.dfingerprint.network;

public enum ContentType {
    application_json
}

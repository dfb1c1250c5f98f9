// Stands in for the Horn remote-config SDK's callback for binary (file) configs.
package com.meituan.android.common.horn;

public interface BlobCallback extends HornCallback {
}

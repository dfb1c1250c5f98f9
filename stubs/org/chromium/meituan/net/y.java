// Stands in for Cronet's per-request response info held for the calling thread.
package org.chromium.meituan.net;

public abstract class y extends UrlResponseInfo {
}

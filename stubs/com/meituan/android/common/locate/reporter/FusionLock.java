// Stands in for the legacy locate SDK's fusion config lock: only its class object is used, as a monitor.
package com.meituan.android.common.locate.reporter;

final class FusionLock {
    private FusionLock() {
    }
}

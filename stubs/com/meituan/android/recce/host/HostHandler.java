// Stands in for the Recce host's base handler type that the engine calls back into.
package com.meituan.android.recce.host;

public interface HostHandler {
}

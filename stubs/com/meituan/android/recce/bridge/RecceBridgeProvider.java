// Stands in for Recce's provider of custom API classes by bridge name.
package com.meituan.android.recce.bridge;

import java.util.Map;

public interface RecceBridgeProvider {
    Map<String, Class<? extends RecceCustomApi>> getCustomApis();
}

/*
 * Process-wide static map shared by PayContainerData's serialize and deserialize steps.
 */
package com.meituan.android.pay.common.component.container.data;

import java.util.HashMap;

public class PayContainerDataStorage {
    // 序列化时暂存的 nsf_response，按 traceId 取回
    public static final HashMap<String, Object> traceMap = new HashMap<>();
}

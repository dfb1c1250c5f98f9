/*
 * A serializable holder for a string-to-string extras map that starts out empty rather than null.
 */
package com.meituan.android.paykeqing.core.data.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class KQProjectInfo implements Serializable {
    public Map<String, String> extras = new HashMap<>();
}

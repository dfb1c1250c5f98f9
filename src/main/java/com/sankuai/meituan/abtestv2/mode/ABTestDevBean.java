/*
 * Plain data holder, marked deprecated and for JSON conversion, carrying a parameter's key, title,
 * value list, default value and server value.
 */
package com.sankuai.meituan.abtestv2.mode;

import com.meituan.android.turbo.annotations.JsonType;

@Deprecated
@JsonType
public class ABTestDevBean {
    public String key;          // 参数key
    public String title;        // 参数title
    public String[] values;
    public String defaultValue; // 默认值
    public String serverValue;  // 服务端值
}

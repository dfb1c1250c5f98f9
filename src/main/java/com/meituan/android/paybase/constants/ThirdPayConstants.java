/*
 * A static table that maps five numeric code strings to Chinese message text; for any other code,
 * HashMap.get returns null.
 */
package com.meituan.android.paybase.constants;

import java.util.HashMap;

public class ThirdPayConstants {

    public static final HashMap<String, String> messages = new HashMap<String, String>();

    static {
        messages.put("4000", "订单支付失败");
        messages.put("5000", "重复请求");
        messages.put("6002", "网络连接出错");
        messages.put("6004", "支付结果未知");
        messages.put("8000", "正在处理中");
    }
}

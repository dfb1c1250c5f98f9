/*
 * Process-wide flag, false by default, whose writes are visible across threads.
 */
package com.sankuai.meituan.retrofit2.ext;

public class CronetStreamingSwitch {

    public static volatile boolean enabled;

}

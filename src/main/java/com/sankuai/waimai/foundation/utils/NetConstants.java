/*
 * Holds a source-retention annotation type, which is discarded at compile time, and an empty
 * nested interface.
 */
package com.sankuai.waimai.foundation.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NetConstants {

    /**
     * 网络状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkType {
    }

    public interface TelephonyNetworkType {
    }

}

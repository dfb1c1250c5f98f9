/*
 * Declares an empty StatusCode annotation that is kept only in source, never in class files.
 */
package com.sankuai.waimai.foundation.location.v2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CacheLocationFailCode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusCode {
    }
}

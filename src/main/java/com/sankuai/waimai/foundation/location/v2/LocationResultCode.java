/*
 * Pairs a numeric locate result code, compared with values such as 1200 elsewhere, with a
 * description; StatusCode has source retention only.
 */
package com.sankuai.waimai.foundation.location.v2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocationResultCode {
    public int code;
    public String description;

    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusCode {
    }
}

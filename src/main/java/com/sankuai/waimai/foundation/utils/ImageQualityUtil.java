/*
 * Final holder class whose only member is an empty nested annotation type.
 */
package com.sankuai.waimai.foundation.utils;

public final class ImageQualityUtil {
    public @interface Type {
    }

}

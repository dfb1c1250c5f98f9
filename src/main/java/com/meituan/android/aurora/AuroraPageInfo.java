/*
 * Groups an empty Builder with a source-retained int annotation whose constants mark default pages
 * as 0 and preload pages as 1.
 */
package com.meituan.android.aurora;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AuroraPageInfo {


    public static class Builder {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AuroraPageInfoType {
        // default type
        int TYPE_DEFAULT = 0;
        int TYPE_PRELOAD = 1;
    }

}

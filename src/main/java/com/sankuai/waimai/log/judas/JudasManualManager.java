/*
 * Holds two empty nested builder classes; MPTBuilder also nests a member-less MtpType annotation
 * retained only in source.
 */
package com.sankuai.waimai.log.judas;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class JudasManualManager {

    public static class MPTBuilder {

        @Retention(RetentionPolicy.SOURCE)
        public @interface MtpType {
        }
    }

    public static class LogBuilder {
    }
}

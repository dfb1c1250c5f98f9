/*
 * Contract for reading, writing and clearing string properties by key, with an optional default
 * value and cache level.
 */
package com.sankuai.base.iservices;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IConfigManager {

    /**
     * Source-only annotation with no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CacheLevel {
    }

    String getProperty(String key);

    String getProperty(String key, String defaultValue);

    void setProperty(String key, String value);

    void setProperty(String key, String value, int cacheLevel);

    void clearProperty(String key);
}

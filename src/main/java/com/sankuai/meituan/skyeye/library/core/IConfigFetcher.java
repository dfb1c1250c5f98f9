/*
 * Declares a single method returning configuration text as a String.
 */
package com.sankuai.meituan.skyeye.library.core;

interface IConfigFetcher {
    String fetch();
}

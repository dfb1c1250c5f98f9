/*
 * Three getters supplying the app host, UGC action and app scheme strings.
 */
package com.meituan.msi.context;

/**
 * 适配不同app的scheme
 */

public interface IIntentActionConfig {

    String getAppHost();

    String getUgcAction();

    String getAppScheme();
}

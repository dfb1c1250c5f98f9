/*
 * Declares an empty class with no fields or methods.
 */
package com.meituan.cronet.config;

public class LifeCycleMonitor {
}

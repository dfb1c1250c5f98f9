package com.meituan.msi.interceptor;

/**
 * Interceptor 优先级
 */
public class InterceptorPriority {
}

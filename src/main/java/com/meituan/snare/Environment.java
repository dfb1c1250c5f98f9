/*
 * Deprecated interface that supplies an EnvironmentData for a given ExceptionHandler.
 */
package com.meituan.snare;

@Deprecated
public interface Environment
{
    EnvironmentData getEnvironment(ExceptionHandler handler);
}

/*
 * Deprecated class with no fields or methods of its own.
 */
package com.meituan.snare;

@Deprecated
public class EnvironmentData
{

}

/*
 * Declares no members, so it offers only an implicit default constructor.
 */
package com.meituan.metrics.sampler.cpu;

public class CpuUsageProviderFactory {}

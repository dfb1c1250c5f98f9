package com.meituan.metrics.config;

/**
 * 监控本地开关配置
 */
public class MetricsLocalSwitchConfig {

}

package com.dianping.babel.cache;

/**
 * 缓存类型
 */
public enum CacheType {

  /**
   * 缓存未开启（所有的缓存策略无效）
   */
  DISABLED,

  /**
   * 保守缓存（缓存有到期时间）
   */
  NORMAL,

  /**
   * 每小时缓存
   */
  HOURLY,

  /**
   * 每日缓存
   */
  DAILY,

  /**
   * 服务端缓存
   */
  SERVICE,

  /**
   * 关键缓存（不考虑到期时间，只要有缓存即返回缓存数据）
   */
  CRITICAL

}

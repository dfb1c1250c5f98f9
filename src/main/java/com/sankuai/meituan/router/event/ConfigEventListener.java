package com.sankuai.meituan.router.event;

/**
 * 配置数据命中的监听器，用于采集日志打点
 */
public interface ConfigEventListener {

  /**
   * 事件的回调
   */
  void onEvent(ConfigEvent event);
}

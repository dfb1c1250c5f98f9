/*
 * Single callback that receives a parameter map when a render stage's trace ends.
 */
package com.sankuai.meituan.library;

import java.util.Map;

/**
 * 外卖旧版首页Render回调
 */
public interface IWaimaiHomeStageCallBack {

    void stageSysTraceEnd(Map<String, Object> params);

}

package com.sankuai.waimai.foundation.router.utils;

import com.sankuai.waimai.manipulator.annotation.SkipInstrumentation;

/**
 * 注意！此类禁止染色！
 */
@SkipInstrumentation
public class IntentUtil {

}

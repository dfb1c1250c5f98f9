/*
 * Lets callers look up a boolean switch value by its configuration key.
 */
package com.sankuai.meituan.mtliveqos.common;

public interface IReportHornProvider {

    boolean getHornBooleanConfig(String configKey);

    class DropUselessReportHorn {
    }
}

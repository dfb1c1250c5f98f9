/*
 * Contract for a development tool: an init step plus one flag query.
 */
package com.sankuai.eh.component.service.runtimeconfig;

public interface IDevTool {
    boolean isDDDEnabled();

    void init();
}

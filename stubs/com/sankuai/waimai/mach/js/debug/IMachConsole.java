// Stand-in for Mach's debug console interface: gets the JS console's lines.
package com.sankuai.waimai.mach.js.debug;

public interface IMachConsole {
    void log(String message);
}

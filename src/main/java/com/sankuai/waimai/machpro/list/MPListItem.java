/*
 * Declares the listener through which a list item receives named JS events with MachMap
 * parameters.
 */
package com.sankuai.waimai.machpro.list;

import com.sankuai.waimai.machpro.base.MachMap;

public class MPListItem {

    public interface IJSEventListener {
        void onReceiveEvent(String event, MachMap parm);
    }

}

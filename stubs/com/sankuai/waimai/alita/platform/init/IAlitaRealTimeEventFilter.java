// Stand-in for the intention engine's white/black list of real-time events.
package com.sankuai.waimai.alita.platform.init;

public interface IAlitaRealTimeEventFilter {
    AlitaRealTimeEventFilterRequest getWhiteFilter();

    AlitaRealTimeEventFilterRequest getBlackFilter();
}

// Stand-in for the intention engine's real-time event filter description.
package com.sankuai.waimai.alita.platform.init;

public class AlitaRealTimeEventFilterRequest {
}

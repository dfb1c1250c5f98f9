// Stands in for the network SDK's debug event codes.
package com.dianping.nvnetwork.debug;

/**
 * Integer codes passed with each event to NVDebugEvent.post listeners.
 */
public class NVDebugEventCode {
    public static final int NV_DEBUG_EVENT_CODE_SHARK_CONNECTION_ADDED = 1;
    public static final int NV_DEBUG_EVENT_CODE_SHARK_CONNECTION_REMOVED = 2;
    public static final int NV_DEBUG_EVENT_CODE_SHARK_CONNECTION_INFO_CHANGE = 3;
    public static final int NV_DEBUG_EVENT_CODE_SHARK_TUNNEL_STATUS_CHANGE = 4;
    public static final int NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_COUNT_ADD = 5;
    public static final int NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_COUNT_ADD = 6;
}

// Stands in for the mapi request signer (signatures come from the maker's security SDK: none here, so only the caller's own handler runs).
package com.dianping.dataservice.mapi.utils;

import com.dianping.dataservice.mapi.BasicMApiRequest;
import com.dianping.nvnetwork.Request;

public class RequestSignUtils {
    public static Request signRequest(Request request, BasicMApiRequest.ProcessRequestHandler handler) {
        if (handler == null || request == null) {
            return request;
        }
        Request signed = handler.processRequest(request);
        return signed == null ? request : signed;
    }
}

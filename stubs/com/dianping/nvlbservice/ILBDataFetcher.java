// Stands in for the LB service's way of fetching its lists over HTTP.
package com.dianping.nvlbservice;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

public interface ILBDataFetcher {
    Response execSync(Request request);
}

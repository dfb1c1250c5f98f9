// Stand-in for the MAPI service type: the data service that runs MApiRequests.
package com.dianping.dataservice.mapi;

import com.dianping.dataservice.DataService;
import com.dianping.dataservice.Request;
import com.dianping.dataservice.Response;

public interface MApiService extends DataService<Request, Response> {
}

// Stand-in for the data service's HTTP service type.
package com.dianping.dataservice.http;

import com.dianping.dataservice.DataService;

public interface HttpService extends DataService {
}

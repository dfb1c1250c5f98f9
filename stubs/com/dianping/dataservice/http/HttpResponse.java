// Stand-in for the data service's HTTP response.
package com.dianping.dataservice.http;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.Response;

import java.util.List;

public interface HttpResponse extends Response {
    int statusCode();

    List<NameValuePair> headers();
}

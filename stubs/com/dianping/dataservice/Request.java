// Stand-in for the data service's request: something with a URL.
package com.dianping.dataservice;

public interface Request {
    String url();
}

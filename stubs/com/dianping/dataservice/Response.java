// Stand-in for the data service's response: a result or an error.
package com.dianping.dataservice;

public interface Response {
    Object result();

    Object error();
}

// Stand-in for the repackaged Apache HTTP name/value pair (a header or form field).
package com.dianping.apache.http;

public interface NameValuePair {
    String getName();

    String getValue();
}

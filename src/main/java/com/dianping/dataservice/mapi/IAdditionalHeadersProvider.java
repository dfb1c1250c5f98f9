/*
 * Supplies a list of extra name/value headers computed for a given nvnetwork Request.
 */
package com.dianping.dataservice.mapi;

import com.dianping.apache.http.NameValuePair;
import com.dianping.nvnetwork.Request;

import java.util.List;

public interface IAdditionalHeadersProvider {

    List<NameValuePair> getAdditionalHeaders(Request request);
}

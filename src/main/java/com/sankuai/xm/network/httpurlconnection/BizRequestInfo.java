/*
 * Declares an empty public class with no fields or methods.
 */
package com.sankuai.xm.network.httpurlconnection;

public class BizRequestInfo {


}

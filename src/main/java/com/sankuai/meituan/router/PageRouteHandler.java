/*
 * An empty public class; ArbiterLoadingActivity uses its instances only as route lookup results.
 */
package com.sankuai.meituan.router;

public class PageRouteHandler {


}

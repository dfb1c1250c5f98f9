// Stand-in for the router's handler of page-annotated activities; e is the scheme and host its page URIs use.
package com.sankuai.waimai.router.common;

public class PageAnnotationHandler {
    public static final String e = "wm_router://page";
}

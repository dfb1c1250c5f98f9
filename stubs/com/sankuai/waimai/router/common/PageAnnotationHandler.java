// Stands in for the waimai router's page-annotation handler: only its scheme-and-host constant is used.
package com.sankuai.waimai.router.common;

public class PageAnnotationHandler {
    public static final String e = "wm_router://page";
}

/*
 * Lists four HTTP verbs as enum constants, with GET first at ordinal zero.
 */
package com.meituan.android.recce.common.bridge.request;

public enum RequestMethod {
    GET,
    POST,
    PUT,
    DELETE,
}

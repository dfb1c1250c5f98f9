/*
 * Lists four status values; the code shown attaches no data or behavior to them.
 */
package com.dianping.sdk.pike.service;

public enum PikeRrpcPushStatus {
    OK,
    Invalid,
    Repeat,
    Message_NULL,
}

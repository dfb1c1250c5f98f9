/*
 * Checked exception for live tunnel code, carrying no message or cause.
 */
package com.dianping.sdk.pike.service.live;

public class PikeLiveException extends Exception{
    public PikeLiveException() {
    }
}

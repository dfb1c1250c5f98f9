/*
 * Checked exception that only carries a session id, in a public field.
 */
package com.dianping.sdk.pike.service;

public class PikeRrpcSessionTimeoutException extends Exception {

    public PikeRrpcSessionTimeoutException(String sessionId) {
        this.sessionId = sessionId;
    }

    public String sessionId;
}

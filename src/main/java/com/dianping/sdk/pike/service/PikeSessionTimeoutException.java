/*
 * Checked exception that holds the related Packet in a public field.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.packet.Packet;

public class PikeSessionTimeoutException extends Exception {

    public PikeSessionTimeoutException(Packet packet) {
        this.packet = packet;
    }

    public Packet packet;
}

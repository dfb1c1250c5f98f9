/*
 * Models one protocol frame, built either from raw header and body bytes or from a bean whose
 * command, payload, JSON header and optional custom header it copies. The version field records
 * which path built it: 1 for the plain byte constructor, 3 when a custom header is passed, and
 * whatever the bean reports otherwise.
 */
package com.dianping.sdk.pike.packet;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class Packet {

    /**
     * These four fields are serialized under short JSON keys and are final, so each constructor
     * must assign every one of them exactly once.
     */
    @Expose
    @SerializedName("v")
    public final int version;

    @Expose
    @SerializedName("c")
    public final int command;

    @Expose
    @SerializedName("d")
    public final String data;

    @Expose
    @SerializedName("r")
    public final String requestId;

    /**
     * Set only by the bean constructor and null after either byte constructor.
     */
    public BaseBean bean;

    public byte[] variableHeader;

    public byte[] payload;

    /**
     * Every constructor leaves this null.
     */
    public byte[] buffer;

    public byte[] customHeader;

    public Packet(int requestId, int cmd, byte[] header, byte[] body) {
        this.version = 1;
        // A non-positive id becomes the empty string, so 0 gives "" and 12 gives "12".
        this.requestId = requestId > 0 ? String.valueOf(requestId) : "";
        this.command = cmd;
        this.payload = body;
        this.variableHeader = header;
        // Decodes the header with the platform default charset, so a null header throws
        // NullPointerException here.
        this.data = new String(header);
    }

    public Packet(int requestId, int cmd, byte[] header, byte[] body, byte[] customHeader) {
        this.version = 3;
        this.requestId = requestId > 0 ? String.valueOf(requestId) : "";
        this.command = cmd;
        this.payload = body;
        this.variableHeader = header;
        // Unlike the bean constructor, this stores the custom header without checking the config
        // switch.
        this.customHeader = customHeader;
        this.data = new String(header);
    }

    public Packet(String requestId, BaseBean currentBean) {
        // A null bean, or a bean that reports no version, yields version 1.
        this.version = currentBean != null && currentBean.getPacketVersion() != null ? currentBean.getPacketVersion() : 1;
        this.requestId = requestId;
        this.bean = currentBean;
        // With a null bean, command is 0 and payload and header stay null.
        command = currentBean != null ? currentBean.command() : 0;
        payload = currentBean != null ? currentBean.payload() : null;
        variableHeader = currentBean != null ? currentBean.data().getBytes() : null;
        // Bean-built packets leave data empty because their header travels as variableHeader
        // bytes.
        data = "";
        // custom header is only carried by version 3 packets
        if (PikeCoreConfig.isCustomHeaderEnabled() && version == 3) {
            customHeader = currentBean != null ? currentBean.getCustomHeader() : null;
        }
    }

    @Override
    public final String toString() {
        // Arrays are printed element by element, and a null array prints as null.
        return "Packet{" +
                "version=" + version +
                ", command=" + command +
                ", data='" + data + '\'' +
                ", requestId='" + requestId + '\'' +
                ", bean=" + bean +
                ", variableHeader=" + Arrays.toString(variableHeader) +
                ", payload=" + Arrays.toString(payload) +
                ", buffer=" + Arrays.toString(buffer) +
                ", customHeader=" + Arrays.toString(customHeader) +
                '}';
    }
}

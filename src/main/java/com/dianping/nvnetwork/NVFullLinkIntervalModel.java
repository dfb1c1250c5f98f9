/*
 * A plain holder of double-valued intervals for stages of one request: interceptors, request
 * compression and encryption, time to first byte, response decompression and decryption, and
 * server forwarding. All fields are public and set by callers, and toString is the only logic.
 */
package com.dianping.nvnetwork;

public class NVFullLinkIntervalModel {
    public double interceptorInterval;
    public double requestCompressInterval;
    public double requestEncryptInterval;
    public double requestInterval;
    public double responseDecompressInterval;
    public double responseDecryptInterval;
    public double responseInterval;
    public double sharkServerForwardInterval;
    public double timeToFirstByteInterval;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("NVFullLinkIntervalModel{requestInterval=");
        builder.append(this.requestInterval);
        builder.append(", interceptorInterval=");
        builder.append(this.interceptorInterval);
        builder.append(", timeToFirstByteInterval=");
        builder.append(this.timeToFirstByteInterval);
        builder.append(", requestCompressInterval=");
        builder.append(this.requestCompressInterval);
        builder.append(", requestEncryptInterval=");
        builder.append(this.requestEncryptInterval);
        builder.append(", responseInterval=");
        builder.append(this.responseInterval);
        builder.append(", responseDecompressInterval=");
        builder.append(this.responseDecompressInterval);
        builder.append(", responseDecryptInterval=");
        builder.append(this.responseDecryptInterval);
        builder.append(", sharkServerForwardInterval=");
        builder.append(this.sharkServerForwardInterval);
        builder.append('}');
        return builder.toString();
    }
}

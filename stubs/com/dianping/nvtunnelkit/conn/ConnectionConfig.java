// Stands in for the tunnel kit's per-connection settings, built through its Builder.
package com.dianping.nvtunnelkit.conn;

public class ConnectionConfig {
    public enum ReadMode { BLOCKING, NON_BLOCKING }

    public String tag;
    public final ReadMode readMode;
    /** The tunnel the connection belongs to. */
    public String identifier;

    public ConnectionConfig(Builder builder) {
        this.tag = builder.tag;
        this.readMode = builder.readMode;
        this.identifier = builder.identifier;
    }

    public static class Builder {
        public String tag;
        public ReadMode readMode = ReadMode.NON_BLOCKING;
        public String identifier;

        public Builder() {
        }

        public Builder(ConnectionConfig config) {
            if (config != null) {
                tag = config.tag;
                readMode = config.readMode;
                identifier = config.identifier;
            }
        }

        public ConnectionConfig build() {
            return new ConnectionConfig(this);
        }
    }
}

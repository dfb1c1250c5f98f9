/*
 * Groups the native configuration types: beans that share a priority through
 * NativeConfigInterface, a CDN resolver enum and a default priority that starts at -1.
 */
package com.meituan.cronet.nativec;

public class NativeConfigParams {
    public interface NativeConfigInterface {
        long getPriority();

        void setPriority(long priority);
    }

    /**
     * Priority starts at 0, and its accessors are final, so subclasses keep this storage.
     */
    public static class DomainBean implements NativeConfigInterface {
        public long priority;

        @Override
        public final long getPriority() {
            return priority;
        }

        @Override
        public final void setPriority(long priority) {
            this.priority = priority;
        }
    }

    public enum DNSResolverCDNType {
        LOCAL,
        TX,
        BD,
        JS,
        AL,
        HW,
        KS
    }

    /**
     * cdnPriority starts at -1 and is kept apart from the inherited priority.
     */
    public static class DNSResolverCDNConfigBean extends DomainBean {
        public long cdnPriority = -1;
        public long connectTimeout;
    }

    public static class PreConnectConfigBean extends DomainBean {
    }

    public static class ConnectConfigBean extends DomainBean {
    }

    public long defaultPriority = -1;
}

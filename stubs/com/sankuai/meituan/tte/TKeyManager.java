// Stand-in for the transport encryption SDK's key manager (keys come from the maker's key server; none is reachable, so no key is handed out).
package com.sankuai.meituan.tte;

public class TKeyManager {
    public static final Cache instanceCache = new Cache() {
        @Override
        public Object create(Object key) {
            return new TKeyManager(((CacheKey) key).config);
        }
    };

    public final TTE.Config config;

    public TKeyManager(TTE.Config config) {
        this.config = config;
    }

    public KeyItem getKey() throws CipherException {
        throw new CipherException("no key server", -10201);
    }

    public KeyItem getKey(byte[] edk) throws CipherException {
        throw new CipherException("no key server", -10201);
    }

    /** The cache key of a key manager: its config. */
    public static class CacheKey {
        public final TTE.Config config;

        public CacheKey(TTE.Config config) {
            this.config = config;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CacheKey && config.equals(((CacheKey) o).config);
        }

        @Override
        public int hashCode() {
            return config.hashCode();
        }
    }
}
